package com.elritra.tv.core.player

import okhttp3.HttpUrl

/** How addon requests are addressed. */
object AddonTransport {
    /** The origin of [url]: scheme, host and port. */
    fun origin(url: HttpUrl): String = "${url.scheme}://${url.host}:${url.port}"
}
