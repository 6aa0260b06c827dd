/*
 * Each button pairs an id with the name it shows; as data classes, items compare equal by these
 * values.
 */
package com.zoyi.channel.plugin.android.activity.chat.model

/** The buttons a message offers for the user to answer with. */
data class HandlingButtonItem(val buttons: List<Button>) {
    data class Button(val id: String, val name: String)
}
