/*
 * Holds the constants for the beacon server calls and the dialog bundle keys.
 */
package jp.valnerio

/**
 * The beacon server's addresses and keys. The server and its basic-auth pair are settings: BbManager
 * reads them from the app manifest's meta-data when it is created.
 */
object Define {
    const val META_SERVER_URL = "jp.valnerio.SERVER_URL"
    const val META_BASICAUTH_USER = "jp.valnerio.BASICAUTH_USER"
    const val META_BASICAUTH_PASS = "jp.valnerio.BASICAUTH_PASS"

    /**
     * These are vars, so whatever sets them before the first request decides every URL below.
     */
    var ATBMS_SERVER = ""
    var ATBMS_SERVER_BASICAUTH_USER = ""
    var ATBMS_SERVER_BASICAUTH_PASS = ""

    /**
     * Getters, so each request URL follows the current server: if ATBMS_SERVER is S, this gives
     * S/termsofuse.
     */
    val ATBMS_SERVER_REQUEST_TERMSOFUSE get() = "$ATBMS_SERVER/termsofuse"
    val ATBMS_SERVER_REQUEST_WILDCARD_BEACON get() = "$ATBMS_SERVER/wildcardbeacon"
    val ATBMS_SERVER_REQUEST_FCM_TOKEN get() = "$ATBMS_SERVER/fcmtoken"
    val ATBMS_SERVER_REQUEST_EXTRA_INFO get() = "$ATBMS_SERVER/extrainfo"

    const val KEY_DIALOG_MESSAGE = "key.bb.dialog.message"
    const val KEY_DIALOG_STYLE = "key.bb.dialog.style"
}
