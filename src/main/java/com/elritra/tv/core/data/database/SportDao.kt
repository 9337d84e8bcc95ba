/*
 * Writes sport, tracking and add-on rows through thirteen insert methods, each tied by index to
 * one adapter, and prunes expired feeds and past quota days. The implementation runs every write
 * on a writable connection inside a transaction. dropStale runs both deletes in one transaction so
 * they apply together.
 */
package com.elritra.tv.core.data.database

import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending

import com.elritra.tv.feature.discover.store.CatalogPrefEntity
import com.elritra.tv.feature.discover.store.InstallationEntity
import com.elritra.tv.feature.discover.store.LibraryEntity
import com.elritra.tv.feature.discover.store.ProgressEntity

/** The sport DAO: one insert for each statement of [SportDaoInsertAdapter], and the drop of stale rows. */
interface SportDao {
    suspend fun insertFeed(e: SportFeedEntity)
    suspend fun insertQuota(e: SportQuotaEntity)
    suspend fun insertDecision(e: EventChannelDecisionEntity)
    suspend fun insertTraktState(e: TraktStateEntity)
    suspend fun insertWatchProgress(e: WatchProgressEntity)
    suspend fun insertReminder(e: ReminderEntity)
    suspend fun insertDecisionIfAbsent(e: EventChannelDecisionEntity)
    suspend fun insertTeamAlias(e: TeamAliasEntity)
    suspend fun insertMetadataMatch(e: MetadataMatchEntity)
    suspend fun insertCatalogPref(e: CatalogPrefEntity)
    suspend fun insertInstallation(e: InstallationEntity)
    suspend fun insertLibrary(e: LibraryEntity)
    suspend fun insertProgress(e: ProgressEntity)
    suspend fun deleteFeedsStaleBefore(now: Long)
    suspend fun deleteQuotaBefore(utcDay: Long)

    /** Drops the sport feeds whose stale_until has passed, and the quota rows of earlier UTC days. */
    suspend fun dropStale(now: Long) {
        deleteFeedsStaleBefore(now)
        // Converts milliseconds to a whole UTC day: now = 172_800_000 gives day 2, so quota rows
        // of days 0 and 1 are deleted.
        deleteQuotaBefore(now / 86_400_000L)
    }
}

/** [SportDao] as Room generates it: inserts through [SportDaoInsertAdapter], dropStale through [dropStaleBody]. */
class SportDao_Impl(private val db: RoomDatabase) : SportDao {
    /**
     * One adapter per insert, each built with its own index as a byte argument; that index must
     * match the number passed in the override below.
     */
    private val adapters = Array(13) { SportDaoInsertAdapter(it.toByte()) }

    /**
     * The flags false and true mean the call is not read-only and runs in a transaction.
     */
    private suspend fun insert(classId: Int, e: Any) = performSuspending(db, false, true) { adapters[classId].insert(it, e) }

    /**
     * Binds the single placeholder to value and steps once; use closes the statement even when
     * step throws.
     */
    private suspend fun delete(sql: String, value: Long): Unit = performSuspending(db, false, true) { c ->
        c.prepare(sql).use { it.bindLong(1, value); it.step() }
    }

    override suspend fun insertFeed(e: SportFeedEntity) = insert(0, e)
    override suspend fun insertQuota(e: SportQuotaEntity) = insert(1, e)
    /**
     * insertDecision and insertDecisionIfAbsent take the same entity but use adapters 2 and 6, so
     * swapping those indices swaps the two statements.
     */
    override suspend fun insertDecision(e: EventChannelDecisionEntity) = insert(2, e)
    override suspend fun insertTraktState(e: TraktStateEntity) = insert(3, e)
    override suspend fun insertWatchProgress(e: WatchProgressEntity) = insert(4, e)
    override suspend fun insertReminder(e: ReminderEntity) = insert(5, e)
    override suspend fun insertDecisionIfAbsent(e: EventChannelDecisionEntity) = insert(6, e)
    override suspend fun insertTeamAlias(e: TeamAliasEntity) = insert(7, e)
    override suspend fun insertMetadataMatch(e: MetadataMatchEntity) = insert(8, e)
    override suspend fun insertCatalogPref(e: CatalogPrefEntity) = insert(9, e)
    override suspend fun insertInstallation(e: InstallationEntity) = insert(10, e)
    override suspend fun insertLibrary(e: LibraryEntity) = insert(11, e)
    override suspend fun insertProgress(e: ProgressEntity) = insert(12, e)
    override suspend fun deleteFeedsStaleBefore(now: Long) = delete("DELETE FROM `sport_feed` WHERE `stale_until` < ?", now)
    override suspend fun deleteQuotaBefore(utcDay: Long) = delete("DELETE FROM `sports_provider_quota` WHERE `utc_day` < ?", utcDay)
    /**
     * The override wraps the interface's default body, reached through super, in one transaction.
     */
    override suspend fun dropStale(now: Long) = performInTransactionSuspending(db, dropStaleBody(now) { super.dropStale(it) })
}
