/*
 * Runs the enrichment queue: candidate titles are paged by key, the queue is upserted and pruned
 * by stamp, due entries are picked by state, time and priority, and matches are saved. None of
 * these methods suspend, so callers run them off the main thread.
 */
package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

private const val CANDIDATE = "SELECT t.`key`, t.name, t.year, t.visible, EXISTS(SELECT 1 FROM watch_progress w WHERE w."
/**
 * Returns keys strictly between after and until, 2000 per page; the next page passes the last key
 * returned as after.
 */
private const val PAGE = " = t.`key`) AS watched FROM title t WHERE t.`key` > :after AND t.`key` < :until ORDER BY t.`key` LIMIT 2000"

/** Metadata enrichment's reads and writes: the queue, its candidate titles (watched: any progress) and the matches. */
@Dao
interface MetadataDao {
    @Query("SELECT MAX(stamp) FROM metadata_queue")
    fun lastQueueSync(): Long?

    @Query(CANDIDATE + "content_key" + PAGE)
    fun moviesPage(after: String, until: String): List<QueueCandidate>

    @Query(CANDIDATE + "series_key" + PAGE)
    fun seriesPage(after: String, until: String): List<QueueCandidate>

    @Query("SELECT * FROM metadata_queue WHERE contentKey IN (:keys)")
    fun queueOf(keys: List<String>): List<MetadataQueueEntity>

    @Query("SELECT * FROM metadata_match WHERE content_key IN (:keys)")
    fun matchesOf(keys: List<String>): List<MetadataMatchEntity>

    @Upsert
    fun applyDelta(rows: List<MetadataQueueEntity>)

    @Query("DELETE FROM metadata_queue WHERE stamp < :marker")
    fun evictBefore(marker: Long)

    /**
     * Lower priority values come first; contentKey breaks ties, so equal priorities return in a
     * stable order.
     */
    @Query("SELECT * FROM metadata_queue WHERE state IN ('pending', 'retry') AND nextAttemptAt <= :now ORDER BY priority, contentKey LIMIT :limit")
    fun due(now: Long, limit: Int): List<MetadataQueueEntity>

    @Query("SELECT COUNT(*) FROM metadata_queue WHERE state = 'retry'")
    fun retries(): Int

    @Upsert
    fun saveMatch(row: MetadataMatchEntity)
}
