@file:JvmName("FullScreenHouseAdFactoryKt")

package jp.co.aldelio.mobile

import android.graphics.Color

/**
 * Ad factory id. It must equal the id used to request this factory from Flutter.
 */
const val FULL_SCREEN_HOUSE_AD_FACTORY_ID = "fullScreenHouseAd"

/**
 * Fraction of the width the button label may use before deductions.
 */
internal const val CTA_MAX_WIDTH_RATIO = 0.8

internal val BADGE_TEXT_COLOR = Color.rgb(94, 103, 143)

internal val AD_LABEL_TEXT_COLOR = Color.rgb(92, 96, 115)

internal val AD_LABEL_BACKGROUND_COLOR = Color.rgb(232, 235, 255)

internal val CTA_BACKGROUND_COLOR = Color.rgb(255, 119, 104)
