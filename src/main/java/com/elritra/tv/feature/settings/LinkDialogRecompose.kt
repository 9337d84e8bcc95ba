/*
 * Captures the arguments of one LinkDialog call and replays them when invoked with a Composer. The
 * visibility suppression allows the call to updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.elritra.tv.feature.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Recomposes [LinkDialog] with the arguments it was first called with. */
class LinkDialogRecompose(
  val settings: AboutSettings,
  val opener: LinkOpener,
  val changed: Int,
  val kind: Byte,
) : Function2<Composer?, Int, Unit> {
  /**
   * Both flags and kind go unused.
   */
  operator override fun invoke(composer: Composer?, flags: Int) {
    // The captured changed mask gets its lowest bit set before it is passed on.
    LinkDialog(
      settings,
      opener,
      composer,
      updateChangedFlags(
        changed or 1
      ),
    )
  }
}
