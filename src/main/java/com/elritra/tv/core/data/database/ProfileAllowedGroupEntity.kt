package com.elritra.tv.core.data.database

import androidx.room.Entity

@Entity(tableName = "profile_allowed_group", primaryKeys = ["profileId", "room", "groupKey"])
data class ProfileAllowedGroupEntity(
    val profileId: String,
    /** Which room the group belongs to. */
    val room: String,
    val groupKey: String,
)
