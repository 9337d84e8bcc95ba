package com.elritra.tv.core.data.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce

/**
 * The two jobs that ContinueFeed starts: handling its debounced changes, and turning a load that is
 * still pending after five seconds into a failure.
 */
internal class ContinueFeedStart(
    private val feed: ContinueFeed,
) {
    suspend fun collectChanges() {
        // A burst of changes reaches the collector once, a second after the last.
        feed.changes.debounce(1000L).collect(ContinueFeedChangeCollector(feed))
    }

    suspend fun markLoadingFailed() {
        delay(5000L)
        // A state set during the wait is kept; only Loading becomes Failed.
        if (feed.state.value == ResumeState.Loading) {
            feed.state.value = ResumeState.Failed
        }
    }
}
