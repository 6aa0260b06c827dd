/*
 * The id, url, name and image check that screens read from an attachment, whatever type implements
 * them.
 */
package com.zoyi.channel.plugin.android.model.entity

/** What a screen needs to know of an attached file. */
interface FileMeta {
    val id: String
    val url: String
    val name: String

    fun isImage(): Boolean
}
