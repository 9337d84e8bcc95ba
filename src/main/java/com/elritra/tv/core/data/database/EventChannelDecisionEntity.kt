/*
 * Stores one decision per event and channel key. The composite primary key admits a single row for
 * each pair, stamped with updated_at.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "event_channel_decision", primaryKeys = ["event_id", "channel_key"])
data class EventChannelDecisionEntity(
    @ColumnInfo(name = "event_id") val eventId: String,
    @ColumnInfo(name = "channel_key") val channelKey: String,
    val decision: String,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
)
