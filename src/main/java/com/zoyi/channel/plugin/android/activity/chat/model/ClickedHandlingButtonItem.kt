/*
 * Holds the chosen button's name with its request and the offered buttons; animated starts false
 * and only markAnimated sets it, and nothing shown resets it.
 */
package com.zoyi.channel.plugin.android.activity.chat.model

/**
 * The button the user chose, shown as their answer. requestId is null until the answer is sent;
 * buttons are the ones that were offered. The choice animates once.
 */
class ClickedHandlingButtonItem(
    val requestId: String?,
    val buttonName: String,
    val buttons: List<HandlingButtonItem.Button>?
) {
    var animated = false
        private set

    fun markAnimated() {
        animated = true
    }
}
