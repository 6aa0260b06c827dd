/*
 * Builds one user group of a server answer from JSON. A missing or null id gives null, and a
 * missing name becomes an empty string.
 */
package jp.valnerio.worker.api

import jp.valnerio.utils.LibraryUtil
import org.json.JSONObject

/**
 * A user group of a wildcard-beacon answer. An entry without an id is rejected.
 */
data class Usergroup(
    val id: Long,
    val name: String
) {
    companion object {
        fun fromJson(json: JSONObject): Usergroup? {
            if (json.isNull("id")) {
                return null
            }
            return Usergroup(LibraryUtil.getJsonLong(json, "id"), LibraryUtil.getJsonString(json, "name"))
        }
    }
}
