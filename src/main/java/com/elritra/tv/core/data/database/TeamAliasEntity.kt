package com.elritra.tv.core.data.database

data class TeamAliasEntity(
    val sport: String,
    val canonical: String,
    val alias: String,
)
