/*
 * Room projection of an episode by key, season and number, with nullable name and
 * duration_seconds.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo

data class TraktEpisodeCopy(
    val key: String,
    val season: Int,
    val number: Int,
    val name: String?,
    @ColumnInfo(name = "duration_seconds") val durationSeconds: Int?,
)
