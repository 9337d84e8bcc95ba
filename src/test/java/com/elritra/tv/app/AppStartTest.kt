/*
 * Checks that application start deletes the databases and preference files listed by Beta23Cleanup
 * but leaves the main database and the settings preferences alone. Every file is seeded before
 * start, and the test waits for the background clean-up before asserting.
 */
package com.elritra.tv.app

import android.content.Context
import android.os.Looper

import com.elritra.tv.app.migration.Beta23Cleanup

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as ElritraApp

    @Test
    fun startCleansBeta23DataAndKeepsTheRest() {
        val legacy = Beta23Cleanup.DATABASES.map { app.getDatabasePath(it) }
        val kept = app.getDatabasePath("elritra.db")
        (legacy + kept).forEach { it.parentFile!!.mkdirs(); it.writeText("db") }
        // commit() writes each preference file to disk at once, so the XML files exist before
        // start runs.
        Beta23Cleanup.PREFERENCES.forEach { app.getSharedPreferences(it, Context.MODE_PRIVATE).edit().putInt("k", 1).commit() }
        app.getSharedPreferences("elritra_settings", Context.MODE_PRIVATE).edit().putInt("k", 1).commit()

        // Robolectric has already run onCreate once before the test body, so this second call
        // repeats start with the seeded files in place.
        app.onCreate()
        val prefsDir = java.io.File(app.applicationInfo.dataDir, "shared_prefs")
        val last = java.io.File(prefsDir, Beta23Cleanup.PREFERENCES.last() + ".xml")
        // The clean-up runs on the io dispatcher: wait for its last deletion.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Polls at most 100 times, 50 ms apart, about five seconds, and then asserts either
            // way.
            if (!last.exists()) break
            Thread.sleep(50)
        }

        legacy.forEach { assertFalse(it.path, it.exists()) }
        assertTrue(kept.exists())
        Beta23Cleanup.PREFERENCES.forEach { assertFalse(it, java.io.File(prefsDir, "$it.xml").exists()) }
        assertEquals(1, app.getSharedPreferences("elritra_settings", Context.MODE_PRIVATE).getInt("k", 0))
    }
}
