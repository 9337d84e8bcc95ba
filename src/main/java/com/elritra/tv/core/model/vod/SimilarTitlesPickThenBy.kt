package com.elritra.tv.core.model.vod

import com.elritra.tv.core.data.database.WallRow
import com.elritra.tv.core.model.sport.pairing.StreamMatch

/**
 * Secondary orderings applied after [previous]; [classId] selects the one
 * [compare] applies using the [captured] value.
 */
class SimilarTitlesPickThenBy(
    private val previous: Any?,
    private val captured: Any?,
    private val classId: Byte,
) : Comparator<Any?> {
    /**
     * Any classId other than 0 or 1 takes the map branch.
     */
    override fun compare(a: Any?, b: Any?): Int =
        when (classId.toInt()) {
            // Then candidates from the reference's year first.
            0 -> {
                val year = (captured as SimilarReference).year
                var compare = (previous as SimilarTitlesPickCompareBy).compare(a, b)
                if (compare == 0) {
                    val yearA = (a as SimilarCandidate).year
                    val yearB = (b as SimilarCandidate).year
                    // A null candidate year never ranks 0, so with no reference year every
                    // candidate ties at 1.
                    val rankA = if (yearA != null && yearA == year) 0 else 1
                    val rankB = if (yearB != null && yearB == year) 0 else 1
                    compare = rankA.compareTo(rankB)
                }
                compare
            }
            // Rows with a key first.
            1 -> {
                // Comparing the "key is null" flags puts false before true, so keyed rows sort
                // first.
                val keys = captured as WallRowKeys
                (keys.keyOf(a as WallRow) == null)
                    .compareTo(keys.keyOf(b as WallRow) == null)
            }
            // Then by the value the map holds for each match.
            else -> {
                @Suppress("UNCHECKED_CAST")
                val values = captured as LinkedHashMap<StreamMatch, Comparable<Any?>>
                val compare = (previous as Comparator<Any?>).compare(a, b)
                if (compare == 0) {
                    // getValue throws if either match is absent from the map, so every compared
                    // match must be a key.
                    compareValues(values.getValue(a as StreamMatch), values.getValue(b as StreamMatch))
                } else {
                    compare
                }
            }
        }
}
