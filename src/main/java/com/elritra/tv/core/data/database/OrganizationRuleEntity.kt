package com.elritra.tv.core.data.database

import androidx.room.Entity
import com.elritra.tv.core.data.org.OrgRule
import com.elritra.tv.core.model.org.OrgRoom
import com.elritra.tv.core.model.org.OrgSort

/**
 * Organization rule for one item of a group within a room and source.
 * [enabled], [sortMode] and [position] may be null when not set.
 */
@Entity(tableName = "organization_rule", primaryKeys = ["room", "sourceId", "groupKey", "itemKey"])
data class OrganizationRuleEntity(
    val room: String,
    val sourceId: String,
    val groupKey: String,
    /** Key of the item the rule applies to. */
    val itemKey: String,
    val enabled: Boolean?,
    val sortMode: String?,
    val position: Long?,
) {
    /** The rule, or null when its room is not a known one. */
    fun toRule(): OrgRule? = OrgRoom.entries.firstOrNull { it.wire == room }
        ?.let { OrgRule(it, groupKey, itemKey, enabled, OrgSort.of(sortMode), position) }
}
