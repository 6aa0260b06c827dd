package com.zoyi.channel.plugin.android.model.rest

import io.channel.plugin.android.model.entity.ProfileEntity

/** A chat message; createdAt is in milliseconds. */
data class Message(
    val id: String,
    val chatId: String?,
    val author: ProfileEntity?,
    val files: List<File>?,
    val marketing: Marketing?,
    val createdAt: Long
)
