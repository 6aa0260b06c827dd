package io.privonor.flutter.sdk

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class PlaytimeStatus (
  /** Represents if the Playtime/AdNetwork Stack is initialized. */
  val isInitialized: Boolean,
  val details: PlaytimeStatusDetails
)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlaytimeStatus {
      val isInitialized = pigeonVar_list[0] as Boolean
      // Details travel as a nested list and are decoded by their own fromList; a null there fails
      // the cast.
      val details = PlaytimeStatusDetails.fromList(pigeonVar_list[1] as List<Any?>)
      return PlaytimeStatus(isInitialized, details)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      isInitialized,
      details.toList(),
    )
  }
}
