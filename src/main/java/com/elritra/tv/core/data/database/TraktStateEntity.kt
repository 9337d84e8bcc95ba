package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A profile's Trakt state for one title or episode. */
@Entity(tableName = "trakt_state", primaryKeys = ["profile_id", "key"])
data class TraktStateEntity(
    @ColumnInfo(name = "profile_id") val profileId: String,
    val key: String,
    val kind: String,
    val tmdb: Long?,
    val imdb: String?,
    val season: Int?,
    val number: Int?,
    val progress: Double,
    val watched: Boolean,
    val plays: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
)
