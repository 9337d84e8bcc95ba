package com.elritra.tv.core.model.guide

/** Channel schedules made fit for display. */
object Schedules {
    /** [programmes] by start; of those starting together the first stays, and one running into the next is cut at its start. */
    fun clean(programmes: List<GuideProgramme>): List<GuideProgramme> {
        val out = ArrayList<GuideProgramme>(programmes.size)
        for (p in programmes.sortedBy { it.start }) {
            val last = out.lastOrNull()
            if (last != null && last.start == p.start) continue
            if (last != null && last.stop > p.start) out[out.lastIndex] = last.copy(stop = p.start)
            out += p
        }
        return out
    }
}
