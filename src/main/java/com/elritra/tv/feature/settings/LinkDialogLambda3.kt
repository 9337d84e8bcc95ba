package com.elritra.tv.feature.settings

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Recomposes [LinkDialog] with the arguments it was first called with. */
class LinkDialogLambda3(
  val settings: AboutSettings,
  val opener: LinkOpener,
  val changed: Int,
  val kind: Byte,
) : Function2<GapComposer?, Int, Unit> {
  operator override fun invoke(composer: GapComposer?, flags: Int) {
    LinkDialog(
      settings,
      opener,
      composer,
      Updater.updateChangedFlags(
        changed or 1
      ),
    )
  }
}
