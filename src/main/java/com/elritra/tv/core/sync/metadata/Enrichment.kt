/*
 * Works the metadata lookup queue in bursts. drainBurst takes up to twenty due rows and queries
 * the configured service's search endpoint for each. It writes a match row and the row's new queue
 * state in one transaction. A transport or HTTP failure pushes a row back by one hour per attempt.
 * A 401 or a 429 ends the burst at once, and the returned RunEnd tells the caller why.
 * needsSynchronise and enabledSources are plain database reads for whoever schedules the work.
 */
package com.elritra.tv.core.sync.metadata

import android.util.Log

import com.elritra.tv.core.data.database.ElritraDatabase
import com.elritra.tv.core.data.database.MetadataMatchEntity
import com.elritra.tv.core.data.prefs.AppPreferences
import com.elritra.tv.core.data.security.SecretStore

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

/** How a burst of lookups ended. */
enum class RunEnd { EMPTY, WAITING, QUOTA_EXCEEDED, PROGRESSED, KEY_REFUSED }

/** Metadata enrichment: the title queue ([synchronise]) and lookups at the metadata service set in the settings. */
class Enrichment internal constructor(
    val db: ElritraDatabase,
    val bulk: CoroutineDispatcher,
    private val preferences: AppPreferences,
    private val secrets: SecretStore,
) {
    val log = MetadataLog
    private val http = OkHttpClient()

    fun enabledSources(): List<String> = db.walls().enabledSourceIds()

    /** True when the queue was never synchronised or not for a day. */
    fun needsSynchronise(): Boolean =
        db.metadata().lastQueueSync().let { it == null || System.currentTimeMillis() - it > 86_400_000L }

    /** Looks up the due queue rows, best tier first; a failed lookup is retried an hour later per attempt. */
    suspend fun drainBurst(): RunEnd =
        withContext(bulk) {
            val dao = db.metadata()
            val now = System.currentTimeMillis()
            // A burst covers at most 20 rows; the rest wait for the next call.
            val due = dao.due(now, 20)
            // When nothing is due, WAITING means rows are parked for a retry (dao.retries() above
            // zero), and EMPTY means nothing is pending at all.
            if (due.isEmpty()) return@withContext if (dao.retries() > 0) RunEnd.WAITING else RunEnd.EMPTY
            // The key is read once per burst, and a missing key is sent as an empty X-Api-Key
            // header.
            val key = secrets.read(API_KEY).orEmpty()
            for (row in due) {
                // The address is re-read for every row. toHttpUrl accepts only an http or https
                // base.
                val url = "${preferences.metadataAddress}/search".toHttpUrl().newBuilder()
                    .addQueryParameter("type", row.mediaType)
                    .addQueryParameter("title", row.title)
                    .apply { row.year?.let { addQueryParameter("year", "$it") } }
                    .build()
                val hit =
                    try {
                        http.newCall(Request.Builder().url(url).header("X-Api-Key", key).build()).execute().use {
                            when (it.code) {
                                // Returning from inside use still closes the response, and rows
                                // saved earlier in this burst stay saved.
                                401 -> return@withContext RunEnd.KEY_REFUSED
                                429 -> return@withContext RunEnd.QUOTA_EXCEEDED
                            }
                            // Other non-2xx codes become an IOException so they take the same
                            // retry path as transport errors.
                            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                            // Only the first result counts; an empty results array gives null,
                            // which is recorded as no_match.
                            JSONObject(it.body!!.string()).getJSONArray("results").optJSONObject(0)
                        }
                    } catch (e: IOException) {
                        // The backoff grows linearly. The third failure sets nextAttemptAt to now
                        // plus 3 × 3,600,000 = 10,800,000 ms, three hours later.
                        val attempts = row.attempts + 1
                        dao.applyDelta(listOf(row.copy(state = "retry", attempts = attempts, nextAttemptAt = now + attempts * 3_600_000L)))
                        continue
                    }
                val match = MetadataMatchEntity(
                    row.contentKey, row.mediaType, if (hit == null) "no_match" else "matched", "metadata", hit?.getString("id"),
                    hit?.optString("genre"), row.targetVersion, hit?.optString("title"), hit?.optString("poster"), false, now, null,
                )
                // The match and the queue state change commit together, so a row is never marked
                // complete or no_match without its match row.
                db.runInTransaction {
                    dao.saveMatch(match)
                    dao.applyDelta(listOf(row.copy(state = if (hit == null) "no_match" else "complete")))
                }
            }
            RunEnd.PROGRESSED
        }

    companion object {
        const val API_KEY = "metadata_api_key"
    }
}

/** The enrichment log: Android's log. */
object MetadataLog {
    fun info(tag: String, message: String) = Log.i(tag, message)
}
