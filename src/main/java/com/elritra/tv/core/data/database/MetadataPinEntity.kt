package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A pinned metadata choice: one pin per [contentKey]. */
@Entity(tableName = "metadata_pins")
data class MetadataPinEntity(
    @PrimaryKey val contentKey: String,
    val workKey: String?,
    val provider: String,
    val externalId: String,
    val mediaType: String,
    val pinnedAt: Long,
)
