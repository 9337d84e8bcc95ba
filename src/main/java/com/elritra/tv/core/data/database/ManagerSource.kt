/*
 * Immutable pairing of a source id with its name.
 */
package com.elritra.tv.core.data.database

data class ManagerSource(
    val id: String,
    val name: String,
)
