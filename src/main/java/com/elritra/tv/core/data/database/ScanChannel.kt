package com.elritra.tv.core.data.database

/** One channel reference within a scan. */
data class ScanChannel(
    val id: Long,
    val key: String,
    val sourceId: String,
    val name: String,
    val epgId: String?,
)
