package com.elritra.tv.core.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

/** The app's Room database: every table of the app, and the DAOs that read and write them. */
@Database(
    entities = [
        MetadataCacheEntity::class,
        MetadataPinEntity::class,
        MetadataQueueEntity::class,
        ProfileAllowedGroupEntity::class,
        SportFeedEntity::class,
        SportQuotaEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class ElritraDatabase : RoomDatabase()
