package com.elritra.tv.core.data.backup

import com.elritra.tv.core.data.database.ProfileAllowedGroupEntity
import com.elritra.tv.core.data.database.ProfileEntity

/** A backup to restore: profiles, their restrictions and settings. */
data class BackupPayload(
    val profiles: List<ProfileEntity>,
    val allowedGroups: List<ProfileAllowedGroupEntity>,
    val settings: Map<String, String>,
)
