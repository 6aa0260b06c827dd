/*
 * Shows a full-screen image viewer for a photo album taken from PhotoAlbumStorage by the
 * "storageId" extra, opening on the file whose id matches the "attachementId" extra. A ViewPager
 * pages through the album's flat file list, while a thumbnail strip lists only the files of the
 * item that owns the current page. Each page change updates the profile header, the Learn More
 * button and the thumbnail selection. Photo taps fade the overlay in or out, and the buttons close
 * the viewer, download the current file, or open the item's marketing link. photoAlbumData and
 * thumbnailAdapter are lateinit, so onActivityCreate must assign both before any page or thumbnail
 * callback runs.
 */
package io.channel.plugin.android.activity.photo_album

import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.viewpager.widget.ViewPager
import com.zoyi.channel.plugin.android.R
import com.zoyi.channel.plugin.android.action.MarketingAction
import com.zoyi.channel.plugin.android.activity.download.DownloadActivity
import com.zoyi.channel.plugin.android.databinding.ChPluginActivityPhotoAlbumBinding
import com.zoyi.channel.plugin.android.enumerate.LinkType
import com.zoyi.channel.plugin.android.enumerate.Transition
import com.zoyi.channel.plugin.android.model.rest.File
import com.zoyi.channel.plugin.android.util.Executor
import com.zoyi.channel.plugin.android.util.IntentUtils
import com.zoyi.channel.plugin.android.util.ResUtils
import com.zoyi.channel.plugin.android.util.TimeUtils
import com.zoyi.channel.plugin.android.view.external.photoview.PhotoViewAttacher
import io.channel.plugin.android.activity.photo_album.adapter.PhotoAlbumPagerAdapter
import io.channel.plugin.android.activity.photo_album.adapter.PhotoAlbumThumbnailAdapter
import io.channel.plugin.android.activity.photo_album.model.PhotoAlbumData
import io.channel.plugin.android.activity.photo_album.model.PhotoAlbumItem
import io.channel.plugin.android.activity.photo_album.storage.PhotoAlbumStorage
import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.extension.applyWindowSystemBarPadding

/**
 * Registers itself as the photo tap listener, passing itself to the pager adapter so that taps on
 * any page reach onPhotoTap or onOutsidePhotoTap.
 */
class PhotoAlbumActivity : BaseActivity<ChPluginActivityPhotoAlbumBinding>(),
    PhotoViewAttacher.OnPhotoTapListener {
    
    /**
     * The overlay starts shown, so this starts true; animateOverlay flips it on each tap before it
     * picks the fade target.
     */
    private var menuVisible = true
    private lateinit var photoAlbumData: PhotoAlbumData
    private lateinit var photoAlbumPagerAdapter: PhotoAlbumPagerAdapter
    private lateinit var thumbnailAdapter: PhotoAlbumThumbnailAdapter

    /**
     * Holds the item that owns the page on screen, and the Learn More button reads it.
     * onPageSelected compares it by reference to tell when paging crosses into another item.
     */
    private var currentPhotoAlbumItem: PhotoAlbumItem? = null

    /**
     * Returns false, with no views set up, if either extra is missing, the storage has no data for
     * the id, or the album has no items.
     */
    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        val color = ResUtils.getThemedColor(context, R.color.ch_bgtxt_absolute_black_dark)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(color),
            navigationBarStyle = SystemBarStyle.dark(color)
        )
        
        // Get and retrieve photo album data
        val storageId = getInt("storageId") ?: return false
        val attachmentId = getString("attachementId") ?: return false
        photoAlbumData = PhotoAlbumStorage.getData(storageId) ?: return false
        if (photoAlbumData.items.isEmpty()) return false
        
        // Find target file global position
        val files = photoAlbumData.allFiles
        // If no file has the requested id, indexOfFirst gives -1 and the viewer opens on the first
        // file. For file ids [a, b, c], "c" gives 2 and "z" gives 0.
        val targetGlobalPos = files.indexOfFirst { it.id == attachmentId }.takeIf { it >= 0 } ?: 0
        
        setupSystemBars()

        // Setup with target position
        currentPhotoAlbumItem = photoAlbumData.getItemByFileIndex(targetGlobalPos)
        // currentPhotoAlbumItem must be set before setupThumbnailRecyclerView, which reads it to
        // fill the strip.
        setupProfile(currentPhotoAlbumItem)
        setupViewPager(targetGlobalPos, files)
        setupThumbnailRecyclerView(targetGlobalPos)
        setupClickListeners()
        
        return true
    }

    /**
     * Detaches the adapter from the pager before the activity is torn down.
     */
    override fun onDestroy() {
        binding.chViewPagerPhotoAlbum.adapter = null
        super.onDestroy()
    }

    private fun setupSystemBars() {
        binding.chLayoutPhotoAlbum.applyWindowSystemBarPadding(true, false)
        binding.chLayoutPhotoAlbumThumbnailContainer.applyWindowSystemBarPadding(false, true)
    }
    
    /**
     * Setup profile info for current item
     */
    private fun setupProfile(item: PhotoAlbumItem?) {
        // A null item leaves the header and button visibility as they were.
        item ?: return
        
        binding.chAvatarPhotoAlbum.set(item.profile)
        binding.chTextPhotoAlbumName.text =
            item.profile?.name ?: ResUtils.getUnknown(context)
        binding.chTextPhotoAlbumTime.text = TimeUtils.formatDatetime(item.createdAt)
        
        updateUIVisibility(item)
    }
    
    /**
     * Setup ViewPager with album data
     */
    private fun setupViewPager(initialGlobalPosition: Int, files: List<File>) {
        val viewPager = binding.chViewPagerPhotoAlbum
        photoAlbumPagerAdapter = PhotoAlbumPagerAdapter(this, files, this)
        viewPager.adapter = photoAlbumPagerAdapter
        // The start page is set before the listener is attached, so onPageSelected does not fire
        // for it. The init flag below makes up for that.
        viewPager.currentItem = initialGlobalPosition

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var init = true

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // On the first scroll callback that lands exactly on a page, the listener runs
                // onPageSelected once by hand. That call syncs the thumbnail selection with the
                // start page, and later callbacks skip this.
                if (init && positionOffset == 0f && positionOffsetPixels == 0) {
                    onPageSelected(position)
                    init = false
                }
            }

            override fun onPageSelected(globalPosition: Int) {
                val newItem = photoAlbumData.getItemByFileIndex(globalPosition)
                // Compared by reference, so a new thumbnail list is loaded only when the page
                // belongs to a different item object.
                val isItemChanged = newItem !== currentPhotoAlbumItem
                
                if (isItemChanged) {
                    // Item changed: update profile and reset thumbnails
                    currentPhotoAlbumItem = newItem
                    setupProfile(newItem)
                    updateThumbnailAdapter(globalPosition, newItem)
                } else {
                    // Same item: just update selection and scroll
                    val itemIndex = photoAlbumData.getIndexInItem(globalPosition)
                    thumbnailAdapter.setSelectedPosition(itemIndex)
                    binding.chRecyclerPhotoAlbumThumbnails.smoothScrollToPosition(itemIndex)
                }
            }
        })
    }
    
    /**
     * Setup thumbnail RecyclerView
     */
    private fun setupThumbnailRecyclerView(globalPosition: Int) {
        // A thumbnail tap moves the pager to that file's position in the flat list. The page
        // listener then updates the header and the selection.
        thumbnailAdapter = PhotoAlbumThumbnailAdapter { file ->
            val goToIndex = photoAlbumData.getGlobalFileIndex(file)
            binding.chViewPagerPhotoAlbum.currentItem = goToIndex
        }
        
        binding.chRecyclerPhotoAlbumThumbnails.adapter = thumbnailAdapter
        currentPhotoAlbumItem?.let { item ->
            val index = photoAlbumData.getIndexInItem(globalPosition)
            thumbnailAdapter.setFiles(item.files, index)
            // Deferred with post so the strip has laid out its new items before it scrolls.
            binding.chRecyclerPhotoAlbumThumbnails.post {
                binding.chRecyclerPhotoAlbumThumbnails.smoothScrollToPosition(index)
            }
        }
    }
    
    /**
     * Update thumbnail adapter for new item
     */
    private fun updateThumbnailAdapter(globalPosition: Int, newItem: PhotoAlbumItem?) {
        newItem ?: return
        val index = photoAlbumData.getIndexInItem(globalPosition)
        thumbnailAdapter.setFiles(newItem.files, index)
        binding.chRecyclerPhotoAlbumThumbnails.smoothScrollToPosition(index)
    }
    
    private fun setupClickListeners() {
        binding.chButtonPhotoAlbumClose.setOnClickListener {
            finish()
        }
        binding.chButtonPhotoAlbumDownload.setOnClickListener {
            download()
        }
        binding.chButtonPhotoAlbumLearnMore.setOnClickListener {
            // The button does nothing when there is no current item or its marketing link is null
            // or blank.
            val item = currentPhotoAlbumItem ?: return@setOnClickListener
            
            val url = item.marketing?.imageLinkUrl
            if (url.isNullOrBlank()) return@setOnClickListener
            
            // The click event is sent before the link is opened, both with the same URL.
            MarketingAction.sendClickEvent(item.marketing, url, item.chatId)
            Executor.executeLinkAction(this, url, LinkType.URL)
        }
    }
    
    private fun updateUIVisibility(item: PhotoAlbumItem) {
        // Show/hide learn more button
        val chButtonLearnMore = binding.chButtonPhotoAlbumLearnMore
        val marketing = item.marketing
        if (!marketing?.imageLinkUrl.isNullOrBlank()) {
            chButtonLearnMore.visibility = View.VISIBLE
        } else {
            chButtonLearnMore.visibility = View.GONE
        }
        
        // Show/hide thumbnail area based on file count
        val itemCount = item.files.size
        val chLayoutThumbnail = binding.chLayoutPhotoAlbumThumbnailContainer
        // INVISIBLE keeps the container's space, unlike GONE, so the layout does not shift between
        // items. An item with 1 file hides the strip, and one with 2 shows it.
        if (itemCount <= 1) {
            chLayoutThumbnail.visibility = View.INVISIBLE
        } else {
            chLayoutThumbnail.visibility = View.VISIBLE
        }
    }

    private fun download() {
        // Downloads the file shown on the current pager page, and does nothing if the adapter
        // returns null for that position.
        val file = photoAlbumPagerAdapter.getItem(
            binding.chViewPagerPhotoAlbum.currentItem
        ) ?: return

        IntentUtils.setNextActivity(this, DownloadActivity::class.java)
            .putExtra("url", file.url)
            .putExtra("filename", file.name)
            .putExtra("EXTRA_TYPE", "image")
            .setTransition(Transition.NONE)
            .startActivity()
    }

    companion object {
        /**
         * Fade time in milliseconds for the overlay toggle.
         */
        private const val ANIMATION_DURATION = 200L
    }

    /**
     * Taps on the photo and outside it both toggle the overlay the same way.
     */
    override fun onPhotoTap(view: View?, x: Float, y: Float) {
        animateOverlay()
    }

    override fun onOutsidePhotoTap() {
        animateOverlay()
    }

    private fun animateOverlay() {
        menuVisible = !menuVisible
        val to = if (menuVisible) 1f else 0f
        // When showing, the overlay is made visible first so the fade from its current alpha up to
        // 1 can be seen.
        if (menuVisible) binding.chLayoutPhotoAlbumImage.visibility = View.VISIBLE
        binding.chLayoutPhotoAlbumImage.animate()
            .alpha(to)
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                // The flag is checked again when the fade ends. If another tap showed the overlay
                // during a fade-out, it is not hidden.
                if (!menuVisible) {
                    binding.chLayoutPhotoAlbumImage.visibility = View.GONE
                }
            }.start()
    }
}
