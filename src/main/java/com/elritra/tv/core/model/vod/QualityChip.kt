package com.elritra.tv.core.model.vod

/** A quality claim of a copy, as its [bit] in a quality mask. */
enum class QualityChip(val bit: Int) {
    UHD(1),
    HDR10(2),
    HDR10_PLUS(4),
    DOLBY_VISION(8),
}
