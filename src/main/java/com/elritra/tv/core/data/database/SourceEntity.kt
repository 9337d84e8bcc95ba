package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A live/VOD source (playlist or Xtream account) and its playback and guide settings. */
@Entity(tableName = "source")
data class SourceEntity(
    @PrimaryKey val id: String,
    val name: String,
    val enabled: Boolean,
    val epgOffsetMinutes: Int,
    /** Guide snapshot now in use; null = no guide loaded. */
    val epgSnapshot: Long?,
    val connectionLimit: Int,
    val userAgent: String?,
    val referrer: String?,
)
