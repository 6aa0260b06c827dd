/*
 * Holds the data of a detected beacon as six fields sent over the platform channel as a list;
 * fromList and toList must agree on the index of every field, and equality is judged on the list
 * form.
 */
package jp.co.aldelio.beacon_bank_flutter

/**
 * ビーコンの検知されたときのデータ
 */
data class BeaconFoundData (
  val beaconId: Long,
  val rssi: Long,
  val groups: List<BbGroupInfo?>,
  val userGroups: List<BbUserGroupInfo?>,
  val contents: List<BbContentInfo?>,
  val attributes: Map<String, String>
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BeaconFoundData {
      val beaconId = pigeonVar_list[0] as Long
      val rssi = pigeonVar_list[1] as Long
      val groups = pigeonVar_list[2] as List<BbGroupInfo?>
      val userGroups = pigeonVar_list[3] as List<BbUserGroupInfo?>
      val contents = pigeonVar_list[4] as List<BbContentInfo?>
      val attributes = pigeonVar_list[5] as Map<String, String>
      return BeaconFoundData(beaconId, rssi, groups, userGroups, contents, attributes)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      beaconId,
      rssi,
      groups,
      userGroups,
      contents,
      attributes,
    )
  }
  /**
   * The type check comes first, so an object of another class is never equal even with identical
   * fields; the identity check only skips the deep comparison of both lists.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is BeaconFoundData) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
