/*
 * Reads one profile's viewing history. With a null profile the = comparisons match no rows, so
 * every query returns empty.
 */
package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** What a profile watched: its recent channels and its watch progress. */
@Dao
interface ViewerDao {
    @Query("SELECT channelKey FROM recent_channel WHERE profileId = :profile ORDER BY watchedAt DESC")
    suspend fun recentChannelKeys(profile: String?): List<String>

    /**
     * The Flow re-emits on each watch_progress change, which ContinueFeed uses as its reload
     * signal.
     */
    @Query("SELECT content_key AS `key`, completed, updated_at FROM watch_progress WHERE profile_id = :profile")
    fun progressTicks(profile: String?): Flow<List<TickRow>>

    @Query("SELECT * FROM watch_progress WHERE profile_id = :profile AND NOT completed ORDER BY updated_at DESC")
    suspend fun continueWatching(profile: String?): List<WatchProgressEntity>
}
