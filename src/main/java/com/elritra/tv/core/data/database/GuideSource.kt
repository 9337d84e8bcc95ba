package com.elritra.tv.core.data.database

/** Guide view of a source: its time offset and guide snapshot. */
data class GuideSource(
    val id: String,
    val epgOffsetMinutes: Int,
    /** Guide snapshot time of this source; null = none. */
    val epgSnapshot: Long?,
)
