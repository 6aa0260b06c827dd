/*
 * Gets the profile shown for a message's author, as the message holds it.
 */
package io.channel.plugin.android.selector

import com.zoyi.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.model.entity.ProfileEntity

object ProfileSelector {
    @JvmStatic
    fun getMessageAuthorProfile(message: Message): ProfileEntity? = message.author
}
