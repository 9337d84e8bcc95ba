/*
 * Shows the About section's link buttons and, when a link could not be opened, a dialog with the
 * URL and its QR code. The UI lives in two composable lambdas, button and dialog. LinkButton and
 * LinkDialog call them through a cast to a function type that also takes the Composer and the
 * changed flags. Each entry point opens and closes its own restart group around that call. When
 * the group ends, the returned scope gets a recompose object holding the same arguments, so a
 * later recomposition can call the entry point again.
 */
@file:Suppress("UNCHECKED_CAST")

package com.elritra.tv.feature.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.elritra.tv.R

private val button: @Composable (String, String, String, LinkOpener, FocusRequester) -> Unit =
    { label, detail, url, opener, focus ->
        Column(Modifier.focusRequester(focus).clickable { opener.open(url, focus) }.padding(8.dp)) {
            BasicText(label)
            BasicText(detail)
        }
    }

private val dialog: @Composable (AboutSettings, LinkOpener) -> Unit = { settings, opener ->
    val link = settings.link.collectAsState().value
    if (link != null) {
        // One action object both handles dismissal by back and runs when the close text is
        // clicked.
        val close = LinkDialogAction(opener, settings, 0)
        Dialog(onDismissRequest = close) {
            Column(Modifier.background(Color.White).padding(16.dp)) {
                BasicText(link.url)
                link.qr?.modules?.let { qr ->
                    Canvas(Modifier.padding(16.dp).size(240.dp)) {
                        // QR matrices are square, so the width sets both sides of each cell. For
                        // example, a 600 px canvas with 25 modules gives 24 px cells.
                        val cell = size.width / qr.width
                        for (y in 0 until qr.height) for (x in 0 until qr.width) {
                            // Only dark modules are drawn; light ones show the white column
                            // background.
                            if (qr[x, y]) drawRect(Color.Black, Offset(x * cell, y * cell), Size(cell, cell))
                        }
                    }
                }
                BasicText(stringResource(R.string.link_close), Modifier.clickable(onClick = close).padding(8.dp))
            }
        }
    }
}

/** A composable lambda in its compiled form, taking the composer and the changed flags (a plain cast checks the arity it was not written with). */
private fun <F> compiled(content: Any): F = content as F

/** A focusable button with a label and a detail line; pressing it opens [url] through [opener]. */
fun LinkButton(
    label: String,
    detail: String,
    url: String,
    opener: LinkOpener,
    focus: FocusRequester,
    composer: Composer?,
    changed: Int,
    defaults: Int,
) {
    // Needs a non-null composer. The group opened here is closed by endRestartGroup below, keeping
    // the composer's group nesting balanced.
    val c = composer!!.startRestartGroup(0x4c42)
    compiled<(String, String, String, LinkOpener, FocusRequester, Composer, Int) -> Unit>(button)(label, detail, url, opener, focus, c, changed)
    // endRestartGroup gives null when the group read nothing that can change, and then no
    // recompose callback is registered.
    c.endRestartGroup()?.updateScope(LinkButtonRecompose(label, detail, url, opener, focus, changed, defaults))
}

/** The dialog that shows the link that no browser opened, as text and as its QR code, while [AboutSettings.link] holds one. */
fun LinkDialog(settings: AboutSettings, opener: LinkOpener, composer: Composer?, changed: Int) {
    // Uses its own group key, distinct from LinkButton's.
    val c = composer!!.startRestartGroup(0x4c44)
    compiled<(AboutSettings, LinkOpener, Composer, Int) -> Unit>(dialog)(settings, opener, c, changed)
    c.endRestartGroup()?.updateScope(LinkDialogRecompose(settings, opener, changed, 0))
}
