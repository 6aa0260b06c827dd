/*
 * Flattens the files of every item into one global sequence. The lookups then map a global index
 * back to its owning item, and to the position within that item, by walking cumulative offsets.
 */
package io.channel.plugin.android.activity.photo_album.model

import com.zoyi.channel.plugin.android.model.rest.File

/**
 * Sequential photo album data for cross-message navigation.
 */
internal data class PhotoAlbumData(
    val items: List<PhotoAlbumItem>
) {

    /**
     * Computed once on first access and then reused.
     */
    val allFiles: List<File> by lazy {
        items.flatMap { it.files }
    }

    fun getItemByFileIndex(fileIndex: Int): PhotoAlbumItem? {
        return findItemWithIndex(fileIndex)?.item
    }

    fun getIndexInItem(fileIndex: Int): Int {
        // Falls back to 0 when the index lies past the last file.
        return findItemWithIndex(fileIndex)?.indexInItem ?: 0
    }

    fun getGlobalFileIndex(file: File): Int {
        // An unknown file id maps to index 0, which is the first file.
        return allFiles.indexOfFirst { it.id == file.id }.takeIf { it >= 0 } ?: 0
    }

    private fun findItemWithIndex(fileIndex: Int): ItemIndexPair? {
        var offset = 0
        for (item in items) {
            val end = offset + item.files.size
            // For items with 3 and 2 files and fileIndex 4, the first end is 3, so offset becomes
            // 3. The second end is 5, which gives the second item at index 1.
            if (fileIndex < end) {
                return ItemIndexPair(item, fileIndex - offset)
            }
            offset = end
        }
        return null
    }

    private data class ItemIndexPair(
        val item: PhotoAlbumItem,
        val indexInItem: Int
    )
}
