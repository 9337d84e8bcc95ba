/*
 * Immutable value holding a programme's id, title, optional subtitle and its startAt and stopAt
 * values.
 */
package com.elritra.tv.core.data.database

internal data class NowProgrammeRow(
    val id: Long,
    val title: String,
    val subtitle: String?,
    val startAt: Long,
    val stopAt: Long,
)
