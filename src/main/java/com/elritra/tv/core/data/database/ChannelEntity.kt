package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A live channel of a source; [streamUrlEnc] is its stream address sealed by the secret cipher. */
@Entity(tableName = "channel", indices = [Index(value = ["key"], unique = true)])
data class ChannelEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val key: String,
    val sourceId: String,
    val groupId: Long?,
    val name: String,
    /** The folded name that searches match (SortNames.of). */
    val sortName: String,
    val number: Int?,
    val logoUrl: String?,
    val epgId: String?,
    val streamUrlEnc: String,
    val catchupType: String?,
    val catchupSource: String?,
    val catchupDays: Int?,
    val catchupTz: String?,
    val xtreamStreamId: String?,
    val playlistOrder: Int,
    val hidden: Boolean,
)
