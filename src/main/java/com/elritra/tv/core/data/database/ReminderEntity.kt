/*
 * Room stores each reminder as one row in the "reminder" table, keyed by string id, with nullable
 * event and channel references.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reminder")
data class ReminderEntity(
    @PrimaryKey
    val id: String,

    val kind: String,
    @ColumnInfo(name = "event_id")
    val eventId: String?,
    @ColumnInfo(name = "channel_key")
    val channelKey: String?,

    val title: String,

    val subtitle: String?,
    @ColumnInfo(name = "start_at")
    val startAt: Long,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
)
