package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/** How far a profile watched one title or episode. */
@Entity(tableName = "watch_progress", primaryKeys = ["profile_id", "content_key"])
data class WatchProgressEntity(
    @ColumnInfo(name = "profile_id") val profileId: String,
    @ColumnInfo(name = "content_key") val contentKey: String,
    @ColumnInfo(name = "source_id") val sourceId: String,
    @ColumnInfo(name = "content_type") val contentType: String,
    @ColumnInfo(name = "work_key") val workKey: String?,
    @ColumnInfo(name = "series_key") val seriesKey: String?,
    @ColumnInfo(name = "position_ms") val positionMs: Long,
    @ColumnInfo(name = "duration_ms") val durationMs: Long,
    val completed: Boolean,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
)
