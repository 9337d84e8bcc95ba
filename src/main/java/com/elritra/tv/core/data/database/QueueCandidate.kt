/*
 * Carries a named item's key, optional year, and visible and watched flags.
 */
package com.elritra.tv.core.data.database

data class QueueCandidate(
    val key: String,
    val name: String,
    val year: Int?,
    val visible: Boolean,
    val watched: Boolean,
)
