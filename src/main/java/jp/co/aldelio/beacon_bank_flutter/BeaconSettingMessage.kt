/*
 * Wraps one enabled flag for the platform channel as a one-element list, which fromList reads back
 * at index 0.
 */
package jp.co.aldelio.beacon_bank_flutter

data class BeaconSettingMessage (
  val enabled: Boolean
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BeaconSettingMessage {
      // An empty list, a null or a non-Boolean value throws here instead of defaulting to false.
      val enabled = pigeonVar_list[0] as Boolean
      return BeaconSettingMessage(enabled)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      enabled,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is BeaconSettingMessage) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
