/*
 * Restores profiles and their allowed groups through the profile DAO, then writes each setting
 * into shared preferences. Any exception becomes Failed with its message; otherwise the result is
 * Restored.
 */
package com.elritra.tv.app.settings

import android.content.Context
import com.elritra.tv.app.ElritraApp
import com.elritra.tv.core.data.backup.BackupPayload
import com.elritra.tv.core.data.prefs.AppPreferences
import com.elritra.tv.feature.settings.BackupOutcome

/** Writes a backup's profiles, their restrictions and its settings into the app's stores. */
class BackupService(private val context: Context) {
    suspend fun import(payload: BackupPayload): BackupOutcome = runCatching {
        val graph = (context as ElritraApp).graph
        graph.db.profiles().restore(payload.profiles, payload.allowedGroups)
        graph.data.preferences.prefs.edit().apply {
            // Keys listed in BOOLEANS are parsed with toBoolean, so only a case-insensitive "true"
            // stores true; commit writes synchronously.
            payload.settings.forEach { (key, value) -> if (key in AppPreferences.BOOLEANS) putBoolean(key, value.toBoolean()) else putString(key, value) }
        }.commit()
    }.fold({ BackupOutcome.Restored }, { BackupOutcome.Failed(it.message) })
}
