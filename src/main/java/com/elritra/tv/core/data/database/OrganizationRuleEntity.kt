package com.elritra.tv.core.data.database

/**
 * Organization rule for one item of a group within a room and source.
 * [enabled], [sortMode] and [position] may be null when not set.
 */
data class OrganizationRuleEntity(
    val room: String,
    val sourceId: String,
    val groupKey: String,
    /** Key of the item the rule applies to. */
    val itemKey: String,
    val enabled: Boolean?,
    val sortMode: String?,
    val position: Long?,
)
