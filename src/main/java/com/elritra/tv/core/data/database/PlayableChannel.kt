package com.elritra.tv.core.data.database

/** Playback view of a [ChannelEntity] with its source's playback config. */
data class PlayableChannel(
    val id: Long,
    val key: String,
    val sourceId: String,
    val sourceName: String,
    /** Source-wide stream limit. */
    val connectionLimit: Int,
    val name: String,
    val streamUrlEnc: String,
    val userAgent: String?,
    val referrer: String?,
    /** Catch-up type; null if none. */
    val catchupType: String?,
    val catchupSource: String?,
    val catchupDays: Int?,
    val catchupTz: String?,
    val xtreamStreamId: String?,
) {
    // Only identifies the channel; stream and header details are left out.
    override fun toString(): String = "PlayableChannel(key=$key, source=$sourceId)"
}
