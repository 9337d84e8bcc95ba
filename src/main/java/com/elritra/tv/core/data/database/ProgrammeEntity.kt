package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A guide programme of a source's guide snapshot; [categories] are joined by \u001f. */
@Entity(tableName = "programme", indices = [Index(value = ["sourceId", "snapshot", "epgId", "startAt"])])
data class ProgrammeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val sourceId: String,
    val snapshot: Long,
    val epgId: String,
    val startAt: Long,
    val stopAt: Long,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val categories: String?,
    val programmeKey: String,
)
