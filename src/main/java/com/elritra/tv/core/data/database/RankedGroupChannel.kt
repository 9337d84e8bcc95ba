/*
 * Holds an id, key and rank plus sort name, playlist order and optional position.
 */
package com.elritra.tv.core.data.database

data class RankedGroupChannel(
    val id: Long,
    val key: String,
    val sortName: String,
    val playlistOrder: Int,
    val position: Long?,
    val rank: Long,
)
