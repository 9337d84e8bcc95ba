package com.elritra.tv.core.model.vod

/** A named group of titles, selected by any combination of genre, year range and minimum rating. */
data class CustomGroup(
    val id: String,
    val name: String,
    val genres: Set<Genre>,
    val fromYear: Int?,
    val toYear: Int?,
    val minRating: Double?,
) {
    /** Usable only with a non-blank name and at least one criterion. */
    val isUsable: Boolean
        get() =
            name.isNotBlank() &&
                (genres.isNotEmpty() || fromYear != null || toYear != null || minRating != null)

    fun matches(genre: Genre?, year: Int?, rating: Double?): Boolean {
        if (!isUsable) return false
        if (genres.isNotEmpty() && (genre == null || genre !in genres)) return false
        if (fromYear != null && (year == null || year < fromYear)) return false
        if (toYear != null && (year == null || year > toYear)) return false
        if (minRating != null && (rating == null || rating < minRating)) return false
        return true
    }
}
