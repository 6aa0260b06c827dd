/*
 * Holds a user group id and name, read from and written to a two-element list at indices 0 and 1;
 * equality and hashing reuse that list.
 */
package jp.co.aldelio.beacon_bank_flutter

data class BbUserGroupInfo (
  val userGroupId: Long, 
  val userGroupName: String
) {
  companion object {
    /**
     * A list shorter than two elements or with mismatched types throws instead of returning.
     */
    fun fromList(pigeonVar_list: List<Any?>): BbUserGroupInfo {
      val userGroupId = pigeonVar_list[0] as Long
      val userGroupName = pigeonVar_list[1] as String
      return BbUserGroupInfo(userGroupId, userGroupName)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      userGroupId,
      userGroupName,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is BbUserGroupInfo) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
