/*
 * Lets a holder report a clicked handling button's id and name to the chat list.
 */
package com.zoyi.channel.plugin.android.activity.chat.listener.viewholder

/** The chat list's answer to a handling button. */
interface OnHandlingButtonActionListener {
    fun onHandlingButtonClick(buttonId: String, buttonName: String)
}
