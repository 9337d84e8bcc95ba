package com.elritra.tv.core.data.home

/**
 * Reads up to six of the active profile's recent channels, in the order of its recent channel keys,
 * each with the programme airing on it now.
 */
internal class HomeReadsRecentChannels(
    private val reads: HomeReads,
    private val now: Long,
) {
    suspend fun run(): List<RecentChannel> {
        val keys = reads.db.viewer().recentChannelKeys(reads.profile())
        return if (keys.isEmpty()) {
            emptyList()
        } else {
            val byKey = reads.db.home().recentChannelRows(keys, reads.profile()).associateBy { it.key }
            keys.mapNotNull { byKey[it] }.take(6).map { row ->
                val offsetMs = row.offsetMinutes * 60_000L
                // Guide times are stored in source time: look up and shift by the source's EPG offset,
                // and drop a programme that has already ended.
                val current = row.epgId?.takeIf { it.isNotBlank() }?.let {
                    reads.db.home().nowProgramme(row.sourceId, it, now - offsetMs)
                }?.let { shifted ->
                    if (shifted.stopAt + offsetMs <= now) {
                        null
                    } else {
                        NowProgramme(shifted.id, shifted.title, shifted.subtitle, shifted.startAt + offsetMs, shifted.stopAt + offsetMs)
                    }
                }
                RecentChannel(id = row.id, key = row.key, name = row.name, logoUrl = row.logoUrl, number = row.number, current = current)
            }
        }
    }
}
