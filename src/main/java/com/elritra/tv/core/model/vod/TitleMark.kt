package com.elritra.tv.core.model.vod

/** One title's mark: watched fraction, watched flag and last update time. */
data class TitleMark(
    /** Watched fraction, if any. */
    val fraction: Float?,
    val watched: Boolean,
    val updatedAt: Long,
)
