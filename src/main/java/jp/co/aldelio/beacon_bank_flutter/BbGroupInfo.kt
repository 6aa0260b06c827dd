/*
 * Pairs a group id with its name and maps them to and from a list of id, then name; equals and
 * hashCode compare and hash that list.
 */
package jp.co.aldelio.beacon_bank_flutter

data class BbGroupInfo (
  val groupId: Long, 
  val groupName: String
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BbGroupInfo {
      val groupId = pigeonVar_list[0] as Long
      val groupName = pigeonVar_list[1] as String
      return BbGroupInfo(groupId, groupName)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      groupId,
      groupName,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is BbGroupInfo) {
      return false
    }
    if (this === other) {
      return true
    }
    // Reached only for distinct objects of the same type.
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
