package com.elritra.tv.app

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import com.elritra.tv.core.sync.metadata.EnrichmentWorker

/** Builds the app's workers with what they need from the graph; null leaves other workers to WorkManager. */
class AppWorkerFactory(private val graph: AppGraph) : WorkerFactory() {
    override fun createWorker(context: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        when (workerClassName) {
            EnrichmentWorker::class.java.name -> EnrichmentWorker(context, workerParameters, graph.enrichmentHost)
            else -> null
        }
}
