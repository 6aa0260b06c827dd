/*
 * Drives the photo album activity under Robolectric over a stored album of three messages holding
 * six images and one non-image file. The tests check that the activity opens at the given
 * attachment and keeps pager, thumbnails, sender and time in step. They check that it hands
 * downloads to a download activity, posts a marketing click to a local server before opening the
 * link, and toggles its overlay on a tap. They also check that it finishes when the album or
 * attachment cannot be found. Idling the main looper after each action lets posted UI updates run
 * before the asserts.
 */
package io.channel.plugin.android.activity.photo_album

import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import chatservice.ChatService
import com.zoyi.channel.plugin.android.activity.download.DownloadActivity
import com.zoyi.channel.plugin.android.databinding.ChPluginActivityPhotoAlbumBinding
import com.zoyi.channel.plugin.android.model.rest.File
import com.zoyi.channel.plugin.android.model.rest.Marketing
import com.zoyi.channel.plugin.android.model.rest.Message
import com.zoyi.channel.plugin.android.util.TimeUtils
import com.zoyi.channel.plugin.android.view.BorderView
import io.channel.plugin.android.activity.photo_album.storage.PhotoAlbumStorage
import io.channel.plugin.android.model.entity.ProfileEntity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoAlbumActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val ann = ProfileEntity("Ann", null)
    private val bob = ProfileEntity("Bob", null)

    /**
     * Each message's images are named after it, so m2 gives m2-0, m2-1 and m2-2; these ids are
     * also what the attachment extra names.
     */
    private fun images(message: String, count: Int) = (0 until count).map { File("$message-$it", "$message-$it.png", "https://files.example.com/$message-$it.png", "image") }

    /**
     * Only images enter the pager, in order: m1-0, m1-1, m2-0, m2-1, m2-2 and m3-0 at positions 0
     * to 5. The pdf is left out, as the expected positions below show.
     */
    private val album = PhotoAlbumStorage.putMessages(listOf(
        Message("m1", "chat-1", ann, images("m1", 2) + File("m1-doc", "a.pdf", "https://files.example.com/a.pdf", "file"), null, 1_000),
        Message("m2", "chat-1", bob, images("m2", 3), Marketing("campaign", "c7", "https://example.com/offer"), 2_000),
        Message("m3", "chat-1", null, images("m3", 1), Marketing("campaign", "c8", " "), 3_000)))

    private fun open(storageId: Int?, attachment: String?): PhotoAlbumActivity {
        val intent = Intent(app, PhotoAlbumActivity::class.java)
        // Each extra is left out when null, so the missing-extra cases can be tested.
        storageId?.let { intent.putExtra("storageId", it) }
        attachment?.let { intent.putExtra("attachementId", it) }
        // setup runs create, start and resume, and visible attaches the window so child views are
        // laid out and can be clicked.
        return Robolectric.buildActivity(PhotoAlbumActivity::class.java, intent).setup().visible().get()
    }

    private val PhotoAlbumActivity.views get() = binding
    /**
     * A thumbnail counts as selected when its border view has a positive width. The result lists
     * child positions, so listOf(1) means the second thumbnail.
     */
    private fun ChPluginActivityPhotoAlbumBinding.selected() = (0 until chRecyclerPhotoAlbumThumbnails.childCount).filter {
        (chRecyclerPhotoAlbumThumbnails.getChildAt(it).findViewById<BorderView>(com.zoyi.channel.plugin.android.R.id.chBorderPhotoAlbumThumbnailSelected)).borderWidth > 0
    }
    /**
     * Runs the tasks posted to the main looper, such as pager and adapter updates, before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun opensAtTheAttachmentAndFollowsSwipesAndThumbnails() {
        val views = open(album, "m2-1").views
        idle()
        // m2-1 is the fourth image, so the pager starts at 3, and the strip shows only m2's three
        // thumbnails with the second one selected.
        assertEquals(3, views.chViewPagerPhotoAlbum.currentItem)
        assertEquals(listOf("Bob", TimeUtils.formatDatetime(2_000)), listOf(views.chTextPhotoAlbumName.text, views.chTextPhotoAlbumTime.text))
        assertEquals(listOf(3, listOf(1)), listOf(views.chRecyclerPhotoAlbumThumbnails.adapter!!.itemCount, views.selected()))

        // Position 4 is m2-2, still in m2, so only the selection moves to the third thumbnail;
        // tapping the first thumbnail goes back to m2-0 at 2.
        views.chViewPagerPhotoAlbum.currentItem = 4
        idle()
        assertEquals(listOf(2), views.selected())
        views.chRecyclerPhotoAlbumThumbnails.getChildAt(0).performClick()
        idle()
        assertEquals(2, views.chViewPagerPhotoAlbum.currentItem)

        // Position 5 is m3, whose null sender shows as Unknown. Its single image makes the strip
        // invisible, and its blank link hides the learn-more button.
        views.chViewPagerPhotoAlbum.currentItem = 5
        idle()
        assertEquals(listOf("Unknown", 1), listOf(views.chTextPhotoAlbumName.text, views.chRecyclerPhotoAlbumThumbnails.adapter!!.itemCount))
        assertEquals(listOf(View.INVISIBLE, View.GONE), listOf(views.chLayoutPhotoAlbumThumbnailContainer.visibility, views.chButtonPhotoAlbumLearnMore.visibility))

        // An attachment id that is not in the album opens at the first image instead of finishing.
        assertEquals(0, open(album, "unknown").views.chViewPagerPhotoAlbum.currentItem)
    }

    @Test
    fun downloadHandsTheFileToTheDownloadManager() {
        val activity = open(album, "m1-1")
        activity.views.chButtonPhotoAlbumDownload.performClick()
        // The download button starts a download activity with the image URL and file name as
        // extras.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(DownloadActivity::class.java.name, "https://files.example.com/m1-1.png", "m1-1.png"),
            listOf(next.component!!.className, next.getStringExtra("url"), next.getStringExtra("filename")))

        // Running that activity enqueues one request with the same URL and title on the download
        // manager, then finishes.
        val download = Robolectric.buildActivity(DownloadActivity::class.java, next).setup().get()
        val request = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0)
        assertEquals(listOf("https://files.example.com/m1-1.png", "m1-1.png"), listOf(shadowOf(request).uri.toString(), shadowOf(request).title))
        assertTrue(download.isFinishing)
    }

    @Test
    fun learnMoreSendsTheClickAndOpensTheLink() {
        // A local ChatService records the requests it receives, so the click post can be checked.
        val service = ChatService("http://localhost:8781/api").start()
        try {
            val activity = open(album, "m2-0")
            activity.views.chButtonPhotoAlbumLearnMore.performClick()
            assertEquals("https://example.com/offer", shadowOf(activity).nextStartedActivity.dataString)
            // The click arrives asynchronously, so the test polls up to 500 times at 10 ms, about
            // 5 s, for the first request.
            for (i in 0 until 500) if (service.received.isEmpty()) Thread.sleep(10)
            // m2 carries campaign c7, so the post goes to that campaign's click path with the chat
            // id and the form-encoded URL.
            assertEquals(listOf("POST /api/marketing/campaign/c7/click chatId=chat-1&url=https%3A%2F%2Fexample.com%2Foffer"), service.received)
        } finally {
            // Stopped in finally, so a failed assert does not leave the server running.
            service.stop()
        }
    }

    @Test
    fun aTapTogglesTheOverlayAndCloseFinishes() {
        val activity = open(album, "m3-0")
        val photo = activity.views.chViewPagerPhotoAlbum.getChildAt(0)
        // A down and an up at the same point 10 ms apart make a tap; idling 300 ms of looper time
        // runs the delayed work the tap sets off.
        fun tap() {
            val now = SystemClock.uptimeMillis()
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        // The first tap hides the image overlay layout, and the second shows it again.
        tap()
        assertEquals(View.GONE, activity.views.chLayoutPhotoAlbumImage.visibility)
        tap()
        assertEquals(View.VISIBLE, activity.views.chLayoutPhotoAlbumImage.visibility)
        activity.views.chButtonPhotoAlbumClose.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBadAlbumEndsCreation() {
        // The activity finishes for an unknown storage id, a missing attachment or storage extra,
        // or an album whose only message has no files; a valid album and attachment keep it open.
        assertTrue(open(album + 100, "m1-0").isFinishing)
        assertTrue(open(album, null).isFinishing)
        assertTrue(open(null, "m1-0").isFinishing)
        assertTrue(open(PhotoAlbumStorage.putMessages(listOf(Message("m4", null, ann, emptyList(), null, 0))), "m4-0").isFinishing)
        assertFalse(open(album, "m1-0").isFinishing)
    }
}
