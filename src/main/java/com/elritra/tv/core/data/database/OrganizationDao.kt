/*
 * Returns every organisation rule stored for one room, or an empty list if it has none.
 */
package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query

/** The organisation rules. */
@Dao
interface OrganizationDao {
    @Query("SELECT * FROM organization_rule WHERE room = :room")
    fun rulesFor(room: String): List<OrganizationRuleEntity>
}
