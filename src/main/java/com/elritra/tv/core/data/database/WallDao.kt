package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query

/** The VOD walls' groups. */
@Dao
interface WallDao {
    @Query("SELECT id FROM source WHERE enabled = 1")
    fun enabledSourceIds(): List<String>

    /** The shown groups of a room in [sourceIds]; a profile with allowed groups sees only those. */
    @Query(
        """SELECT g.id, g.name, g.position, g.sortMode,
            (SELECT COUNT(*) FROM title t WHERE t.groupId = g.id AND t.visible = 1) AS itemCount
        FROM source_group g WHERE g.room = :groupRoom AND g.shown = 1 AND g.sourceId IN (:sourceIds)
            AND (NOT EXISTS (SELECT 1 FROM profile_allowed_group a WHERE a.profileId = :profile)
                OR EXISTS (SELECT 1 FROM profile_allowed_group a
                    WHERE a.profileId = :profile AND a.room = g.room AND a.groupKey = g.groupKey))
        ORDER BY g.position, g.providerOrder""",
    )
    fun groupsForRoom(groupRoom: String, sourceIds: List<String>, profile: String?): List<WallRow>
}
