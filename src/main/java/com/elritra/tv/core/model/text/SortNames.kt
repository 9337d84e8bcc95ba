package com.elritra.tv.core.model.text

import java.text.Normalizer
import java.util.Locale

/** The folded form of names that searches match: without accents, lower case, single-spaced. */
object SortNames {
    private val marks = Regex("\\p{Mn}+")
    private val spaces = Regex("\\s+")

    fun of(text: String): String =
        marks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").lowercase(Locale.ROOT).trim().replace(spaces, " ")
}
