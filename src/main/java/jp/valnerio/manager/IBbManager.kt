/*
 * Declares the callbacks by which the manager hands beacon enters and exits, location fixes and
 * status codes to the app.
 */
package jp.valnerio.manager

import android.location.Location
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.enumurate.ResultStatusCode

/**
 * What BbManager reports to the app, set as its delegate. Calls may come from any thread.
 */
interface IBbManager {
    /**
     * attributes holds the beacon's attribute strings from the server and is empty when there are
     * none.
     */
    fun didBeaconFound(beaconId: Long, rssi: Int, groups: List<GroupInfo>, userGroups: List<UserGroupInfo>, contents: List<ContentInfo>, attributes: Map<String, String>)

    fun didBeaconExit(beaconId: Long, groups: List<GroupInfo>, userGroups: List<UserGroupInfo>, contents: List<ContentInfo>)

    fun didUpdateLocations(location: Location)

    fun notification(code: ResultStatusCode, message: String)
}
