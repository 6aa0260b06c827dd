/*
 * Carries the two extra-info strings passed to setExtraInfo, the second optional, as a two-element
 * list.
 */
package jp.co.aldelio.beacon_bank_flutter

/**
 * 追加情報を設定するデータ
 */
data class ExtraInfoMessage (
  val extra1: String,
  val extra2: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ExtraInfoMessage {
      val extra1 = pigeonVar_list[0] as String
      val extra2 = pigeonVar_list[1] as String?
      return ExtraInfoMessage(extra1, extra2)
    }
  }
  /**
   * extra2 is always written, as null when unset, so the list keeps two elements and fromList's
   * read of index 1 finds it.
   */
  fun toList(): List<Any?> {
    return listOf(
      extra1,
      extra2,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is ExtraInfoMessage) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
