/*
 * Covers home and live reads against a small seeded guide: recent channels with their current
 * programme, the continue-watching feed, schedule windows and channel search. All rows are raw SQL
 * inserts for profile p, and guide times come back shifted by an hour, 3.6M ms.
 */
package com.elritra.tv.core.data

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import com.elritra.tv.app.ElritraApp
import com.elritra.tv.core.data.database.GuideSource
import com.elritra.tv.core.data.home.NowProgramme
import com.elritra.tv.core.data.home.ResumeState
import com.elritra.tv.core.data.live.ListSpec
import com.elritra.tv.core.model.guide.Genre
import com.elritra.tv.core.model.guide.GuideProgramme
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class HomeAndLiveTest {
    private val graph = (RuntimeEnvironment.getApplication() as ElritraApp).graph.apply { data.preferences.activeProfileId = "p" }
    private val source = GuideSource("s", 60, 7)

    private fun sql(vararg rows: String) = rows.forEach { graph.db.openHelper.writableDatabase.execSQL("INSERT INTO $it") }
    private fun ch(i: Int, key: String, group: Int?, name: String, epg: String) =
        "channel VALUES ($i, '$key', 's', $group, '$name', '${name.lowercase()}', $i, NULL, '$epg', '', NULL, NULL, NULL, NULL, NULL, $i, 0)"
    private fun p(epg: String, start: Int, stop: Int) = "programme VALUES (NULL, 's', 7, '$epg', $start, $stop, 'News', NULL, NULL, 'Sport\u001f news ', '')"

    init {
        // The guide is an hour behind: around 10M, guide windows are [4.6M, 19M), search windows [6.4M, 17.2M).
        sql("source VALUES ('s', 'S', 1, 60, 7, 1, NULL, NULL), ('t', 'T', 1, 0, NULL, 1, NULL, NULL)",
            ch(1, "n", 1, "News One", "e1"), ch(2, "s", 1, "Sky", "e2"), ch(3, "b", 2, "BBC News", "e3"), ch(4, "z", 1, "Zed", "e4"),
            p("e1", 4_000_000, 4_600_000), p("e1", 4_500_000, 5_000_000), p("e1", 19_000_000, 20_000_000), p("e1", 18_999_999, 20_000_000),
            p("e2", 6_000_000, 6_500_000), p("e4", 6_000_000, 6_400_000))
    }

    @Test
    fun recentChannels() = runBlocking {
        // k2: blank epgId, k3: ended at now
        sql("recent_channel VALUES ('q', 'k7', 99)")
        for (i in 1..7) {
            val epg = if (i == 2) " " else "h$i"
            sql(ch(10 + i, "k$i", null, "C", epg), "recent_channel VALUES ('p', 'k$i', ${10 - i})", p(epg, 6_000_000, if (i == 3) 6_400_000 else 7_000_000))
        }
        val recent = graph.homeReads.recentChannels(10_000_000L)
        assertEquals((1..6).map { "k$it" }, recent.map { it.key })
        // The raw span 6M to 7M plus 3.6M gives 9.6M to 10.6M, which covers now at 10M.
        assertEquals(NowProgramme(7, "News", null, 9_600_000L, 10_600_000L), recent[0].current)
        // k2's epg id is blank, and k3 stops at 6.4M, exactly now once shifted, so neither has a
        // current programme.
        assertEquals(listOf(null, null), recent.slice(1..2).map { it.current })
    }

    @Test
    fun feedLoadsOnceChangesSettle() {
        // Row c, with both counts at 9 and its flag set, is left out, and b sorts before a by its
        // larger last column.
        sql("watch_progress VALUES ('p', 'a', 's', 'm', NULL, NULL, 1, 9, 0, 1), ('p', 'b', 's', 'm', NULL, NULL, 1, 9, 0, 2), ('p', 'c', 's', 'm', NULL, NULL, 9, 9, 1, 3)")
        val feed = graph.continueFeed
        // Advances the main looper 10 ms at a time until the feed leaves Loading.
        while (feed.state.value == ResumeState.Loading) { idleMainLooper(10, MILLISECONDS); Thread.sleep(10) }
        assertEquals(listOf("b", "a"), (feed.state.value as ResumeState.Loaded).items.map { it.contentKey })
    }

    @Test
    fun feedFailsIfStillLoadingAfterFiveSeconds() {
        // postToMainThread runs work inline and isMainThread is always true, so only the disk work
        // is held back.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = Unit // the database never answers
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        val feed = graph.continueFeed
        // Moves the looper clock forward five seconds while no query answers; the delegate is
        // reset before the assertion, so later tests get the default executor back.
        idleMainLooper(5, SECONDS)
        ArchTaskExecutor.getInstance().setDelegate(null)
        assertEquals(ResumeState.Failed, feed.state.value)
    }

    @Test
    fun schedules() = runBlocking {
        val guide = graph.live.loadSchedules(listOf("e1"), source, 10_000_000L)
        // Raw starts of 4.5M and 18,999,999 plus 3.6M give these values; 4.0M to 4.6M ends at the
        // window start and 19M starts at its end, so both are left out.
        assertEquals(listOf(8_100_000L, 22_599_999L), guide.getValue("e1").map { it.start })
        assertEquals(GuideProgramme(2, 8_100_000, 8_600_000, "News", null, "Sport", Genre.SPORTS, false, 2, ""), guide.getValue("e1")[0])
        // A guide source with null in its last field yields an empty map.
        assertEquals(0, graph.live.loadSchedules(listOf("e1"), GuideSource("t", 0, null), 0L).size)
    }

    @Test
    fun search() = runBlocking {
        suspend fun ids(spec: ListSpec) = (graph.live.searchChannels(source, 10_000_000L, " News", spec) as ListSpec.Named).ids.toList()
        assertEquals(listOf(1L, 2L), ids(ListSpec.Group(1)))
        // Sky matches through its News programme, which overlaps the search window, while Zed's
        // programme ends at 6.4M, the window start, so Zed is left out; BBC News, in group 2,
        // joins only when all groups are searched.
        assertEquals(listOf(1L, 3L, 2L), ids(ListSpec.All))
        assertEquals(emptyList<Long>(), ids(ListSpec.Ungrouped) + ids(ListSpec.Named("s", longArrayOf(1))))
    }
}
