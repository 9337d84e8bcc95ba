package com.elritra.tv.core.model.vod

import com.elritra.tv.core.data.database.WallRow

/** Gives a wall row its key by the row's id; a row without one gets null. */
class WallRowKeys(private val keys: Map<Long, String>) {
    fun keyOf(row: WallRow): String? = keys[row.id]
}
