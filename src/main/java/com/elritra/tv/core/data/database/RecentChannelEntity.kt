package com.elritra.tv.core.data.database

data class RecentChannelEntity(
    val profileId: String,
    val channelKey: String,
    val watchedAt: Long,
)
