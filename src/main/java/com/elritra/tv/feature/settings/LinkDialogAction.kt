package com.elritra.tv.feature.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update

/** Closes the link dialog and gives focus back to the button that opened it. */
class LinkDialogAction(
    val opener: LinkOpener,
    val about: AboutSettings,
    val kind: Byte,
    ) : Function0<Unit> {
    /**
     * Focus goes back before the link is cleared and the dialog closes; when no opener was
     * recorded, only the clearing happens.
     */
    operator override fun invoke() {
        opener.from?.requestFocus()
        about.link.update { null }
    }
}

/** Disarms the reset row. */
class ResetRowDisarm(
    val armed: MutableState<Boolean>,
    val settled: MutableState<Boolean>,
    ) : Function0<Unit> {
    operator override fun invoke() {
        armed.value = false
        settled.value = true
    }
}
