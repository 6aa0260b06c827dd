/*
 * Numbers the beacon events; flag is the value stored in event_kind.
 */
package jp.valnerio.enumurate

/** The event of a BeaconLog row (event_kind). */
enum class BeaconEvent(val flag: Int) {
    ENTER(1),
    EXIT(2),
    SCAN_ERROR(3)
}
