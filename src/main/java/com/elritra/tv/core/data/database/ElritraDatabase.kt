/*
 * Declares the Room schema of every entity table and the DAO accessors that Room implements for
 * the abstract methods. The app opens it once as elritra.db.
 */
package com.elritra.tv.core.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.elritra.tv.feature.discover.store.AddonDao
import com.elritra.tv.feature.discover.store.CatalogPrefEntity
import com.elritra.tv.feature.discover.store.InstallationEntity
import com.elritra.tv.feature.discover.store.LibraryEntity
import com.elritra.tv.feature.discover.store.ProgressEntity

/** The app's Room database: every table of the app, and the DAOs that read and write them. */
@Database(
    entities = [
        MetadataCacheEntity::class,
        MetadataPinEntity::class,
        MetadataQueueEntity::class,
        ProfileAllowedGroupEntity::class,
        SportFeedEntity::class,
        SportQuotaEntity::class,
        EventChannelDecisionEntity::class,
        TraktStateEntity::class,
        WatchProgressEntity::class,
        MetadataMatchEntity::class,
        ReminderEntity::class,
        TeamAliasEntity::class,
        CatalogPrefEntity::class,
        InstallationEntity::class,
        LibraryEntity::class,
        ProgressEntity::class,
        SourceEntity::class,
        ChannelEntity::class,
        ProgrammeEntity::class,
        GroupEntity::class,
        TitleEntity::class,
        RecentChannelEntity::class,
        OrganizationRuleEntity::class,
        ProfileEntity::class,
        SourceStatusEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * At version 1 with no migrations given to the builder, changing any entity's columns needs a
 * version bump and a migration, or existing installs fail Room's schema check on open.
 */
abstract class ElritraDatabase : RoomDatabase() {
    abstract fun walls(): WallDao
    abstract fun organization(): OrganizationDao
    abstract fun library(): LibraryDao
    abstract fun viewer(): ViewerDao
    /**
     * Internal, so only this module's code, such as HomeReads, can reach the home queries.
     */
    internal abstract fun home(): HomeDao
    abstract fun live(): LiveDao
    abstract fun player(): PlayerDao
    abstract fun metadata(): MetadataDao
    /**
     * Not abstract: each call builds a new SportDao_Impl bound to this database rather than
     * returning a cached instance.
     */
    fun sport(): SportDao = SportDao_Impl(this)
    abstract fun profiles(): ProfileDao
    abstract fun addons(): AddonDao
    abstract fun sourceStatus(): SourceStatusDao
}
