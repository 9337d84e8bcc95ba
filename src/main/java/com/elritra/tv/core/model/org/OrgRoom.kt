package com.elritra.tv.core.model.org

/** A room that organisation rules apply to, with its stored [wire] name. */
enum class OrgRoom(val wire: String) {
    LIVE("live"),
    MOVIES("movies"),
    SERIES("series"),
}
