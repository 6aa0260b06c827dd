/*
 * Shows a profile's avatar: with a URL, Glide loads it center-cropped into the view. A null
 * profile or a null URL clears whatever Glide loaded or is loading, which leaves the view's
 * background showing.
 */
package com.zoyi.channel.plugin.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zoyi.channel.plugin.android.manager.GlideManager
import io.channel.plugin.android.model.entity.ProfileEntity

/** A person's avatar; none shows the placeholder background. */
class AvatarView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun set(profile: ProfileEntity?) {
        val url = profile?.avatarUrl
        if (url == null) {
            GlideManager.with(context).clear(this)
        } else {
            GlideManager.with(context).load(url).centerCrop().into(this)
        }
    }
}
