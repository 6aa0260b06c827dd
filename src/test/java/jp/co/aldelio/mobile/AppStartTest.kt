/*
 * Checks the app's start-up and its full-screen house ad. Creating the application already creates
 * the BbManager singleton, so each test clears it by reflection afterwards. The activity's engine
 * carries the beacon plugin and registers the house ad factory, which cleanUpFlutterEngine removes
 * again. The ad test checks the built views and how the label width and the margins follow the
 * view size and the window insets.
 */
package jp.co.aldelio.mobile

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.ads.nativead.NativeAd
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import jp.co.aldelio.beacon_bank_flutter.ApiResponse
import jp.co.aldelio.beacon_bank_flutter.ValneRioHostApi
import jp.valnerio.manager.BbManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The screen is 400 by 800 dp at xhdpi, which is 800 px wide at that density. The label width
 * before layout is derived from that width.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun forgetTheManager() {
        BbManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theAppStartsWithItsPluginsAndTheHouseAdFactory() {
        assertTrue(app is MainApplication)
        assertNotNull(BbManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val engine = controller.get().flutterEngine

        var answer: Any? = null
        engine.dartExecutor.send("dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.stopMonitoring", ValneRioHostApi.codec.encodeMessage(listOf<Any?>())) {
            answer = ValneRioHostApi.codec.decodeMessage(it)
        }
        // stopMonitoring succeeds even though monitoring was never started.
        assertEquals(listOf(ApiResponse(true, "Monitoring stopped successfully")), answer)

        assertNotNull(GoogleMobileAdsPlugin.loadNativeAd(engine, FULL_SCREEN_HOUSE_AD_FACTORY_ID, NativeAd("Autumn sale", "Open"), null))
        controller.get().cleanUpFlutterEngine(engine)
        // After cleanUpFlutterEngine the factory id no longer resolves, so loading returns null.
        assertNull(GoogleMobileAdsPlugin.loadNativeAd(engine, FULL_SCREEN_HOUSE_AD_FACTORY_ID, NativeAd("Autumn sale", "Open"), null))
    }

    @Test
    fun theFullScreenAdIsBuiltFromTheAdAndItsOptions() {
        val view = FullScreenHouseAdFactory(app).createNativeAd(NativeAd("Autumn sale", "Open the app"), mapOf("adLabel" to "AD"))
        val badge = view.getChildAt(1) as LinearLayout
        val button = view.getChildAt(2) as LinearLayout
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.mediaView.imageScaleType)
        assertEquals("Autumn sale", (view.headlineView as TextView).text)
        assertEquals("Open the app", (view.callToActionView as TextView).text)
        assertEquals("AD", (badge.getChildAt(2) as TextView).text)
        // Without options the badge label is empty.
        assertEquals("", (FullScreenHouseAdFactory(app).createNativeAd(NativeAd("a", "b"), null).getChildAt(1) as LinearLayout).let { (it.getChildAt(2) as TextView).text.toString() })

        val statusBar = app.resources.getDimensionPixelSize(app.resources.getIdentifier("status_bar_height", "dimen", "android"))
        val badgeParams = badge.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(-40, statusBar + 72 - 40), listOf(badgeParams.leftMargin, badgeParams.topMargin))
        assertEquals(80, (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        val label = view.callToActionView as TextView
        // Before layout, the label's maximum width is 80% of the 800 px screen width minus 112 and
        // 60, that is 640 - 172 = 468.
        assertEquals((800 * 0.8).toInt() - 112 - 60, label.maxWidth)

        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(FrameLayout(app).apply { addView(view, 500, 1000) })
        shadowOf(Looper.getMainLooper()).idle()
        // Once laid out, the same rule uses the view's own width. At 500 px wide this gives 400 -
        // 172 = 228, and at 700 px it gives 560 - 172 = 388.
        assertEquals(400 - 112 - 60, label.maxWidth)
        view.layoutParams = view.layoutParams.apply { width = 700 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(560 - 112 - 60, label.maxWidth)
        val insets = ViewCompat.getRootWindowInsets(view)!!
        // Once attached, the margins follow the window insets. The top uses the status bar or
        // display cutout inset, and the bottom uses the navigation bar inset plus 48.
        assertEquals(insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()).top + 72 - 40, badgeParams.topMargin)
        assertEquals(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + 48, (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }
}
