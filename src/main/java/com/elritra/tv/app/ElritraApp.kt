package com.elritra.tv.app

import android.app.Application

import androidx.work.Configuration

import com.elritra.tv.app.migration.Beta23Cleanup

import kotlinx.coroutines.launch

/** The app's start: creates the graph, runs the beta-23 clean-up once and gives WorkManager the worker factory. */
class ElritraApp : Application(), Configuration.Provider {
    lateinit var graph: AppGraph

    override fun onCreate() {
        super.onCreate()
        graph = AppGraph(this)
        graph.appScope.launch { Beta23Cleanup(graph).run() }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(AppWorkerFactory(graph)).build()
}
