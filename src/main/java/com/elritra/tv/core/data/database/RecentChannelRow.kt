package com.elritra.tv.core.data.database

/**
 * Carries a channel's name, logo, number, source, EPG id and a minute offset.
 */
data class RecentChannelRow(
    val id: Long,
    val key: String,
    val name: String,
    val logoUrl: String?,
    val number: Int?,
    val sourceId: String,
    val epgId: String?,
    val offsetMinutes: Int,
)
