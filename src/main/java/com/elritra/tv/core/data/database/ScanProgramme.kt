package com.elritra.tv.core.data.database

/** One programme row for a scan preparation. */
data class ScanProgramme(
    val id: Long,
    val epgId: String,
    val startAt: Long,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val programmeKey: String,
)
