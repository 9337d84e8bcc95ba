package com.elritra.tv.core.data.org

import com.elritra.tv.core.data.live.ShortcutRule
import com.elritra.tv.core.model.org.OrgRoom
import com.elritra.tv.core.model.org.OrgSort

/** One organisation rule of a [room]; an empty [groupKey] makes it a rule of the room's rail. */
data class OrgRule(
    val room: OrgRoom,
    val groupKey: String,
    val itemKey: String,
    val shown: Boolean?,
    val sort: OrgSort?,
    val position: Long?,
)

/** Answers a room's rail questions from its organisation [rules]. */
class OrgPass(private val rules: List<OrgRule>) {
    private fun railRule(room: OrgRoom, key: String) =
        rules.firstOrNull { it.room == room && it.groupKey.isEmpty() && it.itemKey == key }

    /** The order of the room's groups: the sort of its rule with an empty item key, if any. */
    fun groupOrder(room: OrgRoom): OrgSort? = railRule(room, "")?.sort

    private fun shortcut(room: OrgRoom, key: String) =
        railRule(room, key).let { ShortcutRule(it?.shown ?: true, it?.position) }

    fun shortcutShown(room: OrgRoom, key: String): Boolean = shortcut(room, key).shown

    fun shortcutPosition(room: OrgRoom, key: String): Long? = shortcut(room, key).position
}
