/*
 * Wraps Glide so callers chain with(context), load(url), optional settings and into(view). Each
 * setting replaces the held builder with the one Glide returns and hands back the same Request. In
 * this way every option reaches the final load.
 */
package com.zoyi.channel.plugin.android.manager

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy

/** The chat SDK's way to Glide. */
object GlideManager {
    @JvmStatic
    fun with(context: Context) = Requests(Glide.with(context))

    class Requests(private val manager: RequestManager) {
        fun load(url: String?) = Request(manager.load(url))

        fun clear(view: ImageView) = manager.clear(view)
    }

    class Request(private var builder: RequestBuilder<Drawable>) {
        /** Keeps the original image in the disk cache. */
        fun cacheOrigin() = apply { builder = builder.diskCacheStrategy(DiskCacheStrategy.DATA) }

        fun dontAnimate() = apply { builder = builder.dontAnimate() }

        fun centerCrop() = apply { builder = builder.centerCrop() }

        fun into(view: ImageView) = builder.into(view)
    }
}
