package com.elritra.tv.core.data.vod

import com.elritra.tv.core.data.database.ElritraDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * VOD wall reads against the database, scoped to the profile returned by [profile].
 */
class WallReads(
    val db: ElritraDatabase,
    private val io: CoroutineDispatcher,
    val profile: () -> String?,
) {
    suspend fun rail(room: WallRoom): Rail = run(room, 0) as Rail

    @Suppress("UNCHECKED_CAST")
    suspend fun genreCounts(room: WallRoom): Map<String, Int> = run(room, 1) as Map<String, Int>

    /** Runs [RailLambda] as the suspend body it is, off the main thread: its DAO calls block. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun run(room: WallRoom, classId: Byte): Any? =
        withContext(io, RailLambda(this, room, null, classId) as suspend CoroutineScope.() -> Any?)
}
