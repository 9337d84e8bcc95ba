/*
 * Ties enrichment work to the app lifecycle. A counter of started activities drives inForeground.
 * When the last started activity stops, the unique enrichment work is enqueued with KEEP and no
 * delay. EnrichmentScheduler builds a one-time WorkManager request that carries the synchronise
 * flag under the single unique name, so the policy each caller passes decides whether a queued run
 * is kept or replaced. Settings and engine are Lazy, so neither is created until first use.
 */
package com.elritra.tv.core.sync.metadata

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.elritra.tv.core.data.prefs.AppPreferences

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableStateFlow

/** What [EnrichmentWorker] needs from the app: whether an activity is started, the settings, the engine, the scheduler. */
class EnrichmentHost(app: Application, settings: Lazy<AppPreferences>, engine: Lazy<Enrichment>) {
    private val preferences by settings
    val enrichment by engine
    val scheduler = EnrichmentScheduler(app)
    /**
     * True while at least one activity is between onStart and onStop.
     */
    val inForeground = MutableStateFlow(false)

    init {
        app.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                var started = 0

                override fun onActivityStarted(activity: Activity) { inForeground.value = ++started > 0 }
                // The app leaving the foreground starts the enrichment work, keeping a run already queued.
                override fun onActivityStopped(activity: Activity) {
                    inForeground.value = --started > 0
                    if (started == 0) scheduler.enqueue(ExistingWorkPolicy.KEEP, reactive = false, delayMs = 0)
                }
                override fun onActivityCreated(activity: Activity, state: Bundle?) = Unit
                override fun onActivityResumed(activity: Activity) = Unit
                override fun onActivityPaused(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
                override fun onActivityDestroyed(activity: Activity) = Unit
            },
        )
    }

    /**
     * Enrichment counts as on only when the switch is set and an address is stored; either one
     * alone gives false.
     */
    fun metadataEnabled() = preferences.metadataEnabled && preferences.metadataAddress != null

    fun keyRefused() = preferences.metadataKeyRefused

    fun setKeyRefused(refused: Boolean) {
        preferences.metadataKeyRefused = refused
    }
}

/** Enqueues the unique enrichment work; a reactive run synchronises the queue first. */
class EnrichmentScheduler(private val app: Application) {
    fun enqueue(policy: ExistingWorkPolicy, reactive: Boolean, delayMs: Long) {
        val request = OneTimeWorkRequestBuilder<EnrichmentWorker>().setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf("synchronise" to reactive)).build()
        // With KEEP, a pending or running request under this name stays and this one is dropped.
        // With REPLACE, the existing one is cancelled and this one is queued.
        WorkManager.getInstance(app).enqueueUniqueWork(WORK, policy, request)
    }

    companion object {
        const val WORK = "metadata-enrichment"
    }
}
