/*
 * One user-agent string to log, empty unless given.
 */
package jp.valnerio.entities.local

data class LocalUserAgentLog(
    var useragent: String = ""
)
