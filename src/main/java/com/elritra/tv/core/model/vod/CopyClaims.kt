package com.elritra.tv.core.model.vod

/** Language and quality claims of a copy, as bitmasks of the language/quality chips, plus its resolution. */
data class CopyClaims(
    val languageMask: Int,
    val qualityMask: Int,
    val resolution: String?,
) {
    /** Picture quality tier (higher = better): UHD > 1080p > 720p > 480p > unknown, HDR adds a step. */
    val pictureRank: Int
        get() {
            val resolutionRank = when {
                qualityMask and QualityChip.UHD.bit != 0 || resolution == "2160p" -> 4
                resolution == "1080p" -> 3
                resolution == "720p" -> 2
                resolution == "480p" -> 1
                else -> 0
            }
            val hdrRank = if (qualityMask and (QualityChip.HDR10.bit or
                    QualityChip.HDR10_PLUS.bit or QualityChip.DOLBY_VISION.bit) != 0
            ) 1 else 0
            return resolutionRank * 2 + hdrRank
        }
}
