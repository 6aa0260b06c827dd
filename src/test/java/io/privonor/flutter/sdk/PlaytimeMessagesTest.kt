/*
 * Checks that the playtime pigeon messages flatten to lists and rebuild from them, nested details
 * included.
 */
package io.privonor.flutter.sdk

import org.junit.Assert.assertEquals
import org.junit.Test

class PlaytimeMessagesTest {
    @Test
    fun statusWithDetailsRoundTrips() {
        val status = PlaytimeStatus(true, PlaytimeStatusDetails(false, true, listOf("played"), 7L))
        assertEquals(listOf(true, listOf(false, true, listOf("played"), 7L)), status.toList())
        assertEquals(status, PlaytimeStatus.fromList(status.toList()))
    }

    @Test
    fun smallNumbersArriveAsIntAndAreWidened() {
        // Numbers that fit an Int, such as 150 and 3, come in as Int and are stored as Long, so
        // toList gives back 150L and 3L.
        val multiplier = PlaytimeRewardActionMultiplier.fromList(listOf("install", null, 150, 3, "active", null))
        assertEquals(PlaytimeRewardActionMultiplier("install", null, 150L, 3L, "active", null), multiplier)
        assertEquals(listOf("install", null, 150L, 3L, "active", null), multiplier.toList())
        assertEquals(2L, PlaytimeStatusDetails.fromList(listOf(true, false, emptyList<String>(), 2)).testGroup)
    }
}
