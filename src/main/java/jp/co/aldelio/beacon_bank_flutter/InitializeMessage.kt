/*
 * Carries the two initialization strings as a list in field order, so fromList and toList must
 * keep apiKey first and the channel second.
 */
package jp.co.aldelio.beacon_bank_flutter

/**
 * 初期化に渡すデータ
 */
data class InitializeMessage (
  val apiKey: String,
  val androidNotificationChannel: String
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): InitializeMessage {
      val apiKey = pigeonVar_list[0] as String
      // A missing or non-String item throws here instead of giving a half-filled message.
      val androidNotificationChannel = pigeonVar_list[1] as String
      return InitializeMessage(apiKey, androidNotificationChannel)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      apiKey,
      androidNotificationChannel,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is InitializeMessage) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
