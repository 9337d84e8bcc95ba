/*
 * Robolectric UI tests for the About screen's Help link that drive the Compose tree through
 * semantics actions rather than touch. Each test starts MainActivity through start(), finds a node
 * by its text, presses it, then checks either the started intent or the fallback dialog. The first
 * two tests differ only in whether the package manager can resolve the view intent.
 */
package com.elritra.tv.feature.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.Choreographer
import android.view.ViewGroup

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes

import com.elritra.tv.app.MainActivity
import com.google.zxing.qrcode.decoder.Decoder

import kotlin.coroutines.ContinuationInterceptor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AboutLinksTest {
    private val url = "https://elritra.tv/help"

    private fun start(): MainActivity {
        // Compose's dispatcher outlives tests: run the frame Robolectric dropped
        ReflectionHelpers.getField<Choreographer.FrameCallback>(AndroidUiDispatcher.Main[ContinuationInterceptor], "dispatchCallback").doFrame(0)
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the test without a resolve entry reaches the fallback path.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(it.application).checkActivities(true) }
    }

    /**
     * Descends through first children until it reaches the Compose root, then returns the first
     * semantics node whose text list contains the string, throwing if none matches.
     */
    private fun Any.find(text: String): SemanticsNode =
        if (this !is ViewRootForTest) (this as ViewGroup).getChildAt(0).find(text)
        else semanticsOwner.getAllSemanticsNodes(true).first { text in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun SemanticsNode.press() {
        config[SemanticsActions.OnClick].action!!()
        // The click's effects are posted to the UI thread, so they are run here before callers
        // assert.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
    }

    @Test
    fun linkOpensInTheBrowser() {
        val activity = start()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A resolve entry for this exact intent is what lets the press launch the browser instead
        // of showing the dialog.
        shadowOf(activity.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply { activityInfo = ActivityInfo() })
        activity.window.decorView.find("Help").press()
        assertTrue(view.filterEquals(shadowOf(activity).nextStartedActivity))
    }

    @Test
    fun noBrowserShowsLinkAndQrUntilClosed() {
        val activity = start()
        activity.window.decorView.find("Help").press()
        // Decoding the QR modules back to text proves the code encodes the same URL that the
        // dialog displays.
        assertEquals(url, Decoder().decode(activity.about.link.value!!.qr!!.modules).text)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        dialog.find(url)
        dialog.find("Close").press()
        assertNull(activity.about.link.value)
        // Closing the dialog must return focus to the Help node, not just clear the link.
        assertTrue(activity.window.decorView.find("Help").config[SemanticsProperties.Focused])
    }

    @Test
    fun resetRowDisarms() {
        val row = listOf(mutableStateOf(true), mutableStateOf(false))
        // Starting from (true, false), one invocation must swap the values to (false, true).
        ResetRowDisarm(row[0], row[1])()
        assertEquals(listOf(false, true), row.map { it.value })
    }
}
