package com.elritra.tv.core.model.metadata

/** A title's kind, as the metadata queue and the metadata service name it ([wire]). */
enum class MediaType(val wire: String) {
    MOVIE("movie"),
    SERIES("series"),
}
