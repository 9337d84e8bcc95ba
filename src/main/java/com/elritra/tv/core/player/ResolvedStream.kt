/*
 * Holds a resolved stream's address and source, its connection limit, and the optional user agent,
 * referrer and headers for requests.
 */
package com.elritra.tv.core.player

data class ResolvedStream(
    val key: String,
    val address: String,
    val sourceId: String,
    val sourceName: String,
    val connectionLimit: Int,
    val title: String,
    val userAgent: String?,
    val referrer: String?,
    val addonHeaders: Map<String, String>?,
) {
    /**
     * Shows only the key and source id, so the address, title and headers never appear in this
     * text.
     */
    override fun toString(): String = "ResolvedStream(key=$key, source=$sourceId)"
}
