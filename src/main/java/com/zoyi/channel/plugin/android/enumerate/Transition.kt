/*
 * NONE is the only value and also NextActivity's default.
 */
package com.zoyi.channel.plugin.android.enumerate

/** The animation between two screens; NONE shows the next one at once. */
enum class Transition {
    NONE
}
