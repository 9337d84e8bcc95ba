package com.elritra.tv.core.net.xtream

/** A series as listed in a category (no episodes yet). */
data class XtreamSeries(
    val seriesId: String,
    val name: String,
    val categoryId: String?,
    val coverUrl: String?,
    val backdropUrl: String?,
    val year: Int?,
    val rating: String?,
    val plot: String?,
)
