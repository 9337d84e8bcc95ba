/*
 * Room projection of a key with its completed flag and updated_at value.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo

data class TickRow(val key: String, val completed: Boolean, @ColumnInfo(name = "updated_at") val updatedAt: Long)
