package com.elritra.tv.core.data.live

import com.elritra.tv.core.data.database.ElritraDatabase
import com.elritra.tv.core.data.database.GuideSource
import com.elritra.tv.core.data.database.ProgrammeRow
import com.elritra.tv.core.data.database.RankedChannel
import com.elritra.tv.core.model.guide.Genre
import com.elritra.tv.core.model.guide.GuideProgramme
import com.elritra.tv.core.model.guide.Schedules
import com.elritra.tv.core.model.text.SortNames

/** Live channels and their guide, read for the active profile ([profile]). */
class LiveStore(db: ElritraDatabase, val profile: () -> String?) {
    val live = db.live()

    /** [text] for a LIKE pattern with ESCAPE '\': its wildcards and escape character escaped. */
    fun escape(text: String) = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

    /**
     * The EPG for [epgIds]: each channel's programmes around [windowStart], shifted onto the source's
     * clock and cleaned for display.
     */
    suspend fun loadSchedules(
        epgIds: Collection<String>,
        source: GuideSource,
        windowStart: Long,
    ): Map<String, List<GuideProgramme>> {
        if (epgIds.isEmpty()) return emptyMap()
        val id = source.id
        val epg = live.epgState(id) ?: return emptyMap()
        val snapshot = epg.snapshot ?: return emptyMap()
        val offset = source.epgOffsetMinutes * 60_000L
        // From 30 minutes before the window start to 3.5 hours after it, in the stored clock.
        val min = windowStart - 1_800_000L - offset
        val end = windowStart + 12_600_000L - offset
        val max = epg.maxDurationMs ?: 86_400_000L
        val all = ArrayList<ProgrammeRow>()
        // One `IN`-list per slice of 500 ids: rows starting in [min - max, end) that stop after `min`.
        for (slice in epgIds.chunked(500)) {
            all += live.schedules(id, snapshot, slice, min - max, end, min)
        }

        val byEpgId = LinkedHashMap<String, MutableList<ProgrammeRow>>()
        for (row in all) byEpgId.getOrPut(row.epgId) { ArrayList() } += row

        val result = LinkedHashMap<String, List<GuideProgramme>>(byEpgId.size)
        for ((channelId, rows) in byEpgId) {
            val programmes = rows.map { row ->
                val categories = row.categories
                    ?.split('\u001f')
                    ?.map(String::trim)
                    ?.filter(String::isNotEmpty)
                    .orEmpty()
                // Shift the stored instants by the source's EPG offset.
                val start = row.startAt + offset
                val stop = row.stopAt + offset
                GuideProgramme(
                    id = row.id,
                    start = start,
                    stop = stop,
                    title = row.title,
                    subtitle = row.subtitle,
                    category = categories.firstOrNull(),
                    genre = Genre.classify(categories),
                    hasDescription = row.hasDescription,
                    categoryCount = categories.size,
                    programmeKey = row.programmeKey,
                )
            }
            result[channelId] = Schedules.clean(programmes)
        }
        return result
    }

    /**
     * Resolve [query] to the live channels of [spec] that match it, returned as a named list of their
     * ids.
     */
    suspend fun searchChannels(
        source: GuideSource,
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
        val max = epg?.maxDurationMs ?: 86_400_000L
        val namePattern = "%" + escape(SortNames.of(query)) + "%"
        val titlePattern = "%" + escape(query.trim()) + "%"

        val pool: List<RankedChannel> = when (spec) {
            is ListSpec.Group -> live.searchScope(spec.groupId, namePattern, id, snapshot, min - max, end, min, titlePattern)
            is ListSpec.All -> live.searchAll(namePattern, profile(), id, snapshot, min - max, end, min, titlePattern)
            is ListSpec.Ungrouped -> emptyList()
            // A named list searches nothing.
            is ListSpec.Named -> emptyList()
        }
        // The matches keep the order the query returned them in.
        return ListSpec.Named(id, pool.map { it.id }.toLongArray())
    }
}
