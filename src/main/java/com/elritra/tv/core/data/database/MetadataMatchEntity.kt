package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** The metadata found for one title: its match status, ids, genre and replacements. */
@Entity(tableName = "metadata_match")
data class MetadataMatchEntity(
    @PrimaryKey @ColumnInfo(name = "content_key") val contentKey: String,
    @ColumnInfo(name = "media_type") val mediaType: String,
    val status: String,
    val provider: String?,
    @ColumnInfo(name = "external_id") val externalId: String?,
    val genre: String?,
    @ColumnInfo(name = "genres_version") val genresVersion: Int,
    @ColumnInfo(name = "replacement_title") val replacementTitle: String?,
    @ColumnInfo(name = "replacement_poster") val replacementPoster: String?,
    @ColumnInfo(name = "replace_provider_poster") val replaceProviderPoster: Boolean,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
    val backdrop: String?,
)
