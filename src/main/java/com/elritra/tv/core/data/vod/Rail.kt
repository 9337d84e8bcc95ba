package com.elritra.tv.core.data.vod

import com.elritra.tv.core.model.org.OrgSort

/** A wall's group rail, with the "your list" shortcut's shown flag and position. */
data class Rail(
    val groups: List<RailGroup>,
    val yourListShown: Boolean,
    val yourListPosition: Long?,
    val manualOrder: Boolean,
)

/** Provider groups merged under one [label]: their ids, summed [size], first [position] and sort. */
data class RailGroup(
    val label: String,
    val groupIds: List<Long>,
    val size: Int,
    val position: Int,
    val order: OrgSort,
)
