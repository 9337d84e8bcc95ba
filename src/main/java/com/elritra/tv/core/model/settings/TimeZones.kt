package com.elritra.tv.core.model.settings

import java.time.Instant
import java.time.ZoneId

/** A time zone as the settings list shows it. */
data class ZoneRow(val id: String, val offsetSeconds: Int, val label: String)

object TimeZones {
    fun row(id: String, now: Instant) =
        ZoneRow(id, ZoneId.of(id).rules.getOffset(now).totalSeconds, id.replace('_', ' '))
}
