package com.elritra.tv.core.data.live

import com.elritra.tv.core.data.database.LiveSource
import com.elritra.tv.core.data.database.RankKey
import com.elritra.tv.core.model.text.SortNames

/**
 * Resolve [query] to the live channels of [spec] that match it, returned as a named list of their
 * ids.
 */
private suspend fun LiveStore.searchChannels(
    source: LiveSource,
    windowStart: Long,
    query: String,
    spec: ListSpec,
): ListSpec {
    val id = source.id
    val epg = live.epgState(id)
    val snapshot = epg?.snapshot ?: -1L
    val offset = source.epgOffsetMinutes * 60_000L
    // From the window start to three hours after it, in the source's own clock.
    val min = windowStart - offset
    val end = windowStart + 10_800_000L - offset
    val max = live.epgState(id)?.maxDurationMs ?: 86_400_000L
    val fts = "%" + escape(SortNames.of(query)) + "%"
    val cutout = "%" + escape(query.trim()) + "%"

    val pool: List<RankKey> = when (spec) {
        is ListSpec.Group -> live.searchScope(spec.groupId, fts, id, snapshot, min - max, end, min, cutout)
        is ListSpec.All -> live.searchAll(fts, profile(), id, snapshot, min - max, end, min, cutout)
        is ListSpec.Ungrouped -> emptyList()
        // A named list searches nothing.
        is ListSpec.Named -> emptyList()
    }
    // The matches keep the order the query returned them in.
    return ListSpec.Named(id, pool.map { it.id }.toLongArray())
}
