package com.elritra.tv.core.data.source

import com.elritra.tv.core.data.database.ElritraDatabase
import com.elritra.tv.core.data.database.SourceStatusEntity
import com.elritra.tv.core.model.error.AppError
import com.elritra.tv.core.model.error.AppError.FieldLabel
import com.elritra.tv.core.model.error.AppErrors
import com.elritra.tv.core.model.source.RefreshKind
import com.elritra.tv.core.model.source.RefreshState
import com.elritra.tv.core.model.source.SourceHealth

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RefreshStatusStore internal constructor(
    private val db: ElritraDatabase,
    private val io: CoroutineDispatcher,
) {
    /** Live projection of all per-(source, kind) health rows. */
    fun observe(): Flow<List<SourceHealth>> =
        db.sourceStatus().observe().map { rows -> rows.mapNotNull(::toHealth) }

    companion object {
        /**
         * Returns null for a row whose `kind` names no [RefreshKind]. An
         * unknown `status` falls back to IDLE and an unknown `error_code`
         * to [AppError.Unknown].
         */
        internal fun toHealth(entity: SourceStatusEntity): SourceHealth? {
            val kind = RefreshKind.fromId(entity.kind) ?: return null
            val state = RefreshState.entries.find { it.id == entity.status } ?: RefreshState.IDLE
            // A stored error code is only kept while the state is FAILED.
            val code = entity.errorCode?.takeIf { state == RefreshState.FAILED }
            val error = code?.let {
                val args = entity.errorArgs?.split('\n').orEmpty()
                AppErrors.singletons[it]
                    ?: errorFromCode(it, args)
                    ?: AppError.Unknown
            }
            return SourceHealth(
                sourceId = entity.sourceId,
                kind = kind,
                state = state,
                lastError = error,
                itemCount = entity.itemCount,
                consecutiveFailures = entity.consecutiveFailures,
            )
        }

        /**
         * Rebuilds a parameterized [AppError] from its code and positional
         * args. Returns null for an unknown code or a missing/invalid
         * argument.
         */
        private fun errorFromCode(code: String, args: List<String>): AppError? =
            when (code) {
                "source_url_invalid" ->
                    FieldLabel.entries.find { it.name == args.getOrNull(0) }?.let(AppError::SourceUrlInvalid)
                "source_name_too_long" -> args.getOrNull(0)?.toIntOrNull()?.let(AppError::SourceNameTooLong)
                "transport_failed" -> AppError.TransportFailed(args.getOrNull(0))
                "http_status" -> args.getOrNull(0)?.toIntOrNull()?.let(AppError::HttpStatus)
                "xtream_http" -> args.getOrNull(0)?.toIntOrNull()?.let(AppError::XtreamHttp)
                "metadata_http" ->
                    args.getOrNull(1)?.toIntOrNull()?.let { AppError.MetadataHttp(args.getOrElse(0) { "" }, it) }
                "metadata_response_too_large" -> args.getOrNull(0)?.let(AppError::MetadataTooLarge)
                "connection_limit" ->
                    args.getOrNull(1)?.toIntOrNull()?.let { AppError.ConnectionLimit(args.getOrNull(0), it) }
                "source_limit_reached" -> args.getOrNull(0)?.toIntOrNull()?.let(AppError::SourceLimitReached)
                else -> null
            }
    }
}
