/*
 * Plain row pairing a key with its name and source name.
 */
package com.elritra.tv.core.data.database

data class VersionRow(val key: String, val name: String, val sourceName: String)
