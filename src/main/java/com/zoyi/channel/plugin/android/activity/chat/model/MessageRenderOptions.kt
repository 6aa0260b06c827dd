package com.zoyi.channel.plugin.android.activity.chat.model

/** How a chat item is drawn against its neighbours. */
class MessageRenderOptions(private val prevUserMessage: Boolean) {
    /** The item above is also the user's. */
    fun hasPrevUserMessage(): Boolean = prevUserMessage
}
