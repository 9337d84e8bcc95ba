/*
 * Restores a held backup payload once, importing it on the IO dispatcher and running afterRestore
 * on main only when the active profile is restricted afterwards.
 */
package com.elritra.tv.app.settings

import com.elritra.tv.app.AppGraph
import com.elritra.tv.core.data.backup.BackupPayload
import com.elritra.tv.feature.settings.BackupOutcome
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class AppBackupSettings(private val graph: AppGraph, private val afterRestore: () -> Unit) {
    @Volatile
    var pending: BackupPayload? = null
    private val service: BackupService by lazy { BackupService(graph.app) }

    suspend fun restore(): BackupOutcome {
        val payload = pending ?: return BackupOutcome.Failed(null)
        // Clearing before import makes each payload single-use, so a repeated call returns
        // Failed(null).
        pending = null
        // The async job belongs to appScope, not to the caller's job.
        val outcome = graph.appScope.async(graph.dispatchers.io) { service.import(payload) }.await()
        if (outcome != BackupOutcome.Restored) return outcome
        // Only re-apply state when the active profile ended up restricted by the restored data
        val affectedActive = graph.data.profiles.activeId in graph.data.profiles.restrictedIds()
        if (affectedActive) withContext(graph.dispatchers.main) { afterRestore() }
        return outcome
    }
}
