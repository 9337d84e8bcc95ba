/*
 * Boots the main activity under Robolectric and prints every text the screen shows, one per line,
 * in view-tree order.
 */
package com.elritra.tv.app

import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The README's start: runs the app and its activity under Robolectric and prints what the activity shows. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Compose roots give their semantics tree, read unmerged so each Text node yields its own
        // strings; view groups are walked child by child, and any other view adds nothing.
        fun texts(view: View): List<String> = when (view) {
            is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(false).flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(activity.window.decorView).forEach(::println)
    }
}
