/*
 * Checks the terms-of-use screen. BbManager.initialize opens it while no agreement is stored, and
 * the agree and not-agree buttons report through the plugin's onNotification channel.
 * Robolectric's WebView loads nothing, so the WebViewClient's page-finished, load-error and SSL
 * callbacks are driven by hand. Each test opens the activity through open, which passes the API
 * key and boolean flags as extras, and the manager singleton is cleared after each test.
 */
package jp.valnerio.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import java.time.Duration
import jp.co.aldelio.beacon_bank_flutter.NotificationData
import jp.co.aldelio.beacon_bank_flutter.ValneRioFlutterApi
import jp.valnerio.Define
import jp.valnerio.R
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dialog.BbDialog
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.manager.BbManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BbTermsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notified = mutableListOf<Any?>()

    @After
    fun forgetTheManager() {
        BbManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun open(vararg flags: String): BbTermsActivity {
        val intent = Intent(app, BbTermsActivity::class.java).putExtra(BbTermsActivity.KEY_API_KEY, "api-key")
        // Each flag named becomes a true boolean extra, and flags left out are absent from the
        // intent.
        flags.forEach { intent.putExtra(it, true) }
        return Robolectric.buildActivity(BbTermsActivity::class.java, intent).setup().get()
    }

    private val BbTermsActivity.web get() = shadowOf(findViewById<WebView>(R.id.wb_bb_terms))
    private fun BbTermsActivity.button(id: Int) = findViewById<Button>(id)
    /**
     * Reports the last loaded URL as finished, so the activity reacts as if that page had loaded.
     */
    private fun BbTermsActivity.pageFinished() = web.webViewClient.onPageFinished(findViewById(R.id.wb_bb_terms), web.lastLoadedUrl)

    @Test
    fun initializeOpensTheTermsUntilTheyAreAgreed() {
        BbManager.getInstance(app).initialize("api-key")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BbTermsActivity::class.java.name, started.component!!.className)
        assertEquals("api-key", started.getStringExtra(BbTermsActivity.KEY_API_KEY))
        // The terms page is the server's terms URL with the API key as its key query parameter.
        assertEquals(Define.ATBMS_SERVER_REQUEST_TERMSOFUSE + "?key=api-key", open().web.lastLoadedUrl)

        // With settings stored holding 1L in the third position, a second initialize starts no
        // activity.
        BbSettingsDao.getInstance().setBbSettings(null, null, 1L, null, null, null)
        BbManager.getInstance(app).initialize("api-key")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun agreeAndNotAgreeReachDart() {
        // Builds a fresh engine with the plugins registered. The handler records the first
        // argument of each onNotification message and sends no reply.
        val engine = FlutterEngine(app).also { GeneratedPluginRegistrant.registerWith(it) }
        engine.dartExecutor.setMessageHandler("dev.flutter.pigeon.beacon_bank_flutter.ValneRioFlutterApi.onNotification") { message, _ ->
            notified.add((ValneRioFlutterApi.codec.decodeMessage(message) as List<*>)[0])
        }
        val notAgreeing = open(BbTermsActivity.KEY_NOT_AGREE_BTN_ENABLE)
        notAgreeing.button(R.id.btn_notAgree).performClick()
        val agreeing = open()
        assertEquals(View.GONE, agreeing.button(R.id.btn_notAgree).visibility)
        // Without KEY_NOT_AGREE_BTN_ENABLE the not-agree button is hidden, so only agree is
        // clicked on this activity.
        agreeing.button(R.id.btn_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(notAgreeing.isFinishing && agreeing.isFinishing)
        // Both activities finish, and Dart receives the not-agreed code and then the agreed code,
        // each with an empty message. Agreeing also stores the agreement time, which is checked
        // here to fall within the last minute.
        assertEquals(listOf(NotificationData(ResultStatusCode.BB_TERMS_NOTAGREED.code, ""), NotificationData(ResultStatusCode.BB_TERMS_AGREED.code, "")), notified)
        assertTrue(System.currentTimeMillis() - BbSettingsDao.getInstance().getBbSettings().termsAgreedTime!! < 60_000)
    }

    @Test
    fun scrollToAgreeKeepsBothButtonsDisabledUntilTheBottom() {
        val terms = open(BbTermsActivity.KEY_NEED_SCROLL_TO_AGREE, BbTermsActivity.KEY_NOT_AGREE_BTN_ENABLE)
        terms.pageFinished()
        assertEquals(View.VISIBLE, terms.findViewById<View>(R.id.baloon_view).visibility)
        // When scrolling is required, a finished page shows the balloon and keeps both buttons
        // disabled.
        assertFalse(terms.button(R.id.btn_agree).isEnabled || terms.button(R.id.btn_notAgree).isEnabled)
        // Robolectric's web view has no content height: the page counts as scrolled to its bottom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(terms.button(R.id.btn_agree).isEnabled && terms.button(R.id.btn_notAgree).isEnabled)
        // Scrolling the web view hides the balloon.
        terms.findViewById<WebView>(R.id.wb_bb_terms).scrollTo(0, 10)
        assertEquals(View.GONE, terms.findViewById<View>(R.id.baloon_view).visibility)
    }

    @Test
    fun aLoadErrorShowsTheErrorPageAndReloadLoadsTheTermsAgain() {
        val terms = open()
        val termsUrl = terms.web.lastLoadedUrl
        // This is a request for a sub-resource, not the main frame, so its error leaves the terms
        // page and the agree button in place.
        val icon = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$termsUrl/icon.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        terms.web.webViewClient.onReceivedError(terms.findViewById(R.id.wb_bb_terms), icon, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        })
        terms.pageFinished()
        assertEquals(listOf(termsUrl, View.VISIBLE), listOf(terms.web.lastLoadedUrl, terms.button(R.id.btn_agree).visibility))

        // The older error callback, given the terms URL itself, swaps in the bundled error page,
        // hides agree and shows reload.
        terms.web.webViewClient.onReceivedError(terms.findViewById(R.id.wb_bb_terms), -2, "offline", termsUrl)
        terms.pageFinished()
        assertEquals("file:///android_asset/bb_loaderror.html", terms.web.lastLoadedUrl)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(terms.button(R.id.btn_agree).visibility, terms.button(R.id.btn_reload).visibility))
        assertTrue(app.assets.open("bb_loaderror.html").available() > 0)

        // Reload loads the terms URL again and, once it finishes, restores agree and hides reload.
        terms.button(R.id.btn_reload).performClick()
        terms.pageFinished()
        assertEquals(termsUrl, terms.web.lastLoadedUrl)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(terms.button(R.id.btn_agree).visibility, terms.button(R.id.btn_reload).visibility))
    }

    @Test
    fun anSslErrorIsShownInTheDialogAndTheLoadIsCancelled() {
        val terms = open()
        var answer = ""
        // The SSL error shows a BbDialog tagged SSL_ERROR, and its positive button cancels the
        // load rather than proceeding.
        terms.web.webViewClient.onReceivedSslError(terms.findViewById(R.id.wb_bb_terms), object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }, null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (terms.supportFragmentManager.findFragmentByTag("SSL_ERROR") as BbDialog).dialog as AlertDialog
        assertEquals(app.getString(R.string.bb_dialog_message_ssl_error), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cancel", answer)
    }

    @Test
    fun theUiSettingsAreApplied() {
        val terms = open()
        val title = terms.findViewById<TextView>(R.id.tv_bb_terms_title)
        assertEquals(View.VISIBLE, title.visibility)
        // The title colours, the agree colour and the 18 sp button text come from the activity's
        // UI settings. The not-agree button shares agree's text colour.
        assertEquals(listOf(Color.parseColor("#003366"), Color.WHITE), listOf((title.background as ColorDrawable).color, title.currentTextColor))
        val agree = terms.button(R.id.btn_agree)
        assertEquals(Color.parseColor("#00aa00"), (agree.background as ColorDrawable).color)
        assertEquals(terms.button(R.id.btn_notAgree).currentTextColor, agree.currentTextColor)
        // textSize is in pixels, so 18 sp becomes 18 times the scaled density.
        assertEquals(18f * app.resources.displayMetrics.scaledDensity, agree.textSize)
        terms.pageFinished()
        // When the page finishes, the activity sets the body's text colour, background and font
        // size through a single javascript: URL.
        assertEquals("javascript:document.body.style.color = \"#333333\"; document.body.style.backgroundColor = \"#ffffff\"; document.body.style.fontSize = \"14pt\";",
            terms.web.lastEvaluatedJavascript)
    }
}
