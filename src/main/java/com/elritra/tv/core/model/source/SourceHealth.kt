package com.elritra.tv.core.model.source

import com.elritra.tv.core.model.error.AppError

/** What a source refresh loads. */
enum class RefreshKind(val id: String) {
    LIVE("live"), EPG("epg"), VOD("vod"), SERIES("series");

    companion object {
        fun fromId(id: String) = entries.find { it.id == id }
    }
}

enum class RefreshState(val id: String) { IDLE("idle"), RUNNING("running"), FAILED("failed") }

/** The health of one kind of refresh of a source. */
data class SourceHealth(
    val sourceId: String,
    val kind: RefreshKind,
    val state: RefreshState,
    val lastError: AppError?,
    val itemCount: Int,
    val consecutiveFailures: Int,
)
