/*
 * Records the latest refresh result per source and kind, one row per pair by the composite key. It
 * exposes the whole table as a Flow.
 */
package com.elritra.tv.core.data.database

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

/** A source's refresh of one kind; error args are newline-separated. */
@Entity(tableName = "source_status", primaryKeys = ["source_id", "kind"])
data class SourceStatusEntity(
    @ColumnInfo(name = "source_id") val sourceId: String,
    val kind: String,
    val status: String,
    @ColumnInfo(name = "error_code") val errorCode: String?,
    @ColumnInfo(name = "error_args") val errorArgs: String?,
    @ColumnInfo(name = "item_count") val itemCount: Int,
    @ColumnInfo(name = "consecutive_failures") val consecutiveFailures: Int,
)

@Dao
interface SourceStatusDao {
    /**
     * Room re-emits the full list whenever source_status changes.
     */
    @Query("SELECT * FROM source_status")
    fun observe(): Flow<List<SourceStatusEntity>>
}
