/*
 * Keeps profiles and their per-profile rows. Restore and remove each run their deletes and writes
 * inside one transaction, so a failure leaves no half-applied change.
 */
package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert

/** Profiles and their rows; a profile with allowed groups is restricted. */
@Dao
abstract class ProfileDao {
    /**
     * Profiles with at least one allowed group, each id once.
     */
    @Query("SELECT DISTINCT profileId FROM profile_allowed_group")
    abstract suspend fun restrictedIds(): List<String>

    @Upsert
    abstract suspend fun upsert(profiles: List<ProfileEntity>, allowed: List<ProfileAllowedGroupEntity>)

    /** Each restored profile ends up with exactly the backup's restrictions. */
    @Transaction
    open suspend fun restore(profiles: List<ProfileEntity>, allowed: List<ProfileAllowedGroupEntity>) {
        // Clearing first means groups dropped from the backup do not linger; profiles absent from
        // the backup keep their rows.
        profiles.forEach { deleteAllowed(it.id) }
        upsert(profiles, allowed)
    }

    @Query("DELETE FROM profile WHERE id = :id")
    abstract suspend fun delete(id: String)

    @Query("DELETE FROM profile_allowed_group WHERE profileId = :id")
    abstract suspend fun deleteAllowed(id: String)

    @Query("DELETE FROM recent_channel WHERE profileId = :id")
    abstract suspend fun deleteRecent(id: String)

    @Query("DELETE FROM watch_progress WHERE profile_id = :id")
    abstract suspend fun deleteProgress(id: String)

    @Query("DELETE FROM trakt_state WHERE profile_id = :id")
    abstract suspend fun deleteTraktState(id: String)

    @Transaction
    open suspend fun remove(id: String) {
        // Deletes the profile, then its allowed groups, recent channels and watch progress, by id.
        delete(id)
        deleteAllowed(id)
        deleteRecent(id)
        deleteProgress(id)
    }
}
