package com.elritra.tv.core.model.phone

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/** A QR code of a text: one bit a module, set where the module is dark, with no quiet zone. */
class QrMatrix(val modules: BitMatrix) {
    companion object {
        fun of(text: String): QrMatrix =
            QrMatrix(QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 0)))
    }
}
