package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A VOD title (movie or series) of a source; [key] is "movie:<source>:<id>" or "series:<source>:<id>". */
@Entity(tableName = "title", indices = [Index(value = ["key"], unique = true)])
data class TitleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val key: String,
    val sourceId: String,
    val groupId: Long?,
    val workKey: String?,
    val name: String,
    val year: Int?,
    val ratingX10: Int?,
    val posterUrl: String?,
    val providerOrder: Int,
    val visible: Boolean,
)
