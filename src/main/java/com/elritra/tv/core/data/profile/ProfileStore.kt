package com.elritra.tv.core.data.profile

import com.elritra.tv.core.data.database.ElritraDatabase
import com.elritra.tv.core.data.prefs.AppPreferences

/** The app's profiles: which one is active, and their restrictions. */
class ProfileStore(private val db: ElritraDatabase, private val preferences: AppPreferences) {
    val activeId: String? get() = preferences.activeProfileId

    suspend fun restrictedIds(): List<String> = db.profiles().restrictedIds()

    suspend fun remove(profileId: String) = db.profiles().remove(profileId)
}
