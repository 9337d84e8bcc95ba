package com.elritra.tv.core.model.error

/** An error the app shows; stored as a code and its arguments. */
sealed interface AppError {
    enum class FieldLabel { PLAYLIST, EPG, SERVER }

    data class SourceUrlInvalid(val field: FieldLabel) : AppError
    data class SourceNameTooLong(val max: Int) : AppError
    data class TransportFailed(val detail: String?) : AppError
    data class HttpStatus(val code: Int) : AppError
    data class XtreamHttp(val code: Int) : AppError
    data class MetadataHttp(val provider: String, val code: Int) : AppError
    data class MetadataTooLarge(val provider: String) : AppError
    data class ConnectionLimit(val source: String?, val limit: Int) : AppError
    data class SourceLimitReached(val limit: Int) : AppError
    data object Unknown : AppError
}

object AppErrors {
    /** The argument-less errors by their codes. */
    val singletons: Map<String, AppError> = mapOf("unknown" to AppError.Unknown)
}
