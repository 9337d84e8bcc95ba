/*
 * Defines the Room table sport_feed, which holds one row per unique key with its sport, kind,
 * source, timing values and an optional text payload.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each property maps to the column named in its annotation; payload and quotaRemaining are the
 * only nullable columns, so a row can exist without either.
 */
@Entity(tableName = "sport_feed")
public data class SportFeedEntity(
  @PrimaryKey
  @ColumnInfo(name = "key")
  public val key: String,
  @ColumnInfo(name = "sport")
  public val sport: String,
  @ColumnInfo(name = "kind")
  public val kind: String,
  @ColumnInfo(name = "fetched_at")
  public val fetchedAt: Long,
  @ColumnInfo(name = "expires_at")
  public val expiresAt: Long,
  @ColumnInfo(name = "stale_until")
  public val staleUntil: Long,
  @ColumnInfo(name = "quota_remaining")
  public val quotaRemaining: Int?,
  @ColumnInfo(name = "source")
  public val source: String,
  @ColumnInfo(name = "payload")
  public val payload: String?,
)
