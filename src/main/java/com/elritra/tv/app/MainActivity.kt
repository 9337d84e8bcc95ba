/*
 * Builds the About settings from the app graph in onCreate. It then composes a title, one button
 * per entry of LINKS and the link dialog, all sharing one opener.
 */
package com.elritra.tv.app

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope

import com.elritra.tv.R
import com.elritra.tv.feature.settings.AboutSettings
import com.elritra.tv.feature.settings.LinkButton
import com.elritra.tv.feature.settings.LinkDialog
import com.elritra.tv.feature.settings.LinkOpener

import java.lang.ref.WeakReference

/** The app's activity: the About screen, its links and the dialog of a link that no browser opened. */
class MainActivity : ComponentActivity() {
    lateinit var about: AboutSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is passed weakly so the settings object does not keep a destroyed activity
        // alive. Work it launches is tied to this activity's lifecycle scope.
        about = AboutSettings(AboutSettings.Services(WeakReference(this), (application as ElritraApp).graph), lifecycleScope)
        val opener = LinkOpener(about)
        setContent {
            Column(Modifier.safeDrawingPadding()) {
                BasicText(stringResource(R.string.about))
                // Each Triple holds the label, detail and URL string resources; the list's order
                // is the on-screen order.
                LINKS.forEach { (label, detail, url) ->
                    val focus = remember { FocusRequester() }
                    LinkButton(stringResource(label), stringResource(detail), stringResource(url), opener, focus, currentComposer, 0, 0)
                }
                // Composed after the buttons, with the same settings and opener they use.
                LinkDialog(about, opener, currentComposer, 0)
            }
        }
    }

    private companion object {
        val LINKS = listOf(
            Triple(R.string.about_site, R.string.about_site_detail, R.string.about_site_url),
            Triple(R.string.about_help, R.string.about_help_detail, R.string.about_help_url),
            Triple(R.string.about_privacy, R.string.about_privacy_detail, R.string.about_privacy_url),
        )
    }
}
