package com.elritra.tv.feature.discover.store

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A profile's order and visibility of one addon catalogue. */
@Entity(tableName = "addon_catalog_pref", primaryKeys = ["profile_id", "catalog_key"])
data class CatalogPrefEntity(
    @ColumnInfo(name = "profile_id") val profileId: String,
    @ColumnInfo(name = "catalog_key") val catalogKey: String,
    val position: Int?,
    val hidden: Boolean,
)

/** An addon installed for a profile. */
@Entity(tableName = "addon_installation")
data class InstallationEntity(
    @PrimaryKey @ColumnInfo(name = "installation_id") val installationId: String,
    @ColumnInfo(name = "profile_id") val profileId: String,
    val fingerprint: String,
    val payload: String,
    val enabled: Boolean,
    val position: Long,
    val revision: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
)

/** A title a profile added to its addon library. */
@Entity(tableName = "addon_library", primaryKeys = ["profile_id", "key"])
data class LibraryEntity(
    val key: String,
    @ColumnInfo(name = "profile_id") val profileId: String,
    val payload: String,
    @ColumnInfo(name = "added_at") val addedAt: Long,
)

/** A profile's progress on an addon title. */
@Entity(tableName = "addon_progress", primaryKeys = ["profile_id", "key"])
data class ProgressEntity(
    val key: String,
    @ColumnInfo(name = "profile_id") val profileId: String,
    val payload: String,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
    @ColumnInfo(name = "title_key") val titleKey: String,
    val resumable: Boolean,
)
