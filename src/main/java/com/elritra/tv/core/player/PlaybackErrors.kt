/*
 * Classifies a Media3 playback error into a PlaybackCause by its error code and builds a
 * diagnostic label from the error code name plus the deepest informative cause message.
 * Bad-HTTP-status errors are refined by the response code found in the cause chain. Cause messages
 * pass through Redactor, then an IPv4 mask, before being cut to 140 characters.
 */
package com.elritra.tv.core.player

import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import com.elritra.tv.core.model.diagnostics.Redactor
import com.elritra.tv.core.model.player.PlaybackCause

/** Maps Media3 playback errors to a cause and a redacted diagnostic label. */
object PlaybackErrors {

    val ipv4 = Regex("\\d{1,3}(?:\\.\\d{1,3}){3}")

    fun of(e: PlaybackException): PlaybackFailure {
        // Any error code not listed here falls to OTHER.
        val cause = when (e.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
                PlaybackCause.NETWORK

            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED ->
                PlaybackCause.NOT_A_STREAM

            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                // HTTP status of the first InvalidResponseCodeException in the chain, 0 if none.
                val status = generateSequence(e as Throwable?) { it.cause }
                    .filterIsInstance<InvalidResponseCodeException>()
                    .firstOrNull()?.responseCode ?: 0
                // A 403 gives REFUSED, a 503 gives SERVER, and status 0 (no
                // InvalidResponseCodeException in the chain) gives OTHER.
                when (status) {
                    401, 403 -> PlaybackCause.REFUSED
                    404, 410 -> PlaybackCause.GONE
                    in 500..599 -> PlaybackCause.SERVER
                    else -> PlaybackCause.OTHER
                }
            }

            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE ->
                PlaybackCause.BROKE_OFF

            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED ->
                PlaybackCause.DECODER

            else -> PlaybackCause.OTHER
        }
        // The deepest cause whose message is not blank and not just the error code name.
        val detail = generateSequence(e.cause) { it.cause }
            .lastOrNull { !it.message.isNullOrBlank() && it.message != e.errorCodeName }
            ?.let { t -> " · " + t.javaClass.simpleName + ": " + redactDetail(t.message).take(140) }
            .orEmpty()
        // The label reads "<code name> · <class>: <message>", or just the code name when no cause
        // qualifies; the 140-character cut applies after masking.
        return PlaybackFailure(cause, "${e.errorCodeName}$detail")
    }

    // Redacts the message, then masks any IPv4 address left in it.
    private fun redactDetail(raw: String?): String =
        ipv4.replace(Redactor.redact(raw) ?: "", "<redacted>")
}
