/*
 * Holds the arguments of one LinkButton call so that it can be run again as a function of a
 * Composer and flags. Suppressing the visibility checks lets this file call updateChangedFlags,
 * which the Compose runtime does not expose publicly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.elritra.tv.feature.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

/** Recomposes [LinkButton] with the arguments it was first called with. */
class LinkButtonRecompose(
    val label: String,
    val detail: String,
    val url: String,
    val opener: LinkOpener,
    val focus: FocusRequester,
    val changed: Int,
    val defaults: Int,
    ) : Function2<Composer?, Int, Unit> {
    /**
     * The incoming flags are ignored, and only the change mask captured at construction is used.
     */
    operator override fun invoke(composer: Composer?, flags: Int) {
        // Replays LinkButton with the captured values. Defaults is passed through unchanged, while
        // changed gets its lowest bit set before updateChangedFlags adjusts it.
        LinkButton(
          label,
          detail,
          url,
          opener,
          focus,
          composer,
          updateChangedFlags(
            changed or 1
          ),
          defaults,
        )
    }
}
