/*
 * Checks that each sport DAO insert writes the expected row and that dropStale deletes only rows
 * older than the given time.
 */
package com.elritra.tv.core.data.database

import com.elritra.tv.app.ElritraApp
import com.elritra.tv.feature.discover.store.*

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SportDaoTest {
    val db = (RuntimeEnvironment.getApplication() as ElritraApp).graph.db
    val dao = db.sport()

    /**
     * Reads every row as its column values joined by ", ", with SQL NULL printed as null.
     */
    fun rows(t: String) = db.openHelper.readableDatabase.query("SELECT * FROM $t").use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString { "${c.getString(it)}" } else null }.toList()
    }

    suspend fun <T> check(t: String, e: T, insert: suspend (T) -> Unit) {
        insert(e)
        // Builds the expected row from the entity's data-class toString: each value after = up to
        // the next comma or bracket, with booleans as 1 and 0 the way SQLite stores them.
        // CatalogPrefEntity("p", "c", null, false) gives "p, c, null, 0". This holds only while
        // column order follows constructor order and no value contains a comma or bracket.
        val row = Regex("=([^,)]*)").findAll("$e").joinToString { it.groupValues[1] }.replace("true", "1")
        assertEquals(row.replace("false", "0"), rows(t).last())
    }

    @Test
    fun insertsEveryTable() = runBlocking {
        check("sport_feed", SportFeedEntity("f", "s", "l", 1, 2, 3, null, "a", "j"), dao::insertFeed)
        check("sports_provider_quota", SportQuotaEntity("a", 9, 7, null, true), dao::insertQuota)
        check("event_channel_decision", EventChannelDecisionEntity("e", "c", "y", 4), dao::insertDecision)
        check("trakt_state", TraktStateEntity("p", "k", "m", 5, "i", 1, 2, 0.5, true, 3, 6), dao::insertTraktState)
        check("watch_progress", WatchProgressEntity("p", "k", "s", "v", null, "w", 7, 8, false, 9), dao::insertWatchProgress)
        check("reminder", ReminderEntity("r", "v", "e", null, "t", "s", 10, 11), dao::insertReminder)
        check("event_channel_decision", EventChannelDecisionEntity("e2", "c", "n", 12), dao::insertDecisionIfAbsent)
        check("team_alias", TeamAliasEntity("s", "x", "y"), dao::insertTeamAlias)
        check("metadata_match", MetadataMatchEntity("k", "m", "o", "t", "6", "g", 2, "t", null, true, 13, "b"), dao::insertMetadataMatch)
        check("addon_catalog_pref", CatalogPrefEntity("p", "c", null, false), dao::insertCatalogPref)
        check("addon_installation", InstallationEntity("i", "p", "f", "j", true, 1, 2, 14), dao::insertInstallation)
        check("addon_library", LibraryEntity("k", "p", "j", 15), dao::insertLibrary)
        check("addon_progress", ProgressEntity("k", "p", "j", 16, "t", true), dao::insertProgress)
    }

    @Test
    fun dropStaleRemovesOnlyStaleRows() = runBlocking {
        // now is 9 days in milliseconds plus one second, so its day number is 9.
        val now = 9 * 86_400_000L + 1000
        for (t in now - 1..now + 1) dao.insertFeed(SportFeedEntity("$t", "s", "k", 0, 0, t, null, "a", null))
        for (d in 8L..10L) dao.insertQuota(SportQuotaEntity("a", d, 1, null, false))
        dao.dropStale(now)
        assertEquals(listOf("$now", "${now + 1}"), rows("sport_feed").map { it.substringBefore(",") })
        // Feeds at now and later survive and the one 1 ms older is deleted; the quota row for day
        // 8 is deleted while days 9 and 10 stay.
        assertEquals(listOf("9", "10"), rows("sports_provider_quota").map { it.split(", ")[1] })
    }
}
