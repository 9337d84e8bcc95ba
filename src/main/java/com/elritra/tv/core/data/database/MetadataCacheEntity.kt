/*
 * Defines the Room table metadata_cache, whose rows hold a status, optional external id and
 * payload, a genres version, a details flag, and cache and expiry times.
 */
package com.elritra.tv.core.data.database

import androidx.room.Entity

/** A cached metadata lookup answer: one row per key+provider. */
@Entity(
    tableName = "metadata_cache",
    primaryKeys = ["lookupKey", "provider"],
)
data class MetadataCacheEntity(
    val lookupKey: String,
    val provider: String,
    val status: String,
    val externalId: String?,
    val payload: String?,
    val genresVersion: Int,
    val detailsLoaded: Boolean,
    val cachedAt: Long,
    val expiresAt: Long,
)
