package io.channel.plugin.android.model.entity

/** How a person appears in the chat. */
data class ProfileEntity(val name: String?, val avatarUrl: String?)
