package com.elritra.tv.core.data.home

/** The programme airing now on a channel, with start and stop shifted by the source's EPG offset. */
data class NowProgramme(val id: Long, val title: String, val subtitle: String?, val startAt: Long, val stopAt: Long)
