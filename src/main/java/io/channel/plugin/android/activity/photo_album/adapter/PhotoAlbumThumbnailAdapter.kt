/*
 * Backs a thumbnail strip with its own copy of the files and one selected position. Each row is
 * bound with a flag for whether it is selected. Clicks hand the row's file to the caller's
 * callback. setFiles replaces the whole list and resets the selection, while setSelectedPosition
 * redraws only the rows that change.
 */
package io.channel.plugin.android.activity.photo_album.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.zoyi.channel.plugin.android.base.adapter.BaseAdapter
import com.zoyi.channel.plugin.android.databinding.ChPluginItemPhotoAlbumThumbnailBinding
import com.zoyi.channel.plugin.android.model.rest.File

internal class PhotoAlbumThumbnailAdapter(
    private val onThumbnailClick: (File) -> Unit
) : BaseAdapter<PhotoAlbumThumbnailViewHolder>() {

    private val files = mutableListOf<File>()
    private var selectedPosition = 0

    fun setFiles(newFiles: List<File>, initialPosition: Int = 0) {
        files.clear()
        files.addAll(newFiles)
        // initialPosition is not range-checked, so a value outside the list leaves no row
        // highlighted until a valid position is selected.
        selectedPosition = initialPosition
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Positions outside the list, or equal to the current one, are ignored without any redraw.
        if (position < 0 || position >= files.size) return
        val oldPosition = selectedPosition
        if (position == oldPosition) return
        selectedPosition = position
        // Both rows must be rebound: the old one to drop its highlight and the new one to show it.
        // For example, moving from 2 to 5 refreshes only rows 2 and 5.
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoAlbumThumbnailViewHolder {
        return PhotoAlbumThumbnailViewHolder(
            binding = ChPluginItemPhotoAlbumThumbnailBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            onThumbnailClick = onThumbnailClick
        )
    }

    override fun onBindViewHolder(holder: PhotoAlbumThumbnailViewHolder, position: Int) {
        holder.bind(files[position], position == selectedPosition)
    }

    override fun getItemCount() = files.size
}
