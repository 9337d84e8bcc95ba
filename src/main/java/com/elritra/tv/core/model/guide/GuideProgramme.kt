package com.elritra.tv.core.model.guide

/** A programme as the guide shows it: [start] and [stop] on the source's clock, its first category and genre. */
data class GuideProgramme(
    val id: Long,
    val start: Long,
    val stop: Long,
    val title: String,
    val subtitle: String?,
    val category: String?,
    val genre: Genre?,
    val hasDescription: Boolean,
    val categoryCount: Int,
    val programmeKey: String,
)
