/*
 * Room projection of the trakt_external_provider and trakt_external_id columns; either may be
 * null.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo

data class TraktMatchRow(
    @ColumnInfo(name = "trakt_external_provider") val provider: String?,
    @ColumnInfo(name = "trakt_external_id") val externalId: String?,
)
