/*
 * Numbers the kinds of BeaconLog rows; flag is the value stored in log_kind.
 */
package jp.valnerio.enumurate

/** The kind of a BeaconLog row (log_kind). */
enum class TargetBeaconFlag(val flag: Int) {
    BEACON(1),
    EXCLUDED_BEACON(2),
    GEOFENCE(3)
}
