package com.elritra.tv.core.player

import android.os.Build
import android.os.Bundle

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Rating
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionError
import androidx.media3.session.SessionResult

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

import java.io.IOException

import kotlinx.coroutines.launch

/** Session callback that resolves a single channel ID into a playable item; also picks the codec adapter. */
class Callback(private val service: PlaybackService) : MediaSession.Callback, MediaCodecAdapter.Factory {
    /** Only this app, trusted controllers and the media notification may connect. */
    override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
        val trusted = controller.packageName == service.packageName ||
            controller.isTrusted ||
            session.isMediaNotificationController(controller)
        if (!trusted) {
            return MediaSession.ConnectionResult.reject()
        }
        return session.deprecatedDefaultConnectionResult
    }

    override fun onAddMediaItems(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>,
    ): ListenableFuture<MutableList<MediaItem>> {
        val future = SettableFuture.create<MutableList<MediaItem>>()
        val item = mediaItems.singleOrNull()
        val mediaId = item?.mediaId?.takeIf { it.isNotBlank() }
        if (mediaId == null || item == null) {
            future.setException(IllegalArgumentException("A channel ID is required"))
            return future
        }
        service.scope.launch {
            service.resolve(item, mediaId, this@Callback, controller, future)
        }
        return future
    }

    override fun onSetMediaItems(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>,
        startIndex: Int,
        startPositionMs: Long,
    ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> =
        Util.transformFutureAsync(onAddMediaItems(session, controller, mediaItems)) { resolved ->
            Futures.immediateFuture(MediaSession.MediaItemsWithStartPosition(resolved, startIndex, startPositionMs))
        }

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle,
    ): ListenableFuture<SessionResult> =
        Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))

    /** Reports a playback failure with [code] to [controller]. */
    fun fail(controller: MediaSession.ControllerInfo, code: Int, args: Bundle) {
        val extras = Bundle(args).apply {
            putInt("com.elritra.tv.player.CODE", code)
        }
        service.session.sendError(controller, SessionError(SessionError.ERROR_UNKNOWN, "code:$code", extras))
    }

    override fun onSetRating(session: MediaSession, controller: MediaSession.ControllerInfo, rating: Rating): ListenableFuture<SessionResult> =
        Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))

    override fun onSetRating(session: MediaSession, controller: MediaSession.ControllerInfo, mediaId: String, rating: Rating): ListenableFuture<SessionResult> =
        Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))

    override fun onPlaybackResumption(session: MediaSession, controller: MediaSession.ControllerInfo): ListenableFuture<MediaSession.MediaItemsWithStartPosition> =
        Futures.immediateFailedFuture(UnsupportedOperationException())

    @Throws(IOException::class)
    override fun createAdapter(configuration: MediaCodecAdapter.Configuration): MediaCodecAdapter {
        if (Build.VERSION.SDK_INT < 31 &&
            (Build.VERSION.SDK_INT < 28 || !service.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen"))
        ) {
            return SynchronousMediaCodecAdapter.Factory().createAdapter(configuration)
        }
        val trackType = MimeTypes.getTrackType(configuration.format.sampleMimeType)
        Log.i("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ${Util.getTrackTypeString(trackType)}")
        return AsynchronousMediaCodecAdapter.Factory(trackType)
            .apply { experimentalSetAsyncCryptoFlagEnabled(true) }
            .createAdapter(configuration)
    }

    companion object {
        @JvmStatic
        fun supportsFormat(format: Format): Int {
            if (format.sampleMimeType?.let(MimeTypes::isImage) != true) return C.FORMAT_UNSUPPORTED_TYPE
            return when (format.sampleMimeType) {
                MimeTypes.IMAGE_AVIF -> if (Build.VERSION.SDK_INT >= 34) C.FORMAT_HANDLED else C.FORMAT_UNSUPPORTED_SUBTYPE
                MimeTypes.IMAGE_HEIC, MimeTypes.IMAGE_HEIF -> if (Build.VERSION.SDK_INT >= 26) C.FORMAT_HANDLED else C.FORMAT_UNSUPPORTED_SUBTYPE
                MimeTypes.IMAGE_JPEG, MimeTypes.IMAGE_WEBP, MimeTypes.IMAGE_BMP, MimeTypes.IMAGE_PNG -> C.FORMAT_HANDLED
                else -> C.FORMAT_UNSUPPORTED_SUBTYPE
            }
        }
    }
}
