/*
 * Room projection that identifies an episode only by series_key, season and number.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo

data class TraktEpisodeRow(
    @ColumnInfo(name = "series_key") val seriesKey: String,
    val season: Int,
    val number: Int,
)
