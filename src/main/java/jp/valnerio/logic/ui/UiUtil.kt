/*
 * Reads the app's optional UI settings asset into a UiModel. A missing asset gives no settings at
 * all, and a missing terms object gives an empty model.
 */
package jp.valnerio.logic.ui

import android.content.Context
import java.io.IOException
import org.json.JSONObject

object UiUtil {
    /** The asset an app may ship its UI settings in: {"terms": {"titleBgColor": "rrggbb", …}}. */
    const val UI_SETTINGS_ASSET = "valnerio_ui.json"

    /** The UI settings of the app's asset; null when it ships none. */
    fun parseJsonIfNeeds(context: Context): UiModel? {
        // Any IOException, including the asset not existing, ends the call with null.
        val text = try {
            context.assets.open(UI_SETTINGS_ASSET).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            return null
        }
        // A file without a terms object gives a model whose terms is null, which differs from the
        // null returned when there is no file.
        val terms = JSONObject(text).optJSONObject("terms") ?: return UiModel(null)
        // isNull is true both for an absent key and for JSON null, so either one leaves that
        // setting at its default.
        fun color(key: String) = if (terms.isNull(key)) null else terms.getString(key)
        fun size(key: String) = if (terms.isNull(key)) null else terms.getInt(key)
        return UiModel(UiModel.Terms(
            color("titleBgColor"), color("titleTextColor"), size("titleTextSize"),
            color("contentBgColor"), color("contentTextColor"), size("contentTextSize"),
            color("agreeBgColor"), color("agreeTextColor"), color("notAgreeBgColor"), color("notAgreeTextColor"), size("buttonTextSize"),
            color("scrollTextBgColor"), color("scrollTextColor"), size("scrollTextSize")))
    }
}
