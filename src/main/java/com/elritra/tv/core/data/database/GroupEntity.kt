package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A provider group of a source in one room (live, movies, series). */
@Entity(tableName = "source_group")
data class GroupEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val sourceId: String,
    val room: String,
    val groupKey: String,
    val name: String,
    val providerOrder: Int,
    val position: Int,
    val sortMode: String?,
    val shown: Boolean,
)
