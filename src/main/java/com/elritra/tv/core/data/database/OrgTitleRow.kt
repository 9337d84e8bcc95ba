/*
 * Immutable title row, compared by value; workKey, groupKey, groupName and itemPosition may each
 * be null.
 */
package com.elritra.tv.core.data.database

internal data class OrgTitleRow(
    val id: Long,
    val key: String,
    val sourceId: String,
    val workKey: String?,
    val groupKey: String?,
    val groupName: String?,
    val visible: Boolean,
    val itemPosition: Int?,
)
