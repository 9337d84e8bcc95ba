/*
 * Immutable channel row, compared by value as a data class; groupKey, groupName, groupId and
 * position may be null, while rank never is.
 */
package com.elritra.tv.core.data.database

internal data class OrgChannelRow(
    val id: Long,
    val key: String,
    val sourceId: String,
    val groupKey: String?,
    val groupName: String?,
    val hidden: Boolean,
    val visible: Boolean,
    val groupId: Long?,
    val playlistOrder: Int,
    val position: Long?,
    val rank: Long,
)
