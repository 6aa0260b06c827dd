/*
 * Draws one thumbnail. It remembers the bound file for clicks and loads the file's url
 * center-cropped. An unselected thumbnail is dimmed with no border, while the selected one is
 * fully opaque with a border. The image request is cleared when the holder is recycled.
 */
package io.channel.plugin.android.activity.photo_album.adapter

import com.zoyi.channel.plugin.android.databinding.ChPluginItemPhotoAlbumThumbnailBinding
import com.zoyi.channel.plugin.android.manager.GlideManager
import com.zoyi.channel.plugin.android.model.rest.File

import io.channel.plugin.android.base.view.BaseViewHolder

@Suppress("DEPRECATION")
internal class PhotoAlbumThumbnailViewHolder(
    binding: ChPluginItemPhotoAlbumThumbnailBinding,
    private val onThumbnailClick: (File) -> Unit
) : BaseViewHolder<ChPluginItemPhotoAlbumThumbnailBinding>(binding) {

    private var currentFile: File? = null

    /**
     * The listener is set once per holder and reads currentFile at click time, so a click reports
     * whichever file was bound last and does nothing before the first bind.
     */
    init {
        binding.root.setOnClickListener {
            currentFile?.let { onThumbnailClick(it) }
        }
    }

    fun bind(file: File, isSelected: Boolean) {
        currentFile = file
        GlideManager.with(context)
            .load(file.url)
            .centerCrop()
            .into(binding.chImagePhotoAlbumThumbnail)

        binding.chBorderPhotoAlbumThumbnailSelected.run {
            if (isSelected) {
                binding.chImagePhotoAlbumThumbnail.alpha = 1f
                setBorderWidth(1f)
            } else {
                binding.chImagePhotoAlbumThumbnail.alpha = 0.4f
                setBorderWidth(0f)
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Clears the image request for the thumbnail view so that a reused holder does not keep
        // showing the previous file.
        GlideManager.with(context).clear(binding.chImagePhotoAlbumThumbnail)
    }
}
