/*
 * Pairs an id and key with a Long rank value.
 */
package com.elritra.tv.core.data.database

data class RankedChannel(
    val id: Long,
    val key: String,
    val rank: Long,
)
