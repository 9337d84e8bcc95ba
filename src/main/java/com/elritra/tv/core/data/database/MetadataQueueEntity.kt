package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the metadata refresh queue, one per [contentKey]. */
@Entity(tableName = "metadata_queue")
data class MetadataQueueEntity(
    @PrimaryKey val contentKey: String,
    val mediaType: String,
    val title: String,
    val year: Int?,
    val targetVersion: Int,
    val state: String,
    val attempts: Int,
    val nextAttemptAt: Long,
    val priority: Int,
    val stamp: Long,
)
