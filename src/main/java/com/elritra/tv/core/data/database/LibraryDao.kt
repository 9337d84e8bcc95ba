package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query

/** How many visible titles of a room have one genre. */
data class GenreCount(val genre: String, val titles: Int)

/** The VOD library's titles. */
@Dao
interface LibraryDao {
    /** Visible titles of the room's groups per genre of their metadata match. */
    @Query(
        """SELECT m.genre AS genre, COUNT(*) AS titles FROM title t
        JOIN source_group g ON g.id = t.groupId JOIN metadata_match m ON m.content_key = t.key
        WHERE g.room = :groupRoom AND t.visible = 1 AND m.genre IS NOT NULL GROUP BY m.genre""",
    )
    fun genreCounts(groupRoom: String): List<GenreCount>
}
