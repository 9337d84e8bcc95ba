package com.elritra.tv.core.data.home

import android.os.Looper.getMainLooper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import com.elritra.tv.app.ElritraApp
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val graph = (RuntimeEnvironment.getApplication() as ElritraApp).graph.apply { data.preferences.activeProfileId = "p" }

    private fun sql(vararg rows: String) = rows.forEach { graph.db.openHelper.writableDatabase.execSQL("INSERT INTO $it") }

    @Test
    fun sixRecentChannelsInOrderNowShiftedNoneIfBlankOrEnded() = runBlocking {
        // Stored an hour behind; channel 2's epgId is blank, channel 3's programme ended at "now".
        sql("source VALUES ('s', 'S', 1, 60, 7, 1, NULL, NULL)", "recent_channel VALUES ('q', 'k7', 99)")
        for (i in 1..7) {
            val epg = if (i == 2) " " else "e$i"
            sql("channel VALUES ($i, 'k$i', 's', NULL, 'C', 'c', $i, NULL, '$epg', '', NULL, NULL, NULL, NULL, NULL, $i, 0)",
                "recent_channel VALUES ('p', 'k$i', ${10 - i})",
                "programme VALUES ($i, 's', 7, '$epg', 6000000, ${if (i == 3) 6_400_000 else 7_000_000}, 'P', NULL, NULL, NULL, '')")
        }
        val recent = graph.homeReads.recentChannels(10_000_000L)
        assertEquals((1..6).map { "k$it" }, recent.map { it.key })
        assertEquals(NowProgramme(1, "P", null, 9_600_000L, 10_600_000L), recent[0].current)
        assertEquals(listOf(null, null), recent.slice(1..2).map { it.current })
    }

    @Test
    fun feedLoadsUnfinishedNewestFirstOnceChangesSettle() {
        sql("watch_progress VALUES ('p', 'a', 's', 'm', NULL, NULL, 1, 9, 0, 1), ('p', 'b', 's', 'm', NULL, NULL, 1, 9, 0, 2), ('p', 'c', 's', 'm', NULL, NULL, 9, 9, 1, 3)")
        val feed = graph.continueFeed
        repeat(400) { if (feed._state.value == ResumeState.Loading) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) } }
        assertEquals(listOf("b", "a"), (feed._state.value as ResumeState.Loaded).items.map { it.contentKey })
    }

    @Test
    fun loadStillPendingAfterFiveSecondsFails() {
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = Unit // the database never answers
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        val feed = graph.continueFeed
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5))
        ArchTaskExecutor.getInstance().setDelegate(null)
        assertEquals(ResumeState.Failed, feed._state.value)
    }
}
