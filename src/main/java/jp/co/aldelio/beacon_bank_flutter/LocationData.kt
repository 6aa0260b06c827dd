/*
 * Sends a coordinate pair as the list latitude, longitude, and rebuilds it from that list in the
 * same order.
 */
package jp.co.aldelio.beacon_bank_flutter

/**
 * 位置情報の更新データ
 */
data class LocationData (
  val latitude: Double,
  val longitude: Double
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): LocationData {
      // The item must already be a Double; an integer value fails this cast.
      val latitude = pigeonVar_list[0] as Double
      val longitude = pigeonVar_list[1] as Double
      return LocationData(latitude, longitude)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      latitude,
      longitude,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is LocationData) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  /**
   * Hashes the list form, which agrees with equals for these numbers.
   */
  override fun hashCode(): Int = toList().hashCode()
}
