/*
 * Drives the playback service's session callback directly and through a media controller, with a
 * local HTTP server standing in for stream hosts. It covers which callers may connect, which
 * channel ids resolve, the headers each source sends, image format support, the scope of addon
 * headers and how playback errors map to causes with redacted labels.
 */
package com.elritra.tv.core.player

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.HeartRating
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSession.ControllerInfo
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionError
import androidx.media3.session.SessionToken
import com.elritra.tv.app.ElritraApp
import com.elritra.tv.core.model.player.PlaybackCause.*
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    private val svc = Robolectric.buildService(PlaybackService::class.java).create()
    private val session = svc.get().session
    private val cb = Callback(svc.get())
    private fun controller(p: String) = ControllerInfo.createTestOnlyControllerInfo(p, 0, 0, 0, 0, false, Bundle.EMPTY)
    private val own = controller("com.elritra.tv")

    @After fun stop() { svc.destroy(); server.stop(0) }
    /**
     * Up to 2000 checks 5 ms apart, about ten seconds; once done returns true, the remaining
     * rounds do nothing.
     */
    private fun idleUntil(done: () -> Boolean) = repeat(2000) { if (!done()) { shadowOf(svc.get().mainLooper).idle(); Thread.sleep(5) } }

    /**
     * Port 0 lets the system pick a free loopback port, which url then reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val url = "http://127.0.0.1:${server.address.port}/1.ts"

    /** Channel 1 (a source without agent) and 3 (agent Box, a referrer) stream from [server], 2 won't open. */
    init {
        (svc.get().application as ElritraApp).graph.run { db.openHelper.writableDatabase.run {
            execSQL("INSERT INTO source VALUES ('s','S',1,0,NULL,1,NULL,NULL), ('t','T',1,0,NULL,1,'Box','http://r/')")
            // Stream URLs are stored as the graph cipher's encryption of url, so channels 1 and 3
            // both resolve to the local server.
            execSQL("INSERT INTO channel (id,key,sourceId,name,sortName,streamUrlEnc,playlistOrder,hidden) VALUES " +
                "(1,'a','s','A','a','${cipher.encrypt(url).value}',0,0), (2,'b','s','B','b','x',0,0), (3,'c','t','C','c','${cipher.encrypt(url).value}',0,0)")
        } }
    }

    private fun add(vararg ids: String): Result<List<MediaItem>> {
        val future = cb.onAddMediaItems(session, own, ids.mapTo(mutableListOf()) { MediaItem.Builder().setMediaId(it).build() })
        idleUntil(future::isDone)
        return runCatching { future.get() }
    }

    @Test
    fun onlyOwnConnectsAndCommandsAreRefused() {
        assertFalse(cb.onConnect(session, controller("com.other")).isAccepted)
        // Custom commands and rating changes are answered with ERROR_NOT_SUPPORTED even from the
        // app's own package.
        listOf(cb.onCustomCommand(session, own, SessionCommand("x", Bundle.EMPTY), Bundle.EMPTY), cb.onSetRating(session, own, HeartRating()))
            .forEach { assertEquals(SessionError.ERROR_NOT_SUPPORTED, it.get().resultCode) }
    }

    @Test
    fun unplayableChannelIdsFail() {
        // A blank id, channel 1 named twice, an id with no row and channel 2 all fail.
        listOf(add(" "), add("1", "1"), add("9"), add("2")).forEach { assertTrue(it.isFailure) }
    }

    @Test
    fun controllerPlaysWithTheSourcesHeaders() {
        // Vector is synchronized, because the server's handler thread appends while the test
        // thread reads.
        val heard = java.util.Vector<String>()
        // Records each request's User-Agent and Referer, then answers 404 with no body.
        server.createContext("/") { with(it.requestHeaders) { heard += "${getFirst("User-Agent")} ${getFirst("Referer")}" }; it.sendResponseHeaders(404, -1); it.close() }
        server.start()
        val app = svc.get().application
        val name = ComponentName(app, PlaybackService::class.java)
        // Hands bindService the service's own binder, so the controller connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(name, svc.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
        val controller = MediaController.Builder(app, SessionToken(app, name)).buildAsync()
        idleUntil(controller::isDone)
        // Plays channel 3 and then channel 1, and after each one waits until the server has heard
        // one more request.
        for (id in listOf("3", "1")) controller.get().run { setMediaItem(MediaItem.Builder().setMediaId(id).build()); prepare(); play() }.also { heard.size.let { n -> idleUntil { heard.size > n } } }
        assertEquals("Box http://r/", heard.first())
        // Channel 1's source has no agent, so some request carries an agent that begins with
        // ElritraTV/ and has no Referer.
        assertTrue(heard.toString(), heard.any { it.startsWith("ElritraTV/") && it.endsWith(" null") })
    }

    @Test
    fun imageFormatsThePlatformDecodes() {
        fun support(mime: String) = Callback.supportsFormat(Format.Builder().setSampleMimeType(mime).build())
        // AVIF and JPEG are handled, another image type is an unsupported subtype, and video is an
        // unsupported type.
        assertEquals(listOf(C.FORMAT_HANDLED, C.FORMAT_HANDLED, C.FORMAT_UNSUPPORTED_SUBTYPE, C.FORMAT_UNSUPPORTED_TYPE),
            listOf(MimeTypes.IMAGE_AVIF, MimeTypes.IMAGE_JPEG, "image/x-icon", MimeTypes.VIDEO_H264).map(::support))
    }

    @Test
    fun addonHeadersOnlyForOrigin() {
        val registry = StreamRegistry("agent").apply {
            // Headers are tied to the addon's origin: a request to addon.tv gets X-Key and one to
            // cdn.tv does not.
            current = AddonTransport.origin("https://addon.tv/m.json".toHttpUrl()) to mapOf("X-Key" to "t")
        }
        fun key(url: String) = registry.resolver.resolveDataSpec(DataSpec(Uri.parse(url))).httpRequestHeaders["X-Key"]
        assertEquals("t", key("https://addon.tv/a.m3u8"))
        assertNull(key("https://cdn.tv/a.m3u8"))
    }

    @Test
    fun errorsMapToCauseAndRedactedLabel() {
        fun of(code: Int, cause: Throwable? = null) = PlaybackErrors.of(PlaybackException(null, cause, code))
        assertEquals(listOf(NETWORK, NOT_A_STREAM, BROKE_OFF, DECODER, OTHER), listOf(2001, 3001, 2000, 4001, 1001).map { of(it).cause })
        assertEquals(listOf(REFUSED, GONE, SERVER, OTHER), listOf(403, 410, 503, 302).map {
            // A bad-status response maps by its HTTP code: 403, 410 and 503 to REFUSED, GONE and
            // SERVER, and 302 to OTHER.
            of(2004, InvalidResponseCodeException(it, null, null, mapOf(), DataSpec(Uri.EMPTY), byteArrayOf())).cause
        })
        val label = of(2001, Exception("http://u:pw@10.0.0.7/?token=abc failed")).label
        // The label must keep no dotted IP address, password or token value from the message.
        assertFalse(label, Regex("\\d+(\\.\\d+){3}|pw|abc").containsMatchIn(label))
    }
}
