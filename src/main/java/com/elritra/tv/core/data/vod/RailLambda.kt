/*
 * Runs one of two database reads for a wall room as a coroutine body chosen by classId. invoke
 * passes through create, which copies reads and room into a fresh instance, then calls
 * invokeSuspend, which has no suspension point and returns its value directly. Branch 0 yields a
 * Rail of merged, rule-ordered groups, and the other yields genre title counts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.elritra.tv.core.data.vod

import com.elritra.tv.core.data.org.OrgPass
import com.elritra.tv.core.model.org.OrgRoom
import com.elritra.tv.core.model.org.OrgSort
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import java.util.Locale

/** Suspend body for a wall room: [classId] 0 builds the merged group [Rail], any other value loads genre title counts. */
class RailLambda(
    val reads: WallReads,
    val room: WallRoom,
    completion: Continuation<Any?>?,
    val classId: Byte,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The incoming value is ignored, and any nonzero classId becomes 1, so the else branches
     * handle it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId.toInt()) {
            0 -> RailLambda(reads, room, completion as Continuation<Any?>, 0)
            else -> RailLambda(reads, room, completion as Continuation<Any?>, 1)
        }
    }

    /**
     * Both branches start a new instance on the given continuation with a successful Unit, so p0
     * never reaches the body.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val continuation = p1 as Continuation<Any?>
        return when (classId.toInt()) {
            0 -> (create(p0, continuation) as RailLambda).invokeSuspend(Result.success(Unit))
            else -> (create(p0, continuation) as RailLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        when (classId.toInt()) {
            0 -> {
                // Rethrows a failure passed in for resumption before any read is made.
                value.getOrThrow()
                val profile = reads.profile()

                // Only enabled sources and the current profile are read. For example, rows "News "
                // (3 items, position 5) and "news" (4 items, position 2) merge into label "News",
                // size 7, position 2, because uppercase sorts first in minOf.
                val sourceIds = reads.db.walls().enabledSourceIds()
                val all = reads.db.walls().groupsForRoom(room.groupRoom, sourceIds, profile)
                // Groups whose trimmed names match case-insensitively are merged into one rail group.
                val rails = all.groupBy { it.name.trim().lowercase(Locale.ROOT) }.map { (_, g) ->
                    RailGroup(
                        label = g.minOf { it.name.trim() },
                        groupIds = g.map { it.id },
                        size = g.sumOf { it.itemCount },
                        position = g.minOf { it.position },
                        order = g.first().let { row -> OrgSort.of(row.sortMode) ?: if (room.org == OrgRoom.LIVE) OrgSort.PROVIDER else OrgSort.TITLE_ASC },
                    )
                }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label })
                // Rows whose toRule gives null are dropped before OrgPass sees them.
                val rules = reads.db.organization().rulesFor(room.org.wire).map { row -> row.toRule() }.filterNotNull()
                val pass = OrgPass(rules)
                val order = pass.groupOrder(room.org)
                return Rail(
                    groups = when (order) {
                        // Only ALPHA and the two CONTENT orders re-sort; any other order, MANUAL
                        // included, keeps the case-insensitive label order built above.
                        OrgSort.ALPHA -> rails.sortedBy { it.label.lowercase() }
                        OrgSort.CONTENT_DESC -> rails.sortedByDescending { it.size }
                        OrgSort.CONTENT_ASC -> rails.sortedBy { it.size }
                        else -> rails
                    },
                    yourListShown = pass.shortcutShown(room.org, "@history"),
                    yourListPosition = pass.shortcutPosition(room.org, "@history"),
                    manualOrder = order == OrgSort.MANUAL,
                )
            }
            else -> {
                value.getOrThrow()
                return reads.db.library().genreCounts(room.groupRoom)
                    .associate { it.genre to it.titles }
            }
        }
    }
}
