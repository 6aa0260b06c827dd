/*
 * Builds one content of a server answer from JSON. A missing or null id gives null, and a missing
 * title or url becomes an empty string.
 */
package jp.valnerio.worker.api

import jp.valnerio.utils.LibraryUtil
import org.json.JSONObject

/**
 * A content of a wildcard-beacon answer. An entry without an id is rejected.
 */
data class Content(
    val id: Long,
    val title: String,
    val url: String
) {
    companion object {
        fun fromJson(json: JSONObject): Content? {
            if (json.isNull("id")) {
                return null
            }
            return Content(LibraryUtil.getJsonLong(json, "id"), LibraryUtil.getJsonString(json, "title"), LibraryUtil.getJsonString(json, "url"))
        }
    }
}
