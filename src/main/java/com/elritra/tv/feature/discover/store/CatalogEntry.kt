package com.elritra.tv.feature.discover.store

/** An addon catalogue, by its [key]. */
data class CatalogEntry(val key: String)
