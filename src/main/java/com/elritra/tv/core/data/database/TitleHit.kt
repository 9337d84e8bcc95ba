/*
 * Title result row with id and key; year, poster and group may be null.
 */
package com.elritra.tv.core.data.database

data class TitleHit(val id: Long, val key: String, val sourceId: String, val name: String, val year: Int?, val posterUrl: String?, val groupName: String?)
