package io.channel.plugin.android.activity.photo_album.model

import com.zoyi.channel.plugin.android.model.rest.File
import com.zoyi.channel.plugin.android.model.rest.Marketing
import com.zoyi.channel.plugin.android.model.rest.Message

import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.selector.ProfileSelector

/**
 * Represents a single message's images for sequential photo album navigation.
 */
internal data class PhotoAlbumItem(
    val messageId: String,
    val profile: ProfileEntity?,
    val marketing: Marketing?,
    val files: List<File>,
    val createdAt: Long,
    val chatId: String
) {

    companion object {

        /**
         * Creates a PhotoAlbumItem from a Message by extracting image files.
         * Returns null if the message has no image files.
         */
        @JvmStatic
        fun from(message: Message): PhotoAlbumItem? {
            // A missing files list and a list with no images both return null, so an album never
            // holds an empty item.
            val imageFiles = message.files?.filter { it.isImage() } ?: return null
            if (imageFiles.isEmpty()) return null

            return PhotoAlbumItem(
                messageId = message.id,
                profile = ProfileSelector.getMessageAuthorProfile(message),
                marketing = message.marketing,
                files = imageFiles,
                createdAt = message.createdAt,
                chatId = message.chatId ?: ""
            )
        }
    }
}
