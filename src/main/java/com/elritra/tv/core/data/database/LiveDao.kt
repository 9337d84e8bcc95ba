package com.elritra.tv.core.data.database

import androidx.room.Dao
import androidx.room.Query

/** A source's guide state: its snapshot (null = no guide) and its longest programme. */
data class EpgState(val snapshot: Long?, val maxDurationMs: Long?)

private const val RANKED = "SELECT c.id, c.`key`, c.sortName NOT LIKE :namePattern ESCAPE '\\' AS `rank` FROM channel c WHERE "

// By name, or by a programme title of the snapshot that starts in [from, end) and stops after min.
private const val MATCH = "c.sourceId = :id AND NOT c.hidden AND (c.sortName LIKE :namePattern ESCAPE '\\' OR EXISTS (SELECT 1 FROM programme p " +
    "WHERE p.sourceId = :id AND p.snapshot = :snapshot AND p.epgId = c.epgId AND p.startAt >= :from AND p.startAt < :end " +
    "AND p.stopAt > :min AND p.title LIKE :titlePattern ESCAPE '\\')) ORDER BY `rank`, c.playlistOrder"

/** Live guide and channel search reads. */
@Dao
interface LiveDao {
    @Query(
        "SELECT epgSnapshot AS snapshot, (SELECT MAX(p.stopAt - p.startAt) FROM programme p " +
            "WHERE p.sourceId = s.id AND p.snapshot = s.epgSnapshot) AS maxDurationMs FROM source s WHERE s.id = :sourceId",
    )
    suspend fun epgState(sourceId: String): EpgState?

    @Query(
        "SELECT id, epgId, startAt, stopAt, title, subtitle, IFNULL(description, '') != '' AS hasDescription, categories, programmeKey " +
            "FROM programme WHERE sourceId = :id AND snapshot = :snapshot AND epgId IN (:epgIds) " +
            "AND startAt >= :from AND startAt < :end AND stopAt > :min ORDER BY startAt",
    )
    suspend fun schedules(id: String, snapshot: Long, epgIds: List<String>, from: Long, end: Long, min: Long): List<ProgrammeRow>

    @Query(RANKED + "c.groupId = :groupId AND " + MATCH)
    suspend fun searchScope(groupId: Long, namePattern: String, id: String, snapshot: Long, from: Long, end: Long, min: Long, titlePattern: String): List<RankedChannel>

    /** A profile with allowed groups finds only their channels. */
    @Query(
        RANKED + "(NOT EXISTS (SELECT 1 FROM profile_allowed_group WHERE profileId = :profile) OR c.groupId IN (SELECT g.id " +
            "FROM source_group g JOIN profile_allowed_group a ON a.room = g.room AND a.groupKey = g.groupKey WHERE a.profileId = :profile)) AND " + MATCH,
    )
    suspend fun searchAll(namePattern: String, profile: String?, id: String, snapshot: Long, from: Long, end: Long, min: Long, titlePattern: String): List<RankedChannel>
}
