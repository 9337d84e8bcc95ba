package com.elritra.tv.core.player

import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class StreamRegistry(val defaultAgent: String) {
    /** The addon route in effect: its origin and the headers to send there. */
    @Volatile
    var current: Pair<String, Map<String, String>>? = null

    val resolver = ResolvingDataSource.Resolver { spec -> current?.let { addon(spec, it) } ?: spec }

    /** Marks [spec] as an addon request; the route's headers are only added when [spec] targets the route's origin. */
    fun addon(spec: DataSpec, route: Pair<String, Map<String, String>>): DataSpec {
        val url = spec.uri.toString().toHttpUrlOrNull()
        val origin = url?.let { AddonTransport.origin(it) }
        val (addonOrigin, headers) = route
        val extra = buildMap {
            put("X-Elritra-Addon", "1")
            put("X-Elritra-Addon-Headers", headers.keys.joinToString(","))
            put("User-Agent", defaultAgent)
            if (origin == addonOrigin) putAll(headers)
        }
        return spec.withAdditionalHeaders(extra)
    }
}
