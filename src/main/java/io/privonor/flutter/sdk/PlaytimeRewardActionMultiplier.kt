/*
 * Holds one reward action multiplier's fields and converts them to and from a positional list, so
 * it can travel as a message. fromList and toList share one fixed index order for the six fields.
 */
package io.privonor.flutter.sdk

data class PlaytimeRewardActionMultiplier (
  val eventName: String? = null,
  val eventDescription: String? = null,
  val multiplierFactorPercentage: Long? = null,
  val multiplierLevels: Long? = null,
  val status: String? = null,
  val usedLevels: Long? = null
)
 {
  companion object {
    /**
     * Any index past the list's end throws, and a value of the wrong type throws
     * ClassCastException. Null entries become null fields.
     */
    fun fromList(pigeonVar_list: List<Any?>): PlaytimeRewardActionMultiplier {
      val eventName = pigeonVar_list[0] as String?
      val eventDescription = pigeonVar_list[1] as String?
      // Small numbers may arrive as Int and are widened to Long
      val multiplierFactorPercentage = pigeonVar_list[2].let { num -> if (num is Int) num.toLong() else num as Long? }
      // For example, an Int 3 becomes 3L, while null passes through as null.
      val multiplierLevels = pigeonVar_list[3].let { num -> if (num is Int) num.toLong() else num as Long? }
      val status = pigeonVar_list[4] as String?
      val usedLevels = pigeonVar_list[5].let { num -> if (num is Int) num.toLong() else num as Long? }
      return PlaytimeRewardActionMultiplier(eventName, eventDescription, multiplierFactorPercentage, multiplierLevels, status, usedLevels)
    }
  }
  /**
   * The order must match fromList's indexes 0 to 5, or fields come back swapped.
   */
  fun toList(): List<Any?> {
    return listOf(
      eventName,
      eventDescription,
      multiplierFactorPercentage,
      multiplierLevels,
      status,
      usedLevels,
    )
  }
}
