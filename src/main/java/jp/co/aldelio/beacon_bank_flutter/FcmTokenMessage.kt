/*
 * Carries one token string across the channel as a one-item list, in both directions.
 */
package jp.co.aldelio.beacon_bank_flutter

/**
 * FCMトークンを登録するデータ
 */
data class FcmTokenMessage (
  val token: String
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): FcmTokenMessage {
      // Throws if the first item is missing or is not a String.
      val token = pigeonVar_list[0] as String
      return FcmTokenMessage(token)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      token,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is FcmTokenMessage) {
      return false
    }
    if (this === other) {
      return true
    }
    // Compares the list forms, so two messages with the same token are equal.
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
