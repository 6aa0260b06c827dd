/*
 * Builds one beacon record from a JSON object: its nested contents, usergroups and groups arrays
 * are parsed element by element, then scalar fields are read through LibraryUtil. Any exception
 * during parsing is logged and yields null, as does a null input, so callers get either a full
 * record or nothing.
 */
package jp.valnerio.worker.api.wildcardbeacon

import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup
import org.json.JSONObject

data class ResponseData(
    val beaconId: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val proximity: Int,
    val groupIds: String,
    val groups: List<Group>,
    val usergroups: List<Usergroup>,
    val contents: List<Content>,
    val attributesJson: String) {
    companion object {
        fun fromJson(json: JSONObject?): ResponseData? {
            if (json == null) {
                return null
            }

            try {
                val contents = mutableListOf<Content>()
                // A missing or JSON-null key leaves the list empty rather than failing; items
                // whose own fromJson returns null are dropped, so a three-element array may yield
                // fewer entries.
                if (!json.isNull("contents")) {
                    val jsonArray = json.getJSONArray("contents")

                    // For an empty array the range is 0..-1, which is empty, so no objects are
                    // read; getJSONObject throws if any element is not an object, which aborts the
                    // whole parse.
                    val objects = (0 .. jsonArray.length() - 1).map { jsonArray.getJSONObject(it) }
                    for (obj in objects) {
                        val content = Content.fromJson(obj)
                        if (content != null) {
                            contents.add(content)
                        }
                    }
                }

                val usergroups = mutableListOf<Usergroup>()
                if (!json.isNull("usergroups")) {
                    val jsonArray = json.getJSONArray("usergroups")

                    val objects = (0 .. jsonArray.length() - 1).map { jsonArray.getJSONObject(it) }
                    for (obj in objects) {
                        val usergroup = Usergroup.fromJson(obj)
                        if (usergroup != null) {
                            usergroups.add(usergroup)
                        }
                    }
                }

                val groups = mutableListOf<Group>()
                if (!json.isNull("groups")) {
                    val jsonArray = json.getJSONArray("groups")

                    val objects = (0 .. jsonArray.length() - 1).map { jsonArray.getJSONObject(it) }
                    for (obj in objects) {
                        val group = Group.fromJson(obj)
                        if (group != null) {
                            groups.add(group)
                        }
                    }
                }

                // Key names differ from field names: the id comes from "id", and the "group_ids"
                // and "attributes" values are kept as strings.
                val beaconId = LibraryUtil.getJsonLong(json, "id")
                val name = LibraryUtil.getJsonString(json, "name")
                val latitude = LibraryUtil.getJsonDouble(json, "latitude")
                val longitude = LibraryUtil.getJsonDouble(json, "longitude")
                val altitude = LibraryUtil.getJsonDouble(json, "altitude")
                val proximity = LibraryUtil.getJsonInt(json, "proximity")
                val groupIds = LibraryUtil.getJsonString(json, "group_ids")
                val attrs = LibraryUtil.getJsonString(json, "attributes")

                return ResponseData(beaconId, name, latitude, longitude, altitude, proximity, groupIds, groups, usergroups, contents, attrs)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            return null
        }
    }
}
