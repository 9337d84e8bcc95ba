/*
 * Exposes a profile's unfinished progress as a StateFlow that starts at Loading. Init starts two
 * coroutines on ContinueFeedStart. Each emission of the progress flow makes the collector reread
 * the table and publish Loaded.
 */
package com.elritra.tv.core.data.home

import com.elritra.tv.core.data.database.ElritraDatabase
import com.elritra.tv.core.data.database.TickRow
import com.elritra.tv.core.data.database.WatchProgressEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The continue-watching feed of [profile]: its unfinished watch progress, newest first, reloaded on changes. */
class ContinueFeed(internal val db: ElritraDatabase, internal val profile: String?, scope: CoroutineScope) {
    /**
     * Room's flow of progress rows; its contents are not used, only the fact that it emitted.
     */
    val changes = db.viewer().progressTicks(profile)
    val state = MutableStateFlow<ResumeState>(ResumeState.Loading)

    init {
        val start = ContinueFeedStart(this)
        scope.launch { start.collectChanges() }
        scope.launch { start.markLoadingFailed() }
    }
}

/** Reloads [feed] from the database on each (debounced) change. */
internal class ContinueFeedChangeCollector(private val feed: ContinueFeed) : FlowCollector<List<TickRow>> {
    override suspend fun emit(value: List<TickRow>) {
        // Ignores value and rereads continueWatching, so every emission replaces the whole list.
        feed.state.value = ResumeState.Loaded(feed.db.viewer().continueWatching(feed.profile))
    }
}

sealed interface ResumeState {
    data object Loading : ResumeState
    data object Failed : ResumeState
    data class Loaded(val items: List<WatchProgressEntity>) : ResumeState
}
