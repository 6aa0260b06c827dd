/*
 * Hands an album from one screen to the next by number: putMessages stores it under a new id, and
 * getData returns it for that id, or null for an unknown one.
 */
package io.channel.plugin.android.activity.photo_album.storage

import com.zoyi.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.activity.photo_album.model.PhotoAlbumData
import io.channel.plugin.android.activity.photo_album.model.PhotoAlbumItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Keeps the albums handed to the photo album screen, by the id that its intent carries. */
internal object PhotoAlbumStorage {
    private val albums = ConcurrentHashMap<Int, PhotoAlbumData>()
    private val nextId = AtomicInteger()

    /** Keeps the images of the messages, in their order, as an album; returns its storageId. */
    fun putMessages(messages: List<Message>): Int {
        // Ids start at 1 and rise by one per call, so concurrent callers never get the same id.
        val id = nextId.incrementAndGet()
        albums[id] = PhotoAlbumData(messages.mapNotNull { PhotoAlbumItem.from(it) })
        return id
    }

    fun getData(id: Int): PhotoAlbumData? = albums[id]
}
