/*
 * Room projection of a film with its work key, name, year and poster.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo

data class TraktFilmCopy(
    val key: String,
    val workKey: String,
    val name: String,
    @ColumnInfo(name = "replacementTitle") val replacementTitle: String?,
    val year: Int?,
    val posterUrl: String?,
    @ColumnInfo(name = "replacementPoster") val replacementPoster: String?,
    @ColumnInfo(name = "replacePoster") val replacePoster: Boolean,
)
