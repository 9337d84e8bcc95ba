/*
 * Immutable group row where key, name, providerOrder, shown and position are always set, and only
 * sortMode may be null.
 */
package com.elritra.tv.core.data.database

internal data class OrgGroupRow(
    val id: Long,
    val sourceId: String,
    val room: String,
    val groupKey: String,
    val name: String,
    val providerOrder: Int,
    val shown: Boolean,
    val position: Int,
    val sortMode: String?,
)
