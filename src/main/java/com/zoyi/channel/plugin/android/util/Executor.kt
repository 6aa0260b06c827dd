/*
 * Opens a message link by its kind; for URL, it starts an ACTION_VIEW intent on the parsed
 * address, and the app that takes the intent opens it.
 */
package com.zoyi.channel.plugin.android.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zoyi.channel.plugin.android.enumerate.LinkType

object Executor {
    /** Opens a link; a URL opens in the app that views it. */
    @JvmStatic
    fun executeLinkAction(activity: Activity, url: String, linkType: LinkType) {
        when (linkType) {
            LinkType.URL -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
