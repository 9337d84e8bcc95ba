package com.elritra.tv.feature.settings

/** The lists a query found. */
data class ListFinding(val lists: List<ListChoice>)
