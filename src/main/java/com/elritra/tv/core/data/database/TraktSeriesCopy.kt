/*
 * Holds one series row read through Room, pairing a show id, key and name with optional
 * replacement title and poster values.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo

data class TraktSeriesCopy(
    @ColumnInfo(name = "trakt_tmdb_show_id") val tmdb: String,
    val id: Long,
    val key: String,
    val name: String,
    @ColumnInfo(name = "replacement_title") val replacementTitle: String?,
    val posterUrl: String?,
    @ColumnInfo(name = "replacement_poster") val replacementPoster: String?,
    @ColumnInfo(name = "replace_poster") val replacePoster: Boolean,
)
