/*
 * The eleven genres a title can carry, in alphabetical order.
 */
package com.elritra.tv.core.model.vod

/** A title's genre. */
enum class Genre {
    ACTION,
    ANIMATION,
    COMEDY,
    CRIME,
    DOCUMENTARY,
    DRAMA,
    FAMILY,
    HORROR,
    ROMANCE,
    SCIENCE_FICTION,
    THRILLER,
}
