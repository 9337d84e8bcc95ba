/*
 * Stores one watch time in Room for each profile and channel key pair.
 */
package com.elritra.tv.core.data.database

import androidx.room.Entity

@Entity(tableName = "recent_channel", primaryKeys = ["profileId", "channelKey"])
data class RecentChannelEntity(
    val profileId: String,
    val channelKey: String,
    val watchedAt: Long,
)
