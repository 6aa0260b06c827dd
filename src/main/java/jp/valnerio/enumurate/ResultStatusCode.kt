/*
 * Numbers the statuses reported to the app's delegate: codes from 100 up report failures, and
 * lower ones the terms answer.
 */
package jp.valnerio.enumurate

/** What BbManager.sendNotificationToApp tells the app. */
enum class ResultStatusCode(val code: Long) {
    BB_TERMS_AGREED(1),
    BB_TERMS_NOTAGREED(2),
    /** The beacon server could not be reached or refused a request; the message says why. */
    BB_SERVER_ERROR(100),
    /** The BLE scan failed to start; the message holds the error code. */
    BB_SCAN_ERROR(101)
}
