/*
 * Checks ResponseData.fromJson, which turns a wildcard beacon answer into a ResponseData. A full
 * answer maps field by field, leaving out group and content entries that lack an id, and missing
 * fields take defaults. A null object, a non-numeric id or a group entry that is not an object
 * gives null.
 */
package jp.valnerio.worker.api.wildcardbeacon

import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseDataTest {
    @Test
    fun parsesAFullAnswerSkippingRejectedEntries() {
        val json = JSONObject("""{"id": 12, "name": "Gate", "latitude": 35.5, "longitude": 139.5, "altitude": 3.0,
            "proximity": 2, "group_ids": "1,2", "attributes": "{\"floor\":\"1F\"}",
            "groups": [{"id": 1, "name": "Shops"}, {"name": "no id"}],
            "usergroups": [{"id": 5, "name": "Members"}],
            "contents": [{"id": 100, "title": "Sale", "url": "https://example.com/sale"}, {"title": "no id"}]}""")
        assertEquals(ResponseData(12, "Gate", 35.5, 139.5, 3.0, 2, "1,2", listOf(Group(1, "Shops")), listOf(Usergroup(5, "Members")),
            listOf(Content(100, "Sale", "https://example.com/sale")), "{\"floor\":\"1F\"}"), ResponseData.fromJson(json))

        // With only an id given, name defaults to empty, proximity to 0 and a null contents to an
        // empty list.
        val bare = ResponseData.fromJson(JSONObject("""{"id": 3, "contents": null}"""))!!
        assertEquals(listOf(3L, "", 0, emptyList<Content>()), listOf(bare.beaconId, bare.name, bare.proximity, bare.contents))
    }

    @Test
    fun nullOrMalformedAnswersGiveNull() {
        assertNull(ResponseData.fromJson(null))
        assertNull(ResponseData.fromJson(JSONObject("""{"id": "twelve"}""")))
        // A group entry that is not an object fails the whole answer, while a group object that
        // lacks an id is only skipped.
        assertNull(ResponseData.fromJson(JSONObject("""{"id": 1, "groups": ["not an object"]}""")))
    }
}
