package com.elritra.tv.core.model.vod

/**
 * What the reference item gives us to find similar titles with.
 */
data class SimilarReference(
    val externalId: String,
    val title: String,
    val alternativeTitles: List<String>,
    val year: Int?,
    val poster: String?,
)
