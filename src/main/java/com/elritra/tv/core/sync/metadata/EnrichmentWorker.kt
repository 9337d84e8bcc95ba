package com.elritra.tv.core.sync.metadata

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters

/**
 * The drain worker. Bails early while the app is in the foreground, when
 * metadata is disabled or when the key was refused. The outcome decides
 * the tail: loop quickly while titles remain, back off when the quota
 * did, stop when the key was refused.
 */
class EnrichmentWorker(
    context: Context,
    parameters: WorkerParameters,
    private val host: EnrichmentHost,
) : CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        if (host.inForeground.value) return Result.success()
        if (!host.metadataEnabled()) return Result.success()
        if (host.keyRefused()) return Result.success()

        val engine = host.enrichment
        val synchronise = inputData.getBoolean("synchronise", false)
        if (synchronise || engine.needsSynchronise()) engine.synchronise()

        when (engine.drainBurst()) {
            RunEnd.EMPTY, RunEnd.WAITING -> Unit
            RunEnd.QUOTA_EXCEEDED ->
                host.scheduler.enqueue(ExistingWorkPolicy.APPEND_OR_REPLACE, reactive = false, delayMs = 15 * 60_000L)
            RunEnd.PROGRESSED ->
                host.scheduler.enqueue(ExistingWorkPolicy.APPEND_OR_REPLACE, reactive = false, delayMs = 1_000L)
            RunEnd.KEY_REFUSED -> host.setKeyRefused(true)
        }
        return Result.success()
    }
}
