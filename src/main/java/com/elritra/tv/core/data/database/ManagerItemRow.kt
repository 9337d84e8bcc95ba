/*
 * Immutable row holding one item's fields; being a data class, it gets value equality and copy.
 */
package com.elritra.tv.core.data.database

/**
 * Seven fields are nullable, while name, shownName, sortName and both flags are always set.
 */
data class ManagerItemRow(
    val key: String,
    val workKey: String?,
    val sourceId: String,
    val groupKey: String?,
    val groupName: String?,
    val name: String,
    val shownName: String,
    val sortName: String,
    val year: Int?,
    val ratingX10: Int?,
    val providerOrder: Int,
    val image: String?,
    val visible: Boolean,
    val hidden: Boolean,
    val legacyPosition: Long?,
)
