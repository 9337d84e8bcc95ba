package com.elritra.tv.core.data.home

/** A recent channel of the home screen, with the programme airing on it now. */
data class RecentChannel(val id: Long, val key: String, val name: String, val logoUrl: String?, val number: Int?, val current: NowProgramme?)
