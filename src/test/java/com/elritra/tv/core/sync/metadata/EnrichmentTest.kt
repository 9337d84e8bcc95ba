/*
 * Runs metadata enrichment against a stub service backed by a catalogue file, covering queue
 * synchronisation, the scheduled worker, how a burst ends and when the worker bails out. setUp
 * seeds titles under sources s and off, turns metadata on and stores the API key.
 */
package com.elritra.tv.core.sync.metadata

import androidx.work.*
import androidx.work.testing.*
import com.elritra.tv.app.*
import com.elritra.tv.core.data.database.*
import java.io.File
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import stubs.metadata.MetadataService

@RunWith(RobolectricTestRunner::class)
class EnrichmentTest {
    private val app = RuntimeEnvironment.getApplication() as ElritraApp
    private val graph = app.graph
    private val dao = graph.db.metadata()
    private val prefs = graph.data.preferences
    private val service = MetadataService(File("../stubs/metadata/catalogue.tsv"), "key", 10)

    private fun <T> io(block: suspend () -> T) = runBlocking(Dispatchers.IO) { block() }
    /**
     * Maps each queued key to its state followed by its attempt count, such as retry2; keys with
     * no queue entry are absent.
     */
    private fun states() = io { dao.queueOf("s:1 s:2 s:3 s:9 off:5".split(" ").map { "movie:$it" } + "series:s:4") }
        .associate { it.contentKey to it.state + it.attempts }
    private fun queued(key: String, title: String, state: String, next: Long = 0) = MetadataQueueEntity(key, "movie", title, 2017, 2, state, 2, next, 1, 1)

    @Before
    fun setUp() = io {
        graph.db.openHelper.writableDatabase.run {
            execSQL("INSERT INTO source VALUES ('s','',1,0,NULL,1,NULL,NULL), ('off','',0,0,NULL,1,NULL,NULL)")
            execSQL(
                "INSERT INTO title (`key`,sourceId,name,year,providerOrder,visible) VALUES ('movie:s:1','s','Heat',1995,0,1), " +
                    "('movie:s:2','s','Gone',2017,0,1), ('movie:s:3','s','Old',2000,0,1), ('series:s:4','s','Dark',2017,0,1), ('movie:off:5','off','Heat',1995,0,1)",
            )
        }
        prefs.metadataEnabled = true
        prefs.metadataAddress = service.address
        graph.secrets.write(Enrichment.API_KEY, "key")
    }

    @After
    fun stop() = service.stop()

    @Test
    fun synchroniseStates() {
        val pending = io {
            listOf("movie:s:1" to "matched", "movie:s:2" to "no_match", "movie:s:3" to "no_match").forEach { (key, status) ->
                dao.saveMatch(MetadataMatchEntity(key, "movie", status, null, null, null, 2, null, null, false, if (key < "movie:s:3") System.currentTimeMillis() else 0, null))
            }
            dao.applyDelta(listOf(queued("movie:s:2", "Gone", "no_match"), queued("series:s:4", "Dark", "retry"), queued("movie:s:9", "", "pending")))
            graph.enrichment.synchronise()
        }
        assertEquals(1, pending)
        // The matched title becomes complete, the fresh no_match stays, the no_match with time 0
        // is queued again as pending, and the retry keeps its 2 attempts. movie:s:9, which has no
        // title row, is gone, and the off source's title is not queued.
        assertEquals(mapOf("movie:s:1" to "complete0", "movie:s:2" to "no_match0", "movie:s:3" to "pending0", "series:s:4" to "retry2"), states())
    }

    @Test
    fun workerMatchesAndReschedules() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(EnrichmentScheduler.WORK).get().map { it.state }.toSet() }
        assertEquals(setOf<WorkInfo.State>(), work())
        // Before the stop no work exists; stopping the activity is what gets the unique work
        // enqueued.
        activity.stop()
        // Waits up to 200 rounds of 50 ms for a finished run.
        repeat(200) { if (work().none { it.isFinished }) Thread.sleep(50) }
        // One run has succeeded and a follow-up is already enqueued.
        assertEquals(setOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.ENQUEUED), work())
        assertEquals(mapOf("movie:s:1" to "complete0", "movie:s:2" to "no_match0", "movie:s:3" to "no_match0", "series:s:4" to "complete0"), states())
    }

    @Test
    fun burstEnds() = io {
        val burst = graph.enrichment::drainBurst
        assertEquals(RunEnd.EMPTY, burst())
        dao.applyDelta(listOf(queued("movie:s:2", "Gone", "retry", Long.MAX_VALUE)))
        // A retry due at Long.MAX_VALUE is never due, so the burst ends WAITING; with a pending
        // entry and a zero budget it ends QUOTA_EXCEEDED.
        assertEquals(RunEnd.WAITING, burst())
        dao.applyDelta(listOf(queued("movie:s:2", "Gone", "pending")))
        service.budget = 0
        assertEquals(RunEnd.QUOTA_EXCEEDED, burst())
    }

    @Test
    fun workerBailsOut() {
        val run = {
            io {
                TestListenableWorkerBuilder<EnrichmentWorker>(app).setWorkerFactory(AppWorkerFactory(graph)).build().doWork()
                // lastQueueSync stays null when the worker stops before synchronising.
                dao.lastQueueSync()
            }
        }
        graph.enrichmentHost.inForeground.value = true
        assertEquals(null, run())
        graph.enrichmentHost.inForeground.value = false
        prefs.metadataEnabled = false
        assertEquals(null, run())
        prefs.metadataEnabled = true
        // An empty key leads the run to mark the key as refused.
        io { graph.secrets.write(Enrichment.API_KEY, "") }
        run()
        assertEquals(true, prefs.metadataKeyRefused)
        io { dao.evictBefore(Long.MAX_VALUE) }
        // After the eviction, the next run records no queue sync.
        assertEquals(null, run())
    }
}
