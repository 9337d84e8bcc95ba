/*
 * Room entity mapping an alias to one canonical team name within a sport.
 */
package com.elritra.tv.core.data.database

import androidx.room.Entity

@Entity(tableName = "team_alias", primaryKeys = ["sport", "alias"])
data class TeamAliasEntity(
    val sport: String,
    val canonical: String,
    val alias: String,
)
