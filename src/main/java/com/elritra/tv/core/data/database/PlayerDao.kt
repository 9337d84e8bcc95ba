/*
 * Loads one channel with its source's name, connection limit and request headers. The inner join
 * returns null when either the channel id or its source is missing.
 */
package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query

/** Reads what playback needs. */
@Dao
interface PlayerDao {
    @Query(
        "SELECT c.id, c.key, c.sourceId, s.name AS sourceName, s.connectionLimit, c.name, c.streamUrlEnc, s.userAgent, s.referrer, " +
            "c.catchupType, c.catchupSource, c.catchupDays, c.catchupTz, c.xtreamStreamId FROM channel c JOIN source s ON s.id = c.sourceId WHERE c.id = :id",
    )
    suspend fun playableChannel(id: Long): PlayableChannel?
}
