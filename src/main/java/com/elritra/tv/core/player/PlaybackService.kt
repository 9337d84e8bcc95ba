/*
 * Turns session requests that carry only a channel ID into playable items and builds the player
 * that plays them. Callback.onAddMediaItems passes each request to PlaybackService.resolve on the
 * service's coroutine scope. resolve looks the channel up, decrypts its stream address and
 * completes the pending future with an item whose URI is that address and whose tag is a
 * ResolvedStream. The media source factory reads that tag back to set per-channel HTTP headers,
 * and all requests pass through the StreamRegistry resolver. onCreate must run before any
 * callback, because scope and session are lateinit.
 */
package com.elritra.tv.core.player

import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.image.ImageDecoder
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionError
import androidx.media3.session.SessionResult

import com.elritra.tv.app.ElritraApp
import com.elritra.tv.core.data.security.SealedEnvelope

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Session callback that resolves a single channel ID into a playable item; also picks the codec adapter. */
class Callback(private val service: PlaybackService) : MediaSession.Callback, MediaCodecAdapter.Factory {
    /** Only this app, trusted controllers and the media notification may connect. */
    override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
        // Any one of the three checks is enough: a request from the app's own package passes even
        // if the controller is not marked trusted.
        val trusted = controller.packageName == service.packageName ||
            controller.isTrusted ||
            session.isMediaNotificationController(controller)
        if (!trusted) {
            // A rejected controller gets no connection, so it can never reach onAddMediaItems.
            return MediaSession.ConnectionResult.reject()
        }
        return super.onConnect(session, controller)
    }

    override fun onAddMediaItems(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>,
    ): ListenableFuture<MutableList<MediaItem>> {
        // The future is returned before it is completed, and resolve settles it later, so the
        // player waits for the lookup.
        val future = SettableFuture.create<MutableList<MediaItem>>()
        // singleOrNull gives null for an empty list and for two or more items, so a request for
        // [a, b] fails as a whole instead of playing only a.
        val item = mediaItems.singleOrNull()
        // A blank ID such as "  " counts as missing.
        val mediaId = item?.mediaId?.takeIf { it.isNotBlank() }
        if (mediaId == null || item == null) {
            future.setException(IllegalArgumentException("A channel ID is required"))
            return future
        }
        // Resolving runs on the service scope, so this callback returns at once and does not
        // block.
        service.scope.launch {
            service.resolve(item, mediaId, this@Callback, controller, future)
        }
        return future
    }

    /**
     * Uses the same resolve path as adding items, then keeps the caller's start index and position
     * unchanged.
     */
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

    /**
     * Every custom command is answered with ERROR_NOT_SUPPORTED.
     */
    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle,
    ): ListenableFuture<SessionResult> =
        Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))

    /** Reports a playback failure with [code] to [controller]. */
    fun fail(controller: MediaSession.ControllerInfo, code: Int, args: Bundle) {
        // The copy leaves the caller's bundle unchanged, and the specific code goes into the
        // extras under its own key.
        val extras = Bundle(args).apply {
            putInt("com.elritra.tv.player.CODE", code)
        }
        // The session error code is always ERROR_UNKNOWN, so controllers read the specific code
        // from the message "code:<n>" or from the extras. The error goes only to the given
        // controller.
        service.session.sendError(controller, SessionError(SessionError.ERROR_UNKNOWN, "code:$code", extras))
    }

    /**
     * Both rating overloads are refused.
     */
    override fun onSetRating(session: MediaSession, controller: MediaSession.ControllerInfo, rating: Rating): ListenableFuture<SessionResult> =
        Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))

    override fun onSetRating(session: MediaSession, controller: MediaSession.ControllerInfo, mediaId: String, rating: Rating): ListenableFuture<SessionResult> =
        Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))

    /**
     * Resumption always fails, so a controller cannot restart the last played item this way.
     */
    override fun onPlaybackResumption(session: MediaSession, controller: MediaSession.ControllerInfo): ListenableFuture<MediaSession.MediaItemsWithStartPosition> =
        Futures.immediateFailedFuture(UnsupportedOperationException())

    @Throws(IOException::class)
    override fun createAdapter(configuration: MediaCodecAdapter.Configuration): MediaCodecAdapter {
        // Below API 28 the adapter is always synchronous. On API 28 to 30 it is asynchronous only
        // if the device reports that feature. From API 31 it is always asynchronous. For example,
        // API 29 without the feature gets the synchronous adapter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !service.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen"))
        ) {
            return SynchronousMediaCodecAdapter.Factory().createAdapter(configuration)
        }
        // The track type is used only in the log line.
        val trackType = MimeTypes.getTrackType(configuration.format.sampleMimeType)
        Log.i("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ${Util.getTrackTypeString(trackType)}")
        // forceEnableAsynchronous makes the default factory use the asynchronous mode even where
        // it would pick synchronous on its own. The crypto flag is enabled only on this path.
        return DefaultMediaCodecAdapterFactory(service)
            .forceEnableAsynchronous()
            .apply { experimentalSetAsyncCryptoFlagEnabled(true) }
            .createAdapter(configuration)
    }

    companion object {
        @JvmStatic
        fun supportsFormat(format: Format): Int {
            // A null or non-image MIME type returns FORMAT_UNSUPPORTED_TYPE, so the image decoder
            // turns down audio and video tracks.
            if (format.sampleMimeType?.let(MimeTypes::isImage) != true) return C.FORMAT_UNSUPPORTED_TYPE
            return when (format.sampleMimeType) {
                // AVIF needs API 34 and HEIC/HEIF need API 26. JPEG, WebP, BMP and PNG are handled
                // on every API level, and any other image type returns FORMAT_UNSUPPORTED_SUBTYPE.
                MimeTypes.IMAGE_AVIF -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) C.FORMAT_HANDLED else C.FORMAT_UNSUPPORTED_SUBTYPE
                MimeTypes.IMAGE_HEIC, MimeTypes.IMAGE_HEIF -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) C.FORMAT_HANDLED else C.FORMAT_UNSUPPORTED_SUBTYPE
                MimeTypes.IMAGE_JPEG, MimeTypes.IMAGE_WEBP, MimeTypes.IMAGE_BMP, MimeTypes.IMAGE_PNG -> C.FORMAT_HANDLED
                else -> C.FORMAT_UNSUPPORTED_SUBTYPE
            }
        }
    }
}

/** The app's media session: an ExoPlayer whose items are channel IDs, resolved by [Callback]. */
class PlaybackService : MediaSessionService() {
    /**
     * This getter reads the application again on each access instead of caching the graph.
     */
    private val graph get() = (application as ElritraApp).graph
    lateinit var scope: CoroutineScope
    lateinit var session: MediaSession

    override fun onCreate() {
        super.onCreate()
        // With a SupervisorJob, one failed resolve does not cancel the other coroutines on the
        // scope.
        scope = CoroutineScope(SupervisorJob() + graph.dispatchers.main)
        val callback = Callback(this)
        // A single registry is shared by every data source the player creates.
        val registry = StreamRegistry(Util.getUserAgent(this, "ElritraTV"))
        val renderers = object : DefaultRenderersFactory(this) {
            override fun getCodecAdapterFactory() = callback

            // Images the platform decodes, as Callback.supportsFormat tells.
            override fun getImageDecoderFactory(context: Context) = object : ImageDecoder.Factory {
                override fun supportsFormat(format: Format) = Callback.supportsFormat(format)
                override fun createImageDecoder() = ImageDecoder.Factory.DEFAULT.createImageDecoder()
            }
        }
        // A resolved channel's requests carry its source's User-Agent (else the default one) and Referer.
        fun data(stream: ResolvedStream?) = ResolvingDataSource.Factory(
            DefaultHttpDataSource.Factory().setUserAgent(stream?.userAgent ?: registry.defaultAgent)
                .setDefaultRequestProperties(stream?.referrer?.let { mapOf("Referer" to it) }.orEmpty()),
            registry.resolver,
        )
        // Every other factory method goes to a factory built with data(null). createMediaSource
        // builds a new factory for each item, so each channel gets its own headers. An item
        // without a ResolvedStream tag falls back to the default agent and sends no Referer.
        val sources = object : MediaSource.Factory by DefaultMediaSourceFactory(data(null)) {
            override fun createMediaSource(mediaItem: MediaItem) =
                DefaultMediaSourceFactory(data(mediaItem.localConfiguration?.tag as? ResolvedStream)).createMediaSource(mediaItem)
        }
        val player = ExoPlayer.Builder(this, renderers).setMediaSourceFactory(sources).build()
        // Player errors are only logged here, and controllers are not notified from this listener.
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                val failure = PlaybackErrors.of(error)
                Log.w("PlaybackService", "${failure.cause}: ${failure.label}")
            }
        })
        session = MediaSession.Builder(this, player).setCallback(callback).build()
    }

    /**
     * Every controller that connects gets the same session.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession = session

    /** Resolves the channel [mediaId] of [item] to its stream, or reports the failure to [controller]. */
    suspend fun resolve(
        item: MediaItem,
        mediaId: String,
        callback: Callback,
        controller: MediaSession.ControllerInfo,
        future: SettableFuture<MutableList<MediaItem>>,
    ) {
        // A non-numeric ID such as "abc" gives a null channel, which is reported as
        // ERROR_BAD_VALUE.
        val channel = mediaId.toLongOrNull()?.let { graph.db.player().playableChannel(it) }
        // Decryption runs only for a channel that was found. A null address is reported as
        // ERROR_IO.
        val address = channel?.let { graph.cipher.decrypt(SealedEnvelope(it.streamUrlEnc)) }
        if (channel == null || address == null) {
            // The controller receives the error before the future fails.
            callback.fail(controller, if (channel == null) SessionError.ERROR_BAD_VALUE else SessionError.ERROR_IO, Bundle.EMPTY)
            future.setException(IllegalArgumentException("Channel $mediaId cannot be played"))
            return
        }
        val stream = with(channel) { ResolvedStream(key, address, sourceId, sourceName, connectionLimit, name, userAgent, referrer, null) }
        // The tag carries the stream to the media source factory, which is where its User-Agent
        // and Referer are applied.
        future.set(mutableListOf(item.buildUpon().setUri(stream.address).setTag(stream).build()))
    }

    override fun onDestroy() {
        // The player is released before the session, and the scope is cancelled last, before the
        // superclass teardown.
        session.player.release()
        session.release()
        scope.cancel()
        super.onDestroy()
    }
}
