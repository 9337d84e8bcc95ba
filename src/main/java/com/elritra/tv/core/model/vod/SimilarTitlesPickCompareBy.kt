package com.elritra.tv.core.model.vod

import com.elritra.tv.core.model.sport.pairing.StreamMatch
import com.elritra.tv.feature.discover.store.CatalogEntry

/**
 * Several orderings sharing one class; [classId] selects the one [compare] applies
 * to the [captured] value.
 */
class SimilarTitlesPickCompareBy(
    private val captured: Any?,
    private val classId: Byte,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        when (classId.toInt()) {
            // Candidates from the current source first.
            0 -> {
                val currentSource = captured as String
                val rankA = if ((a as SimilarCandidate).sourceId == currentSource) 0 else 1
                val rankB = if ((b as SimilarCandidate).sourceId == currentSource) 0 else 1
                rankA.compareTo(rankB)
            }
            // Then by channel name.
            1 -> {
                val compare = (captured as Comparator<Any?>).compare(a, b)
                if (compare == 0) {
                    compareValues((a as StreamMatch).channelName, (b as StreamMatch).channelName)
                } else {
                    compare
                }
            }
            // Then by score, highest first.
            2 -> {
                val compare = (captured as SimilarTitlesPickThenBy).compare(a, b)
                if (compare == 0) (b as StreamMatch).score.compareTo((a as StreamMatch).score) else compare
            }
            // By the value the map holds for each entry's key.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val order = captured as LinkedHashMap<Any?, Long>
                compareValues(order.getValue((a as CatalogEntry).key), order.getValue((b as CatalogEntry).key))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val selector = captured as (Any?) -> Comparable<Any?>?
                compareValues(selector(a), selector(b))
            }
        }
}
