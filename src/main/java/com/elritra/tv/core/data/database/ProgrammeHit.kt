package com.elritra.tv.core.data.database

/**
 * A programme-search hit: the programme, its start time and source offset,
 * and the channel it belongs to.
 */
data class ProgrammeHit(
    val id: Long,
    val title: String,
    val startAt: Long,
    /** Source time offset in minutes. */
    val offsetMinutes: Int,
    val channelId: Long,
    val channelKey: String,
    val channelName: String,
    val logoUrl: String?,
)
