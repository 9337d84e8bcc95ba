/*
 * Room entity that stores each provider's request count per UTC day, with a nullable remaining
 * count and an exhausted flag.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows one row per provider per utc_day.
 */
@Entity(tableName = "sports_provider_quota", primaryKeys = ["provider", "utc_day"])
data class SportQuotaEntity(
    val provider: String,
    @ColumnInfo(name = "utc_day") val utcDay: Long,
    val requests: Int,
    val remaining: Int?,
    val exhausted: Boolean,
)
