package com.elritra.tv.core.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A viewer profile; its restrictions are its [ProfileAllowedGroupEntity] rows. */
@Entity(tableName = "profile")
data class ProfileEntity(
    @PrimaryKey val id: String,
    val name: String,
)
