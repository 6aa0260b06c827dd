/*
 * Holds the optional UI settings that UiUtil reads from the app's asset; a null terms or a null
 * field keeps the built-in look.
 */
package jp.valnerio.logic.ui

/**
 * The SDK's UI settings. Colours are six hex digits (rrggbb); sizes are in sp, text sizes of the
 * terms page in pt. Null leaves the default.
 */
data class UiModel(val terms: Terms?) {
    /**
     * Holds one field per terms-page setting, each filled from the same-named key of the asset's
     * terms object.
     */
    data class Terms(
        val titleBgColor: String?,
        val titleTextColor: String?,
        val titleTextSize: Int?,
        val contentBgColor: String?,
        val contentTextColor: String?,
        val contentTextSize: Int?,
        val agreeBgColor: String?,
        val agreeTextColor: String?,
        val notAgreeBgColor: String?,
        val notAgreeTextColor: String?,
        val buttonTextSize: Int?,
        val scrollTextBgColor: String?,
        val scrollTextColor: String?,
        val scrollTextSize: Int?
    )
}
