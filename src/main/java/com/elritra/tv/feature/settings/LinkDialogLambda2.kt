package com.elritra.tv.feature.settings

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

/** Recomposes [LinkButton] with the arguments it was first called with. */
class LinkDialogLambda2(
    val label: String,
    val detail: String,
    val url: String,
    val opener: LinkOpener,
    val focus: FocusRequester,
    val changed: Int,
    defaults: Int,
    ) : Function2<GapComposer?, Int, Unit> {
    val defaults: Byte = defaults.toByte()

    operator override fun invoke(composer: GapComposer?, flags: Int) {
        LinkButton(
          label,
          detail,
          url,
          opener,
          focus,
          composer,
          Updater.updateChangedFlags(
            changed or 1
          ),
          defaults.toInt(),
        )
    }
}
