package com.elritra.tv.feature.settings

import com.elritra.tv.core.model.phone.QrMatrix

/** A link shown on screen, as text and as its QR code. */
data class LinkShown(val url: String, val qr: QrMatrix?)
