/*
 * Carries a content's numeric id, name and URL as a three-slot list, in that order, for both
 * decoding and encoding; equality and hash code are computed from that list.
 */
package jp.co.aldelio.beacon_bank_flutter

data class BbContentInfo (
  val contentId: Long, 
  val contentName: String, 
  val contentUrl: String
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BbContentInfo {
      // Requires a Long at index 0; an Int there fails the cast.
      val contentId = pigeonVar_list[0] as Long
      val contentName = pigeonVar_list[1] as String
      val contentUrl = pigeonVar_list[2] as String
      return BbContentInfo(contentId, contentName, contentUrl)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      contentId,
      contentName,
      contentUrl,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is BbContentInfo) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
