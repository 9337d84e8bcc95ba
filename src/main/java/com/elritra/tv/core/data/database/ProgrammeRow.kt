/*
 * Holds one programme's listing fields, with a flag in place of any description text.
 */
package com.elritra.tv.core.data.database

data class ProgrammeRow(
    val id: Long,
    val epgId: String,
    val startAt: Long,
    val stopAt: Long,
    val title: String,
    val subtitle: String?,
    val hasDescription: Boolean,
    val categories: String?,
    val programmeKey: String,
)
