/*
 * Shows terms of use in a WebView and reports whether the user agreed to them. onCreate reads a
 * UiModel, styles the header, buttons and balloon, and then loads the terms URL built from the
 * API-key extra. When a page finishes loading without error, the WebViewClient shows the buttons,
 * sets colours and font size through JavaScript and, one second later, attaches a scroll listener
 * to ScrollWebView. That listener re-enables the buttons once the bottom is reached and hides the
 * balloon. The isError flag is set by load errors and cleared by the reload button, and it keeps
 * the buttons hidden while the error page is shown. Either button notifies BbManager and finishes
 * the activity.
 */
package jp.valnerio.activity

import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.valnerio.Define
import jp.valnerio.R
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dialog.BbDialog
import jp.valnerio.enumurate.DialogStyle
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.listener.BbDialogListener
import jp.valnerio.logic.ui.UiModel
import jp.valnerio.logic.ui.UiUtil
import jp.valnerio.manager.BbManager
import jp.valnerio.utils.LogUtil
import jp.valnerio.view.BbTermsBalloonView

class BbTermsActivity : AppCompatActivity(), BbDialogListener {

    private val TAG = BbTermsActivity::class.java.simpleName

    private var sslErrorHandler: SslErrorHandler? = null
    
    /**
     * Shared between the error callbacks, onPageFinished and the reload button. The bundled error
     * page also fires onPageFinished, and this flag stops that call from bringing the agree
     * buttons back.
     */
    private var isError = false

    private var uiModel: UiModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bb_terms)

        // Must run before layoutViews and before any page load, because both read uiModel. A null
        // result leaves every style at its default.
        uiModel = UiUtil.parseJsonIfNeeds(applicationContext)
        LogUtil.d(TAG, "uiModel:$uiModel")

        layoutViews()

        val webView = findViewById<WebView>(R.id.wb_bb_terms)
        // The API key is sent as a query parameter. If the extra is missing, the URL ends in
        // "?key=null".
        val url = Define.ATBMS_SERVER_REQUEST_TERMSOFUSE + "?key=" + intent.getStringExtra(KEY_API_KEY)
        setupWebView(webView, url)

        findViewById<Button>(R.id.btn_agree).setOnClickListener({ agreed() })
        findViewById<Button>(R.id.btn_notAgree).setOnClickListener({ notAgreed() })

        val btnReload: Button = findViewById(R.id.btn_reload)
        btnReload.setOnClickListener {
            // Cleared before loadUrl so that the next successful onPageFinished shows the agree
            // buttons again and hides this reload button.
            isError = false
            findViewById<WebView>(R.id.wb_bb_terms).loadUrl(Define.ATBMS_SERVER_REQUEST_TERMSOFUSE + "?key=" + intent.getStringExtra(KEY_API_KEY))
        }
    }

    /**
     * Both answers lead to the same cancel. The safe call does nothing if no SSL error has stored
     * a handler.
     */
    override fun onDialogPositiveButtonClicked(dialog: BbDialog) {
        sslErrorHandler?.cancel()
    }

    override fun onDialogNegativeButtonClicked(dialog: BbDialog) {
        sslErrorHandler?.cancel()
    }

    companion object {
        /**
         * Intent extra keys read by this activity. The boolean extras are treated as false when
         * absent.
         */
        const val KEY_API_KEY = "key.bb.apiKey"

        const val KEY_NEED_SCROLL_TO_AGREE = "key.bb.NeedScrollToAgree"
        const val KEY_NOT_AGREE_BTN_ENABLE = "key.bb.AgreeBtnEnable"

        const val KEY_SCROLL_MESSAGE = "key.bb.ScrollMessage"
    }

    private fun setupWebView(webView: WebView, url: String) {
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The handler is kept until the dialog is answered: either button cancels the
                // load, so an untrusted certificate is never passed.
                sslErrorHandler = handler
                showSslErrorDialog()
            }

            // Any HTTP auth challenge from any host is answered with the fixed credentials from
            // Define. A null handler is ignored.
            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
                if (handler == null) return
                handler.proceed(Define.ATBMS_SERVER_BASICAUTH_USER, Define.ATBMS_SERVER_BASICAUTH_PASS)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false keeps every link inside this WebView instead of passing it to
                // another app.
                return false
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Replaces the failed page with bundled HTML from assets, whose file name comes
                // from a string resource. The buttons then switch to reload only.
                view?.loadUrl("file:///android_asset/" + getString(R.string.bb_loaderror_html))
                isError = true
                findViewById<Button>(R.id.btn_agree).visibility = View.GONE
                findViewById<Button>(R.id.btn_notAgree).visibility = View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.VISIBLE
            }

            // Does the same as the older overload above, which hears of main-frame errors only, so
            // changes to one should be made to both.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (!request.isForMainFrame) return
                view.loadUrl("file:///android_asset/" + getString(R.string.bb_loaderror_html))

                isError = true
                findViewById<Button>(R.id.btn_agree).visibility = View.GONE
                findViewById<Button>(R.id.btn_notAgree).visibility = View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                if (isError)
                    return

                findViewById<Button>(R.id.btn_agree).visibility = View.VISIBLE
                // Visibility is set again here, and not left to layoutViews, because an earlier
                // error may have hidden both buttons.
                findViewById<Button>(R.id.btn_notAgree).visibility = if (intent.getBooleanExtra(KEY_NOT_AGREE_BTN_ENABLE, false)) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.GONE

                // Checked as strings, not parsed to Int, because the value goes into CSS. A bad
                // code such as "12345" or "zzzzzz" falls back to white background and black text.
                val bgColor = uiModel?.terms?.contentBgColor?.takeIf { isValidColorCode(it) } ?: "ffffff"
                val textColor = uiModel?.terms?.contentTextColor?.takeIf { isValidColorCode(it) } ?: "000000"

                val textSize = uiModel?.terms?.contentTextSize ?: 12
                //text sizeの指定はCSSで
                val js = "javascript:document.body.style.color = \"#$textColor\";" +
                        " document.body.style.backgroundColor = \"#$bgColor\";" +
                        " document.body.style.fontSize = \"${textSize}pt\";"
                
                // Runs after every successful page load, so the styling also comes back after a
                // reload.
                view?.evaluateJavascript(js, null)

                //need scroll
                if (intent.getBooleanExtra(KEY_NEED_SCROLL_TO_AGREE, false)) {
                    // The balloon only appears after the page has loaded, so it is never shown
                    // over the error page.
                    findViewById<BbTermsBalloonView>(R.id.baloon_view).visibility = View.VISIBLE
                }

                // watch scrolling once the page content has been laid out
                Handler().postDelayed({
                    (view as? ScrollWebView)?.listenr = object : ScrollWebView.ScrollWebViewListener {
                        override fun onScrollChange() {
                            enableBtnAgreeIfReachedBottom()
                            hideBaloonViewIfScrolled10Percent()
                        }
                    }
                    // Called once directly because a page too short to scroll never fires
                    // onScrollChanged. Such a page already counts as reached bottom.
                    enableBtnAgreeIfReachedBottom()
                }, 1000L)
            }
        }
        webView.loadUrl(url)
    }

    /**
     * The dialog's button callbacks come back to this activity as the BbDialogListener and cancel
     * the stored SSL handler.
     */
    private fun showSslErrorDialog() {
        val bundle = Bundle()
        bundle.putString(Define.KEY_DIALOG_MESSAGE, getString(R.string.bb_dialog_message_ssl_error))
        bundle.putSerializable(Define.KEY_DIALOG_STYLE, DialogStyle.NORMAL)
        val dialog: BbDialog = BbDialog.newInstance(bundle)
        dialog.show(supportFragmentManager, "SSL_ERROR")
    }

    private fun agreed() {
        val settingsDao = BbSettingsDao.getInstance()
        // Passes the current epoch-millisecond time as the third setBbSettings argument, with null
        // for the other five. This happens before the app is notified and the screen closes.
        settingsDao.setBbSettings(null, null, System.currentTimeMillis(), null, null, null)

        BbManager.getInstance(applicationContext).sendNotificationToApp(ResultStatusCode.BB_TERMS_AGREED, "")

        finish()
    }

    private fun notAgreed() {
        BbManager.getInstance(applicationContext).sendNotificationToApp(ResultStatusCode.BB_TERMS_NOTAGREED, "")
        finish()
    }

    /**
     * Applies only the styles that the UiModel supplies. A null colour or a size of -1 leaves the
     * layout's own value in place.
     */
    private fun layoutViews() {

        //header
        val titleBgColor = getColorValue(uiModel?.terms?.titleBgColor)
        val titleTextColor = getColorValue(uiModel?.terms?.titleTextColor)
        val titleTextSize = uiModel?.terms?.titleTextSize ?: -1
        LogUtil.d(TAG, "titleBGColor:$titleBgColor  titleTextColor:$titleTextColor  titleTextSize:$titleTextSize")
        // The custom header is shown only when at least one title style is set. The action bar is
        // then hidden so the TextView takes its place.
        if (titleBgColor != null || titleTextColor != null || titleTextSize != -1) {
            supportActionBar?.hide()

            val header: TextView = findViewById(R.id.tv_bb_terms_title)
            header.visibility = View.VISIBLE
            if (titleBgColor != null) {
                header.setBackgroundColor(titleBgColor)
            }
            if (titleTextColor != null) {
                header.setTextColor(titleTextColor)
            }
            if (titleTextSize != -1) {
                // The Kotlin textSize setter uses sp units, so a configured 18 becomes 18sp.
                header.textSize = titleTextSize * 1.0f
            }
        }

        //btn
        val agreeBtnBgColor = getColorValue(uiModel?.terms?.agreeBgColor)
        val agreeBtnTextColor = getColorValue(uiModel?.terms?.agreeTextColor)
        val notAgreeBtnBgColor = getColorValue(uiModel?.terms?.notAgreeBgColor)
        val notAgreeBtnTextColor = getColorValue(uiModel?.terms?.notAgreeTextColor)
        val buttonTextSize = uiModel?.terms?.buttonTextSize ?: -1

        val btnAgree: Button = findViewById(R.id.btn_agree)
        val btnNotAgree: Button = findViewById(R.id.btn_notAgree)

        agreeBtnBgColor?.apply { btnAgree.setBackgroundColor(this) }
        agreeBtnTextColor?.apply { btnAgree.setTextColor(this) }
        notAgreeBtnBgColor?.apply { btnNotAgree.setBackgroundColor(this) }
        notAgreeBtnTextColor?.apply { btnNotAgree.setTextColor(this) }
        if (buttonTextSize != -1) {
            btnAgree.textSize = buttonTextSize * 1.0f
            btnNotAgree.textSize = buttonTextSize * 1.0f
        }

        if (!(intent.getBooleanExtra(KEY_NOT_AGREE_BTN_ENABLE, false))) {
            btnNotAgree.visibility = View.GONE
        }

        //balloon
        val balloonView = findViewById<BbTermsBalloonView>(R.id.baloon_view)

        // The balloon text is replaced only when the extra is present. Otherwise the text from its
        // layout stays.
        intent.getStringExtra(KEY_SCROLL_MESSAGE)?.apply { balloonView.textView.text = this }

        val bgColor = getColorValue(uiModel?.terms?.scrollTextBgColor)
        val textColor = getColorValue(uiModel?.terms?.scrollTextColor)
        val scrollTextSize = uiModel?.terms?.scrollTextSize ?: -1

        bgColor?.apply { balloonView.bgColor = this }
        textColor?.apply { balloonView.textView.setTextColor(this) }
        if (scrollTextSize != -1) {
            balloonView.textView.textSize = scrollTextSize * 1.0f
        }

        if (intent.getBooleanExtra(KEY_NEED_SCROLL_TO_AGREE, false)) {
            // Both buttons start disabled and dimmed to 0.6 alpha. They are re-enabled only by
            // enableBtnAgreeIfReachedBottom.
            btnAgree.isEnabled = false
            btnAgree.alpha = 0.6f

            btnNotAgree.isEnabled = false
            btnNotAgree.alpha = 0.6f
        }
    }

    fun enableBtnAgreeIfReachedBottom() {
        val webview = findViewById<ScrollWebView>(R.id.wb_bb_terms)
        // Enables nothing when scrolling is not required, so the buttons set in layoutViews are
        // left as they are.
        if (webview.isScrollReachedBottom && intent.getBooleanExtra(KEY_NEED_SCROLL_TO_AGREE, false)) {
            val btnAgree: Button = findViewById(R.id.btn_agree)
            btnAgree.isEnabled = true
            btnAgree.alpha = 1.0f

            val btnNotAgree: Button = findViewById(R.id.btn_notAgree)
            btnNotAgree.isEnabled = true
            btnNotAgree.alpha = 1.0f
        }
    }

    fun hideBaloonViewIfScrolled10Percent() {
        val webview = findViewById<ScrollWebView>(R.id.wb_bb_terms)
        // The bottom check is included because a page no taller than the view gives a zero divisor
        // in isScrolled10Percent.
        if (webview.isScrollReachedBottom || webview.isScrolled10Percent) {
            val balloonView = findViewById<BbTermsBalloonView>(R.id.baloon_view)
            balloonView.hide()
        }
    }

    /**
     * Accepts only six-digit RGB without "#". For example, "ff0000" gives opaque red, while "fff"
     * or an eight-digit ARGB value gives null. Color.parseColor throws on characters that are not
     * hex, and this also yields null.
     */
    private fun getColorValue(hexStr: String?): Int? {
        if (hexStr == null || hexStr.length != 6) {
            return null
        }
        var rtnValue: Int? = null
        try {
            rtnValue = Color.parseColor("#$hexStr")
        } catch (e: Exception) {
        }
        return rtnValue
    }

    private fun isValidColorCode(hexStr: String?): Boolean {
        if (hexStr == null || hexStr.length != 6) {
            return false
        }
        var rtnValue = true
        try {
            Color.parseColor("#$hexStr")
        } catch (e: Exception) {
            rtnValue = false
        }
        return rtnValue
    }

    /**
     * Exposes scroll position checks and forwards each scroll change to a single listener, which
     * is assigned by onPageFinished.
     */
    class ScrollWebView: WebView {

        private val TAG = ScrollWebView::class.java.simpleName

        var listenr: ScrollWebViewListener? = null

        /**
         * The context is force-unwrapped, so a null context throws NullPointerException.
         */
        constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs)

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            if (isScrollReachedBottom) {
                LogUtil.d(TAG, "ScrollToBottom")
            }

            // Fires on every scroll step, so the listener's checks run many times per gesture.
            listenr?.onScrollChange()
        }

        val isScrolled10Percent: Boolean
            get() = 0.1f < (computeVerticalScrollOffset() * 1.0f) / (computeVerticalScrollRange() - measuredHeight)

        val isScrollReachedBottom: Boolean
            get() = computeVerticalScrollRange() - measuredHeight <= computeVerticalScrollOffset()

        interface ScrollWebViewListener {
            fun onScrollChange()
        }
    }


}
