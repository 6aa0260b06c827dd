package com.zoyi.channel.plugin.android.model.rest

/** The campaign a marketing message belongs to, and where its image links. */
data class Marketing(
    val type: String,
    val id: String,
    val imageLinkUrl: String?
)
