/*
 * Carries a numeric code and a text from the native side to Dart as the list code, message.
 */
package jp.co.aldelio.beacon_bank_flutter

/**
 * SDKからの通知データ
 */
data class NotificationData (
  val code: Long,
  val message: String
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NotificationData {
      // The standard codec decodes a number that fits in 32 bits as Int, so 5 arrives as Int and
      // is widened to 5L.
      val code = pigeonVar_list[0].let { num -> if (num is Int) num.toLong() else num as Long }
      val message = pigeonVar_list[1] as String
      return NotificationData(code, message)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      code,
      message,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is NotificationData) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
