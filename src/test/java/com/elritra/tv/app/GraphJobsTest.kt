/*
 * Exercises jobs reached through the app graph: backup restore, time-zone listing, profile
 * removal, language lookup, sealed secrets and source-health mapping. Most suspending calls go
 * through run, which starts them in the graph's own scope and pumps the Robolectric main looper
 * until they finish. Tables are put into exact states with raw SQL.
 */
package com.elritra.tv.app

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.os.Looper

import com.elritra.tv.core.data.backup.BackupPayload
import com.elritra.tv.core.data.database.ProfileAllowedGroupEntity
import com.elritra.tv.core.data.database.ProfileEntity
import com.elritra.tv.core.data.security.EnvelopeCipher
import com.elritra.tv.core.data.security.EnvelopeSpec
import com.elritra.tv.core.data.security.SecretStore
import com.elritra.tv.core.model.error.AppError
import com.elritra.tv.core.model.source.RefreshKind
import com.elritra.tv.core.model.source.RefreshState
import com.elritra.tv.core.model.source.SourceHealth
import com.elritra.tv.feature.settings.BackupOutcome

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class GraphJobsTest {
    private val app = RuntimeEnvironment.getApplication() as ElritraApp
    private val graph = app.graph

    /**
     * Polls every 5 ms and idles the paused main looper each time, because a job that waits on
     * main-thread work would otherwise never complete. runBlocking only collects the result or
     * rethrows the job's failure.
     */
    private fun <T> run(block: suspend () -> T): T {
        val job = graph.appScope.async { block() }
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return runBlocking { job.await() }
    }

    @Test
    fun restoreReappliesStateOnlyWhenTheActiveProfileEndsUpRestricted() {
        val settings = graph.backupSettings
        assertEquals(BackupOutcome.Failed(null), run { settings.restore() })
        graph.data.preferences.activeProfileId = "kid"
        // Restores two profiles with one allowed-group row for the restricted one, then returns
        // the class of the next started activity or null. nextStartedActivity removes it from the
        // queue, so each call sees only its own restart.
        fun restore(restricted: String): String? {
            val profiles = listOf(ProfileEntity("kid", "Kid"), ProfileEntity("me", "Me"))
            settings.pending = BackupPayload(profiles, listOf(ProfileAllowedGroupEntity(restricted, "live", "news")), mapOf("zone" to "UTC", "metadata_enabled" to "true"))
            assertEquals(BackupOutcome.Restored, run { settings.restore() })
            return shadowOf(app).nextStartedActivity?.component?.className
        }
        // With kid active and only me restricted, nothing restarts, yet the zone and metadata
        // settings from the payload are still written.
        assertNull(restore("me"))
        assertEquals("UTC", graph.data.preferences.prefs.getString("zone", null))
        assertTrue(graph.data.preferences.metadataEnabled)
        // Here the active profile ends up restricted, so the activity restarts; the next restore
        // lifts kid's restriction and starts nothing.
        assertEquals(MainActivity::class.java.name, restore("kid"))
        assertNull(restore("me"))
    }

    @Test
    fun zonesListUtcAndRegionsByOffsetThenLabel() {
        val ids = run { graph.generalSettings.zones() }.map { it.id }
        // Honolulu is ten hours behind UTC and Tokyo nine ahead; Abidjan, Reykjavik and UTC share
        // offset zero and are ordered by label. A missing zone gives index -1, which breaks the
        // strictly rising check, so the check also proves that each zone is listed.
        val order = listOf("Pacific/Honolulu", "Africa/Abidjan", "Atlantic/Reykjavik", "UTC", "Asia/Tokyo").map(ids::indexOf)
        assertTrue(order.toString(), order[0] >= 0 && order.zipWithNext().all { (a, b) -> a < b })
        assertTrue(ids.none { it.startsWith("Etc/") || it.startsWith("SystemV/") || it == "GMT" })
    }

    @Test
    fun removeLeavesNoneOfTheProfilesRowsAndRestrictionsFollow() {
        val settings = graph.generalSettings
        val sql = graph.db.openHelper.writableDatabase
        val tables = listOf("profile", "profile_allowed_group", "recent_channel", "watch_progress", "trakt_state",
            "addon_installation", "addon_library", "addon_progress", "addon_catalog_pref")
        fun rows(t: String) = sql.query("SELECT * FROM $t").use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
        assertFalse(run { settings.anyRestricted() })
        // Adds one row per profile to every table, with every column holding the profile id; the
        // column count comes from the cursor, so the same insert fits each table.
        for (p in listOf("kid", "me")) tables.forEach { t ->
            val n = sql.query("SELECT * FROM $t").use { it.columnCount }
            sql.execSQL("INSERT INTO $t VALUES (${List(n) { "'$p'" }.joinToString()})")
        }
        run { graph.secrets.write("trakt_token_kid", "token") }
        assertTrue(run { settings.anyRestricted() })
        run { settings.remove("kid") }
        // Each table keeps only the row of me, and the Trakt token sealed under kid's key is gone
        // as well.
        tables.forEach { assertEquals(it, listOf("me"), rows(it)) }
        assertNull(run { graph.secrets.read("trakt_token_kid") })
        run { settings.remove("me") }
        assertFalse(run { settings.anyRestricted() })
    }

    @Test
    fun languageTagFromTheLocaleManagerFrom33AndTheStoredTagBefore() {
        app.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList.forLanguageTags("de-DE")
        graph.data.preferences.languageTag = "fr-CA"
        assertEquals("de-DE", run { graph.generalSettings.languageTag() })
        // Pretending to run on API 32, before LocaleManager exists, makes the stored tag the
        // answer; finally sets the level back to 35 even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            assertEquals("fr-CA", run { graph.generalSettings.languageTag() })
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun secretReadsBackFromANewStoreAndATamperedOneReadsNull() = runBlocking {
        graph.secrets.write("token", "s3cret")
        // A second store built over the same preferences reads the value back, so the sealed value
        // lives in the preferences and not in the first store's memory.
        val store = SecretStore(app, EnvelopeCipher(app, EnvelopeSpec.CURRENT), Dispatchers.IO)
        assertEquals("s3cret", store.read("token"))
        val prefs = app.getSharedPreferences("elritra_secure_settings", Context.MODE_PRIVATE)
        val sealed = prefs.getString("token", null)!!
        // Swaps the character at index 20 between A and B, which always changes it; the tampered
        // envelope then reads as null instead of throwing.
        prefs.edit().putString("token", sealed.replaceRange(20, 21, if (sealed[20] == 'A') "B" else "A")).commit()
        assertNull(store.read("token"))
    }

    @Test
    fun healthFollowsTheStatusRows() = runBlocking {
        val rows = listOf(
            "'a', 'epg', 'failed', 'http_status', '404'",
            "'b', 'epg', 'odd', 'http_status', '404'",
            "'c', 'epg', 'failed', 'metadata_http', 'tmdb' || char(10) || '429'",
            "'d', 'epg', 'failed', 'http_status', 'x'",
            "'e', 'epg', 'failed', 'nope', NULL",
            "'f', 'odd', 'failed', 'unknown', NULL",
        )
        val sql = graph.db.openHelper.writableDatabase
        val got = withTimeout(5000) {
            graph.refreshStatus.observe().onEach {
                // All six rows go in one transaction on the IO dispatcher when the first, empty
                // list arrives, so the next emission carries them together; withTimeout ends the
                // wait after five seconds.
                if (it.isEmpty()) withContext(Dispatchers.IO) { graph.db.runInTransaction { rows.forEach { sql.execSQL("INSERT INTO source_status VALUES ($it, 7, 2)") } } }
            }.first { it.isNotEmpty() }
        }
        fun health(id: String, error: AppError?, state: RefreshState = RefreshState.FAILED) = SourceHealth(id, RefreshKind.EPG, state, error, 7, 2)
        val expected = listOf(
            health("a", AppError.HttpStatus(404)),
            health("b", null, RefreshState.IDLE),
            health("c", AppError.MetadataHttp("tmdb", 429)),
            health("d", AppError.Unknown),
            health("e", AppError.Unknown),
        )
        // Row f, whose refresh kind is unknown, is dropped. An unknown state becomes IDLE with no
        // error, a non-numeric status or an unknown error code becomes Unknown, and the metadata
        // detail splits at the newline into provider and status.
        assertEquals(expected, got)
    }
}
