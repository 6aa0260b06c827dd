/*
 * Builds the full-screen native ad view that the Flutter mobile ads plugin asks this factory for.
 * The view has a media view filling the frame, a pill-shaped badge at the top left holding a logo,
 * the headline and an optional ad label, and a rounded call-to-action button near the bottom
 * centre. The first positions come from the status bar dimension resource and fixed dp offsets. A
 * layout-change listener later recomputes them from the real window insets and view width. The
 * asset views are filled from the NativeAd and registered before setNativeAd binds the ad to the
 * view.
 */
package jp.co.aldelio.mobile

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.NativeAdFactory

const val FULL_SCREEN_HOUSE_AD_FACTORY_ID = "fullScreenHouseAd"

/**
 * This is the share of the view width the call-to-action label may use before padding is
 * subtracted; for example, a width of 1080px gives 864px.
 */
internal const val CTA_MAX_WIDTH_RATIO = 0.8

internal val BADGE_TEXT_COLOR = Color.rgb(94, 103, 143)

internal val AD_LABEL_TEXT_COLOR = Color.rgb(92, 96, 115)

internal val AD_LABEL_BACKGROUND_COLOR = Color.rgb(232, 235, 255)

internal val CTA_BACKGROUND_COLOR = Color.rgb(255, 119, 104)

class FullScreenHouseAdFactory(private val context: Context) : NativeAdFactory {

    override fun createNativeAd(nativeAd: NativeAd, customOptions: Map<String, Any>?): NativeAdView {
        val nativeAdView = NativeAdView(context)
        val density = context.resources.displayMetrics.density

        val mediaView = MediaView(context)
        mediaView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // CENTER_CROP fills the whole frame and crops any overflow rather than letterboxing the
        // creative.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        nativeAdView.addView(mediaView)
        // Assigning the media view to the NativeAdView lets the SDK render the ad's main media
        // into it.
        nativeAdView.mediaView = mediaView

        val badge = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            isBaselineAligned = false
            val badgeHeight = dp(density, 40)
            // Half the height gives fully round ends; for example, at density 2.75 the badge is
            // 110px high with a 55px radius.
            val cornerRadius = badgeHeight / 2
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                this.cornerRadius = cornerRadius.toFloat()
            }
            elevation = dp(density, 4).toFloat()
            // The left padding includes the corner radius because the badge is shifted left by
            // that radius, so its content still starts 12dp inside the visible edge.
            setPadding(cornerRadius + dp(density, 12), 0, dp(density, 12), 0)
        }

        val badgeLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            dp(density, 40)
        ).apply {
            val cornerRadius = dp(density, 40) / 2
            // The negative margin pushes the left rounded end off screen, so only the right end
            // shows as rounded.
            leftMargin = -cornerRadius
            // This centres the 40dp badge 36dp below the status bar: top = status bar + 36dp -
            // 20dp. It is only an estimate until the insets are known.
            topMargin = statusBarHeight(density) + dp(density, 36) - cornerRadius
        }

        val logo = ImageView(context).apply {
            setImageResource(R.drawable.house_ad_aldelio_logo)
            adjustViewBounds = true
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dp(density, 20)
            ).apply {
                rightMargin = dp(density, 8)
            }
        }

        val headline = TextView(context).apply {
            setTextColor(BADGE_TEXT_COLOR)
            textSize = 17f
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The headline is capped at 170dp, so long headlines end in an ellipsis on one line.
            maxWidth = dp(density, 170)
        }

        val adLabel = TextView(context).apply {
            // The label takes the "adLabel" custom option only if it is a String. A missing or
            // non-string value leaves it without text, but its background and padding still show.
            text = customOptions?.get("adLabel") as? String
            setTextColor(AD_LABEL_TEXT_COLOR)
            textSize = 10f
            typeface = Typeface.DEFAULT_BOLD
            background = GradientDrawable().apply {
                setColor(AD_LABEL_BACKGROUND_COLOR)
                cornerRadius = dp(density, 4).toFloat()
            }
            setPadding(dp(density, 6), dp(density, 1), dp(density, 6), dp(density, 1))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = dp(density, 10)
            }
        }

        badge.addView(logo)
        badge.addView(headline)
        badge.addView(adLabel)
        nativeAdView.addView(badge, badgeLayoutParams)

        val ctaHeight = dp(density, 44)
        val ctaHorizontalPadding = dp(density, 28)

        val callToAction = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            isBaselineAligned = false
            minimumWidth = dp(density, 160)
            setPadding(ctaHorizontalPadding, 0, ctaHorizontalPadding, 0)
            background = GradientDrawable().apply {
                // Half of ctaHeight as the radius turns the button into a pill.
                cornerRadius = (ctaHeight / 2).toFloat()
                setColor(CTA_BACKGROUND_COLOR)
            }
            elevation = dp(density, 4).toFloat()
        }

        val ctaLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            ctaHeight,
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = dp(density, 40)
        }

        val ctaLabel = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 17f
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            // The first cap uses the screen width. For example, 1080px at density 3 gives 864 -
            // 168 - 90 = 606px.
            maxWidth = (context.resources.displayMetrics.widthPixels * CTA_MAX_WIDTH_RATIO).toInt() -
                ctaHorizontalPadding * 2 -
                dp(density, 30)
        }

        val chevron = ImageView(context).apply {
            setImageResource(R.drawable.house_ad_cta_chevron)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = dp(density, 14)
            }
        }

        callToAction.addView(ctaLabel)
        callToAction.addView(chevron)
        nativeAdView.addView(callToAction, ctaLayoutParams)

        // Reposition the badge and the button from the window insets whenever the width changes.
        nativeAdView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val currentWidth = right - left
            val previousWidth = oldRight - oldLeft
            // Relayouts at the same width return early. This matters because the listener itself
            // reassigns layout params, which triggers another layout at an unchanged width and so
            // ends the cycle.
            if (currentWidth == previousWidth) {
                return@addOnLayoutChangeListener
            }

            // Posting defers the work until after the current layout pass, so root insets are
            // available and layout params are not changed mid-layout.
            nativeAdView.post {
                val windowInsets = ViewCompat.getRootWindowInsets(nativeAdView)
                // Display cutout is combined with the status bars, so a notch deeper than the
                // status bar pushes the badge lower.
                val statusInsets = windowInsets?.getInsets(
                    WindowInsetsCompat.Type.statusBars() or
                        WindowInsetsCompat.Type.displayCutout()
                )
                // Without insets, the badge keeps the margin derived from the status bar resource.
                if (statusInsets != null) {
                    badgeLayoutParams.topMargin =
                        statusInsets.top + dp(density, 36) - dp(density, 40) / 2
                    badge.layoutParams = badgeLayoutParams
                }

                val systemInsets = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
                // The button sits 24dp above the navigation bar; the 40dp fallback matches the
                // initial margin.
                ctaLayoutParams.bottomMargin = if (systemInsets != null) {
                    systemInsets.bottom + dp(density, 24)
                } else {
                    dp(density, 40)
                }
                // This recomputes the label cap from the actual view width instead of the screen
                // width.
                ctaLabel.maxWidth = (currentWidth * CTA_MAX_WIDTH_RATIO).toInt() -
                    ctaHorizontalPadding * 2 -
                    dp(density, 30)
                callToAction.layoutParams = ctaLayoutParams
            }
        }

        // Register the headline and call-to-action views with the native ad.
        nativeAdView.headlineView = headline
        // The label, not the whole button container, is registered as the call-to-action asset
        // view.
        nativeAdView.callToActionView = ctaLabel
        headline.text = nativeAd.headline
        ctaLabel.text = nativeAd.callToAction
        // This is called last, after the asset views are assigned and filled with the ad's text.
        nativeAdView.setNativeAd(nativeAd)

        return nativeAdView
    }

    private fun statusBarHeight(density: Float): Int {
        // Fall back to 24dp when the system dimension is missing.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimension does not exist, which selects the 24dp
        // fallback.
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            dp(density, 24)
        }
    }

    // The conversion truncates toward zero; for example, 40dp at density 2.625 gives 105px.
    private fun dp(density: Float, value: Int): Int = (value * density).toInt()
}
