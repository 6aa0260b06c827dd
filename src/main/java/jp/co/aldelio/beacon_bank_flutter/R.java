package jp.co.aldelio.beacon_bank_flutter;

public final class R {
    private R() {
    }
}
