package com.elritra.tv.core.model.guide

/** A guide genre, told by the words of a programme's categories. */
enum class Genre(private vararg val words: String) {
    NEWS("news"),
    SPORTS("sport"),
    KIDS("kids", "children", "animation"),
    MOVIES("movie", "film"),
    SERIES("series", "drama", "sitcom"),
    DOCUMENTARY("documentar", "nature"),
    MUSIC("music");

    companion object {
        /** The genre of the first of [categories] that names one; null if none does. */
        fun classify(categories: List<String>): Genre? =
            categories.firstNotNullOfOrNull { c -> entries.firstOrNull { g -> g.words.any { c.contains(it, ignoreCase = true) } } }
    }
}
