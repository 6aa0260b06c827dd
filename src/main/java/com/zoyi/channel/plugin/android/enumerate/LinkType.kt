/*
 * URL is the only kind, so Executor handles links with a single branch.
 */
package com.zoyi.channel.plugin.android.enumerate

/** What a link in a message points at. */
enum class LinkType {
    URL
}
