/*
 * Gathers general settings operations over an AppGraph: a sorted time-zone list, profile checks
 * and removal, and the current app language tag. Preferences, the profile store and the io
 * dispatcher are read from the graph on each access, not cached.
 */
package com.elritra.tv.app.settings

import android.app.LocaleManager
import android.os.Build
import com.elritra.tv.app.AppGraph
import com.elritra.tv.core.data.prefs.AppPreferences
import com.elritra.tv.core.data.prefs.LocaleStore
import com.elritra.tv.core.data.profile.ProfileStore
import com.elritra.tv.core.model.settings.TimeZones
import com.elritra.tv.core.model.settings.ZoneRow
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AppGeneralSettings(private val graph: AppGraph, private val applyLanguage: (String?) -> Unit) {
    val prefs: AppPreferences get() = graph.data.preferences
    val io: CoroutineDispatcher get() = graph.dispatchers.io

    suspend fun zones(): List<ZoneRow> = withContext(io) {
        val ids = ZoneId.getAvailableZoneIds()
        val now = Instant.now()
        // Keep UTC and region-style ids, skipping the legacy Etc/ and SystemV/ aliases
        ids.filter { it == "UTC" || ('/' in it && !it.startsWith("Etc/") && !it.startsWith("SystemV/")) }
            .mapNotNull { id -> runCatching { TimeZones.row(id, now) }.getOrNull() }
            .sortedWith(compareBy<ZoneRow>({ it.offsetSeconds }, { it.label }))
    }

    suspend fun anyRestricted() = store.restrictedIds().isNotEmpty()

    private val store: ProfileStore get() = graph.data.profiles

    suspend fun remove(profileId: String) {
        store.remove(profileId)
        // Integrations are optional, so each cleanup runs only when the graph provides it, after
        // the stored profile is gone.
        graph.discover?.forgetProfile(profileId)
        graph.trakt?.disconnect(profileId)
    }

    suspend fun languageTag(): String? = withContext(io) {
        // API 33+ reads the platform per-app locale; older versions use LocaleStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // LocaleList.get returns null when no app locale is set, giving a null tag.
            graph.app.getSystemService(LocaleManager::class.java).applicationLocales[0]?.toLanguageTag()
        } else {
            LocaleStore(graph.app).languageTag()
        }
    }
}
