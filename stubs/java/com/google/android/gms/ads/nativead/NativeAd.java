// Stand-in for the ad SDK (an ad service, not rebuilt here): a loaded native ad's texts.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;
    private final String callToAction;

    /**
     * The ad is built directly here, while the SDK's NativeAd is abstract.
     */
    public NativeAd(String headline, String callToAction) {
        this.headline = headline;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
