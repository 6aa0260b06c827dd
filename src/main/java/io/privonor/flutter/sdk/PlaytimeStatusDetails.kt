package io.privonor.flutter.sdk

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class PlaytimeStatusDetails (
  val isFraud: Boolean,
  /** Represents if at least one campaign is available to play. */
  val campaignsAvailable: Boolean,
  /** Holds the last state for each campaign. */
  val campaignsState: List<String>,
  val testGroup: Long? = null
)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlaytimeStatusDetails {
      // These three fields are non-null, so a null at index 0, 1 or 2 fails the cast.
      val isFraud = pigeonVar_list[0] as Boolean
      val campaignsAvailable = pigeonVar_list[1] as Boolean
      // This cast is unchecked; element types are only verified when an element is read as a
      // String.
      val campaignsState = pigeonVar_list[2] as List<String>
      // Small numbers may arrive as Int and are widened to Long
      val testGroup = pigeonVar_list[3].let { num -> if (num is Int) num.toLong() else num as Long? }
      return PlaytimeStatusDetails(isFraud, campaignsAvailable, campaignsState, testGroup)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      isFraud,
      campaignsAvailable,
      campaignsState,
      testGroup,
    )
  }
}
