package com.elritra.tv.core.data.home

import com.elritra.tv.core.data.database.ElritraDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Home screen reads against the database, scoped to the profile returned by [profile].
 */
internal class HomeReads(
    val db: ElritraDatabase,
    val io: CoroutineDispatcher,
    val profile: () -> String?,
) {
    suspend fun recentChannels(now: Long) = withContext(io) { HomeReadsRecentChannels(this@HomeReads, now).run() }
}
