/*
 * Holds an episode key, its source id and an optional duration in seconds.
 */
package com.elritra.tv.core.data.database

data class SeasonEpisode(
    val key: String,
    val sourceId: String,
    val durationSeconds: Int?,
)
