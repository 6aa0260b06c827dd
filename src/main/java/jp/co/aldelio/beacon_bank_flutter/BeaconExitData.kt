/*
 * Carries one beacon-exit event as six positional fields for the platform channel: fromList
 * rebuilds it from a received list, toList flattens it in the same order, and equals and hashCode
 * both compare that flattened list.
 */
package jp.co.aldelio.beacon_bank_flutter

data class BeaconExitData (
  val beaconId: Long,
  val rssi: Long,
  val groups: List<BbGroupInfo?>,
  val userGroups: List<BbUserGroupInfo?>,
  val contents: List<BbContentInfo?>,
  val attributes: Map<String, String>
)
{
  companion object {
    /**
     * Each index must match toList's order; a list shorter than six throws
     * IndexOutOfBoundsException, and a value of the wrong type throws ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any?>): BeaconExitData {
      val beaconId = pigeonVar_list[0] as Long
      val rssi = pigeonVar_list[1] as Long
      val groups = pigeonVar_list[2] as List<BbGroupInfo?>
      val userGroups = pigeonVar_list[3] as List<BbUserGroupInfo?>
      val contents = pigeonVar_list[4] as List<BbContentInfo?>
      val attributes = pigeonVar_list[5] as Map<String, String>
      return BeaconExitData(beaconId, rssi, groups, userGroups, contents, attributes)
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
  override fun equals(other: Any?): Boolean {
    if (other !is BeaconExitData) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
