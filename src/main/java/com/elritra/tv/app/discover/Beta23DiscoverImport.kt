package com.elritra.tv.app.discover

/** What beta 23 kept for the discover addons; only its database names are still read, to delete them. */
object Beta23DiscoverImport {
    @JvmField
    val DATABASES = listOf("sportmate_discover.db", "elritra_addons.db")
}
