/*
 * Shows one photo per page in a ViewPager, with pages built from a fixed list of file metas.
 * instantiateItem inflates a photo view, gives it the shared tap listener, loads the file's url
 * into it through GlideManager, and adds it to the container. Each page's root view is also the
 * key object returned for that page, which isViewFromObject compares against and destroyItem
 * removes.
 */
package io.channel.plugin.android.activity.photo_album.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.zoyi.channel.plugin.android.databinding.ChPluginItemPhotoAlbumBinding
import com.zoyi.channel.plugin.android.manager.GlideManager
import com.zoyi.channel.plugin.android.model.entity.FileMeta
import com.zoyi.channel.plugin.android.view.external.photoview.PhotoViewAttacher

@Suppress("DEPRECATION")
internal class PhotoAlbumPagerAdapter(
    private val context: Context,
    private val fileMetas: List<FileMeta>,
    private val onPhotoTapListener: PhotoViewAttacher.OnPhotoTapListener
) : PagerAdapter() {

    /**
     * Returns null for a position outside the list, so the load call then receives a null url.
     */
    fun getItem(position: Int) = fileMetas.getOrNull(position)

    override fun getCount() = fileMetas.size

    override fun isViewFromObject(view: View, `object`: Any) = (view == `object`)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View) {
            container.removeView(`object`)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is not attached during inflation because it is added to the container
        // explicitly further down.
        val binding = ChPluginItemPhotoAlbumBinding.inflate(LayoutInflater.from(context), container, false)

        binding.chImagePhotoAlbumPhotoView.run {
            setOnPhotoTapListener(onPhotoTapListener)

            GlideManager.with(context)
                .load(getItem(position)?.url)
                .cacheOrigin()
                .dontAnimate()
                .into(this)
        }

        container.addView(binding.root)

        return binding.root
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all pages
     * are rebuilt.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE
}
