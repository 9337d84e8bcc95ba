package com.elritra.tv.feature.settings

import com.elritra.tv.core.model.phone.QrMatrix

/** What the "add a list from your phone" panel is showing. */
sealed interface ListPhone {
  /** No network, so no QR to offer. */
  data object NoNetwork : ListPhone

  /** A QR for the phone, and the lists added from it so far. */
  data class Open(val url: String, val qr: QrMatrix?, val added: List<Any?>) : ListPhone

  /** The panel is closed. */
  data object Closed : ListPhone
}
