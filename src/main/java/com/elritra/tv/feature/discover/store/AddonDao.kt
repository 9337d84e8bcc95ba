/*
 * Clears one profile's rows from the four addon tables. forgetProfile runs the four deletes in one
 * transaction, so either all rows go or, if one delete throws, none do.
 */
package com.elritra.tv.feature.discover.store

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

/** The discover feature's addon rows of each profile. */
@Dao
abstract class AddonDao {
    @Query("DELETE FROM addon_installation WHERE profile_id = :id")
    abstract suspend fun deleteInstallations(id: String)

    @Query("DELETE FROM addon_library WHERE profile_id = :id")
    abstract suspend fun deleteLibrary(id: String)

    @Query("DELETE FROM addon_progress WHERE profile_id = :id")
    abstract suspend fun deleteProgress(id: String)

    @Query("DELETE FROM addon_catalog_pref WHERE profile_id = :id")
    abstract suspend fun deleteCatalogPrefs(id: String)

    @Transaction
    open suspend fun forgetProfile(profileId: String) {
        deleteInstallations(profileId)
        deleteLibrary(profileId)
        deleteProgress(profileId)
        deleteCatalogPrefs(profileId)
    }
}
