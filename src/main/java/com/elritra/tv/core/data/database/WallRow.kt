package com.elritra.tv.core.data.database

/** A provider group on a VOD wall, with the count of its visible titles. */
data class WallRow(
    val id: Long,
    val name: String,
    val itemCount: Int,
    val position: Int,
    val sortMode: String?,
)
