package com.elritra.tv.core.model.vod

/**
 * Which copy of a title the user prefers.
 * Unknown names fall back to [NONE].
 */
enum class PreferredCopy {
    NONE,

    VO,

    VOSTFR;

    companion object {
        fun of(raw: String?): PreferredCopy = entries.firstOrNull { it.name == raw } ?: NONE
    }
}
