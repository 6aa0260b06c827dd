/*
 * Holds a success flag and a message, converted to and from a two-element list in the order
 * success, message; equality and hashing both go through that same list.
 */
package jp.co.aldelio.beacon_bank_flutter

data class ApiResponse (
  val success: Boolean, 
  val message: String
) {
  companion object {
    /**
     * Index 0 must hold a Boolean and index 1 a String.
     */
    fun fromList(pigeonVar_list: List<Any?>): ApiResponse {
      val success = pigeonVar_list[0] as Boolean
      val message = pigeonVar_list[1] as String
      return ApiResponse(success, message)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      success,
      message,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is ApiResponse) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessagesPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
