package com.elritra.tv.core.data.vod

import com.elritra.tv.core.model.org.OrgRoom

/** A VOD wall: the room of its provider groups and the room of its organisation rules. */
data class WallRoom(val groupRoom: String, val org: OrgRoom)
