/*
 * Message attachments as FileMeta; isImage compares the type exactly, so "Image" or "image/png"
 * does not count as an image.
 */
package com.zoyi.channel.plugin.android.model.rest

import com.zoyi.channel.plugin.android.model.entity.FileMeta

/** A file attached to a message; type is "image" for pictures. */
data class File(
    override val id: String,
    override val name: String,
    override val url: String,
    val type: String
) : FileMeta {
    override fun isImage(): Boolean = type == "image"
}
