/*
 * Deletes fixed databases and shared-preference files on the IO dispatcher: run removes everything
 * in DATABASES, then everything in PREFERENCES through deletePreferences, which picks a deletion
 * path by API level.
 */
package com.elritra.tv.app.migration

import android.content.Context
import android.os.Build

import com.elritra.tv.app.AppGraph
import com.elritra.tv.app.discover.Beta23DiscoverImport
import com.elritra.tv.core.data.security.EnvelopeSpec

import java.io.File

import kotlinx.coroutines.withContext

class Beta23Cleanup(val graph: AppGraph) {
    /**
     * Names with no database behind them are passed over, as deleteDatabase just returns false.
     */
    suspend fun run() = withContext(graph.dispatchers.io) {
        DATABASES.forEach { graph.app.deleteDatabase(it) }
        PREFERENCES.forEach { deletePreferences(it) }
    }

    fun deletePreferences(name: String) {
        val context = graph.app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(name)
            return
        }
        // Before API 24 there is no deleteSharedPreferences: clear the prefs, then remove the backing XML file.
        val file = File(context.applicationInfo.dataDir, "shared_prefs/$name.xml")
        // No XML file means nothing is stored under this name, so there is nothing to clear or
        // delete.
        if (!file.exists()) return
        val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // commit writes synchronously, so the clear is finished before the file is deleted.
        prefs.edit().clear().commit()
        file.delete()
    }

    companion object {
        @JvmField
        val DATABASES = listOf("streammate.db") + Beta23DiscoverImport.DATABASES

        @JvmField
        val PREFERENCES = listOf(
            "streammate_secure_sources",
            "sportmate_secure_settings",
            "trakt_accounts",
            "elritra_addon_ui",
            EnvelopeSpec.BETA23_MAIN.prefsFile,
            EnvelopeSpec.BETA23_DISCOVER.prefsFile,
        )
    }
}
