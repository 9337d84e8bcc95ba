/*
 * Walks every enabled source's movie and series key ranges page by page, reading each page's queue
 * and match rows in bulk and deriving one queue row per title. Each page's rows are written as one
 * delta stamped with this run's marker. Only after every range is walked does eviction drop rows
 * whose stamp is older than the marker, so titles that no page returned in this run leave the
 * queue.
 */
package com.elritra.tv.core.sync.metadata

import com.elritra.tv.core.data.database.KeyRange
import com.elritra.tv.core.data.database.MetadataQueueEntity
import com.elritra.tv.core.model.metadata.MediaType
import kotlin.math.max
import kotlinx.coroutines.withContext

/**
 * Refreshes the local metadata queue for the enabled sources, page by page,
 * on the bulk dispatcher. Titles already settled at the current target
 * version keep their status; 'no_match' rows are not re-queued for 30 days.
 * Queue rows from earlier runs are evicted afterwards.
 * Returns the number of titles left pending.
 */
suspend fun Enrichment.synchronise(): Int =
    withContext(bulk) {
        val started = System.currentTimeMillis()
        // The marker is strictly above the stored last sync value, so rows written now are never
        // evicted even if the clock stalls or goes back; started 1000 with last 1500 gives 1501.
        val runMarker = max(started, (db.metadata().lastQueueSync() ?: 0L) + 1)
        var admitted = 0
        var pendingTotal = 0
        var pages = 0
        enabledSources().forEach { source ->
            listOf(
                KeyRange.movies(source) to MediaType.MOVIE,
                KeyRange.of("series:", source) to MediaType.SERIES,
            ).forEach { (range, mediaType) ->
                var after = range.from
                while (true) {
                    val page =
                        if (mediaType == MediaType.MOVIE) {
                            db.metadata().moviesPage(after, range.until)
                        } else {
                            db.metadata().seriesPage(after, range.until)
                        }
                    // An empty page ends this range; the loop resumes from the next range or
                    // source.
                    if (page.isEmpty()) break
                    // One batched read of this page's queue and match rows,
                    // keyed by content key.
                    val keys = page.map { it.key }
                    // Keys go to the DAO at most 500 per call, so a 2000-row page costs four queue
                    // reads and four match reads.
                    val queued = db.metadata().let { dao -> keys.chunked(500).flatMap { dao.queueOf(it) } }
                        .associateBy { it.contentKey }
                    val matched = db.metadata().let { dao -> keys.chunked(500).flatMap { dao.matchesOf(it) } }
                        .associateBy { it.contentKey }
                    val now = System.currentTimeMillis()
                    val delta =
                        page.map { candidate ->
                            val existing = queued[candidate.key]
                            val match = matched[candidate.key]
                            // Only a row already queued for target version 2 with the same title
                            // and year counts as unchanged; any edit drops its retry or no-match
                            // carry-over.
                            val unchanged =
                                existing != null &&
                                    existing.title == candidate.name &&
                                    existing.year == candidate.year &&
                                    existing.targetVersion == 2
                            // Match rows from another genres version are ignored, so the title is
                            // judged as if never matched.
                            val resolved = match?.takeIf { it.genresVersion == 2 }
                            val noMatchAtCurrentTarget = resolved?.status == "no_match"
                            val cooledDown =
                                noMatchAtCurrentTarget &&
                                    now - resolved!!.updatedAt > 2_592_000_000L
                            val status =
                                when {
                                    // A no-match survives only for a new row or an unchanged row
                                    // already in that state.
                                    noMatchAtCurrentTarget && !cooledDown &&
                                        (existing == null || (existing.state == "no_match" && unchanged)) ->
                                        "no_match"
                                    resolved?.status == "matched" -> "complete"
                                    // Only retry keeps its attempts and next attempt time; every
                                    // other status restarts them at 0.
                                    existing?.state == "retry" && unchanged -> "retry"
                                    else -> "pending"
                                }
                            // Retry and no-match rows are not counted, so the result counts only
                            // pending rows.
                            if (status == "pending") pendingTotal++
                            MetadataQueueEntity(
                                contentKey = candidate.key,
                                mediaType = mediaType.wire,
                                title = candidate.name,
                                year = candidate.year,
                                targetVersion = 2,
                                state = status,
                                attempts = if (status == "retry") existing!!.attempts else 0,
                                nextAttemptAt = if (status == "retry") existing!!.nextAttemptAt else 0,
                                // Tier 0 for watched titles, 1 for visible ones, 2 for the rest.
                                priority = when {
                                    candidate.watched -> 0
                                    candidate.visible -> 1
                                    else -> 2
                                },
                                stamp = runMarker,
                            )
                        }
                    // Each page commits on its own, so a failure leaves earlier pages applied.
                    db.runInTransaction {
                        db.metadata().applyDelta(delta)
                    }
                    admitted += delta.size
                    pages++
                    after = page.last().key
                    // A page shorter than 2000 rows is taken as the range's last, saving an extra
                    // empty query.
                    if (page.size < 2000) break
                }
            }
        }
        // Rows stamped before the marker belong to titles absent from this run and are removed.
        db.metadata().evictBefore(runMarker)
        log.info(
            "metadata",
            "queue synchronised: $admitted titles, $pages pages, $pendingTotal pending, ${System.currentTimeMillis() - started} ms",
        )
        pendingTotal
    }
