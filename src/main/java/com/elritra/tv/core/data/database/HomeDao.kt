package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query

/** Home screen reads: a profile's recent channels and the programme on a channel at a time. */
@Dao
internal interface HomeDao {
    @Query(
        "SELECT c.id, c.`key`, c.name, c.logoUrl, c.number, c.sourceId, c.epgId, s.epgOffsetMinutes AS offsetMinutes " +
            "FROM recent_channel r JOIN channel c ON c.`key` = r.channelKey JOIN source s ON s.id = c.sourceId " +
            "WHERE r.profileId = :profile AND r.channelKey IN (:keys)",
    )
    suspend fun recentChannelRows(keys: List<String>, profile: String?): List<RecentChannelRow>

    /** The last programme of the source's guide snapshot that started by [at] (it may have ended). */
    @Query(
        "SELECT p.id, p.title, p.subtitle, p.startAt, p.stopAt FROM programme p " +
            "JOIN source s ON s.id = p.sourceId AND s.epgSnapshot = p.snapshot " +
            "WHERE p.sourceId = :sourceId AND p.epgId = :epgId AND p.startAt <= :at ORDER BY p.startAt DESC LIMIT 1",
    )
    suspend fun nowProgramme(sourceId: String, epgId: String, at: Long): NowProgrammeRow?
}
