/*
 * Reads typed values from server JSON, giving 0, 0.0 or an empty string for an absent or JSON-null
 * key instead of throwing.
 */
package jp.valnerio.utils

import org.json.JSONObject

/**
 * Reads server JSON; a missing or null key gives 0 or an empty string.
 */
object LibraryUtil {
    fun getJsonLong(json: JSONObject, key: String): Long = if (json.isNull(key)) 0 else json.getLong(key)

    fun getJsonInt(json: JSONObject, key: String): Int = if (json.isNull(key)) 0 else json.getInt(key)

    fun getJsonDouble(json: JSONObject, key: String): Double = if (json.isNull(key)) 0.0 else json.getDouble(key)

    fun getJsonString(json: JSONObject, key: String): String = if (json.isNull(key)) "" else json.getString(key)
}
