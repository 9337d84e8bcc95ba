/*
 * Checks wall rails, genre counts, copy rules and several comparators against fixed inputs,
 * seeding the database with raw SQL where needed.
 */
package com.elritra.tv.core

import com.elritra.tv.app.ElritraApp
import com.elritra.tv.core.data.database.WallRow
import com.elritra.tv.core.data.vod.*
import com.elritra.tv.core.model.org.*
import com.elritra.tv.core.model.sport.pairing.StreamMatch
import com.elritra.tv.core.model.vod.*
import com.elritra.tv.feature.discover.store.CatalogEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VodTest {
    @Test
    fun wallRailAndGenres() = runBlocking {
        val walls = (RuntimeEnvironment.getApplication() as ElritraApp).graph.walls
        val sql = walls.db.openHelper.writableDatabase
        val room = WallRoom("movies", OrgRoom.MOVIES)
        // Each entry reads source:name:position:sort and becomes one source group whose id is its
        // index; group i gets i + 1 titles, so the counts run from 1 to 5.
        for ((id, g) in listOf("a:k:0:", "a:D:2:", "a: d :1:ALPHA", "a:B:3:", "c:O:0:").withIndex()) {
            val (src, name, pos, sort) = g.split(":")
            sql.execSQL("INSERT INTO source_group VALUES ($id, '$src', 'movies', '$id', ?, 0, $pos, ?, 1)", arrayOf(name, sort.ifEmpty { null }))
            repeat(id + 1) { sql.execSQL("INSERT INTO title VALUES (NULL, '$id$it', '$src', $id, NULL, '', NULL, NULL, NULL, 0, 1)") }
        }
        // The third source column is true only for source a, and the rail leaves out group 4 of
        // source c.
        sql.execSQL("INSERT INTO source SELECT DISTINCT sourceId, '', sourceId = 'a', 0, NULL, 1, NULL, NULL FROM source_group")
        // Only title ids 1 and 2, the first two titles inserted, get the War genre, hence the
        // count of 2.
        sql.execSQL("INSERT INTO metadata_match SELECT key, '', '', NULL, NULL, 'War', 2, NULL, NULL, 0, 0, NULL FROM title WHERE id < 3")
        sql.execSQL("INSERT INTO organization_rule VALUES ('movies', '', '', '@history', 0, NULL, 3)")
        // The groups D and " d " merge under the label D: their title counts 2 and 3 add up to 5,
        // and D takes the ALPHA sort from the second of them.
        val groups = listOf(RailGroup("B", listOf(3L), 4, 3, OrgSort.TITLE_ASC), RailGroup("D", listOf(2L, 1L), 5, 1, OrgSort.ALPHA), RailGroup("k", listOf(0L), 1, 0, OrgSort.TITLE_ASC))
        assertEquals(Rail(groups, false, 3L, false), walls.rail(room))
        assertEquals(mapOf("War" to 2), walls.genreCounts(room))
        // CONTENT_DESC orders by count, D (5), B (4), k (1), and CONTENT_ASC reverses that; the
        // expected string ends with manualOrder, which is true only for MANUAL.
        for ((sort, labels) in listOf("CONTENT_DESC" to "DBk", "CONTENT_ASC" to "kBD", "MANUAL" to "BDk")) {
            sql.execSQL("INSERT OR REPLACE INTO organization_rule VALUES ('movies', '', '', '', NULL, ?, NULL)", arrayOf(sort))
            val rail = walls.rail(room)
            assertEquals(labels + (sort == "MANUAL"), rail.groups.joinToString("") { it.label } + rail.manualOrder)
        }
    }

    @Test
    fun copyRules() {
        // UHD alone ranks 8, HDR10 with 1080p ranks 7, and no bits with 1080p ranks 6.
        assertEquals(listOf(8, 7, 6), listOf(QualityChip.UHD.bit to null, QualityChip.HDR10.bit to "1080p", 0 to "1080p").map { CopyClaims(0, it.first, it.second).pictureRank })
        val d = Genre.DRAMA
        val g = CustomGroup("1", "Old", setOf(d), null, 1990, 7.0)
        // A group matches only a listed genre, the given year and a rating of at least 7.0; an
        // unknown year or a blank name never matches.
        assertEquals(listOf(true, false, false, false, false), listOf(g.matches(d, 1990, 7.0), g.matches(Genre.COMEDY, 1990, 7.0),
            g.matches(d, null, 7.0), g.matches(d, 1990, 6.9), g.copy(name = " ").matches(d, 1990, 7.0)))
        // of is case-sensitive, so "vo" falls back to NONE.
        assertEquals(listOf(PreferredCopy.VO, PreferredCopy.NONE), listOf("VO", "vo").map(PreferredCopy::of))
    }

    @Test
    fun orderings() {
        val by = ::SimilarTitlesPickCompareBy
        val then = ::SimilarTitlesPickThenBy
        val c = listOf(2000 to "s2", 1999 to "s1", 2000 to "s1").map { (y, s) -> SimilarCandidate(y, s + y, s, null, null) }
        assertEquals(listOf(c[2], c[1], c[0]), c.sortedWith(then(by("s1", 0), SimilarReference("", "", listOf(), 2000, null), 0)))
        val m = listOf("a" to 1, "c" to 1, "t" to 0, "b" to 2, "dd" to 5).map { (n, s) -> StreamMatch(n, s) }
        val tier = LinkedHashMap(m.associateWith { (it.channelName == "t") as Comparable<Any?> })
        val length = by({ x: Any? -> (x as StreamMatch).channelName.length }, 4)
        assertEquals("bactdd", m.sortedWith(by(by(then(length, tier, 2), 2), 1)).joinToString("") { it.channelName })
        val w = listOf(1L, 2L).map { WallRow(it, "", 0, 0, null) }
        assertEquals(w.reversed(), w.sortedWith(then(null, WallRowKeys(mapOf(2L to "k")), 1)))
        val e = listOf("x", "y").map(::CatalogEntry)
        assertEquals(e.reversed(), e.sortedWith(by(linkedMapOf<Any?, Long>("x" to 2L, "y" to 1L), 3)))
    }
}
