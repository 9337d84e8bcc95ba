package com.elritra.tv.core.data.live

/** Which live channels a list holds: a group's, all, the ungrouped ones, or a named list of ids. */
sealed interface ListSpec {
    data class Group(val groupId: Long) : ListSpec
    data object All : ListSpec
    data object Ungrouped : ListSpec
    class Named(val id: String, val ids: LongArray) : ListSpec
}
