package com.elritra.tv.core.model.vod

/**
 * A candidate key for a similar title, with its similar and replacement keys.
 * [sourceId] lets the current source's candidate sort first.
 */
data class SimilarCandidate(
    val year: Int?,
    val key: String,
    val sourceId: String,
    val similarKey: String?,
    val replacementKey: String?,
) {
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = result * 31 + sourceId.hashCode()
        result = result * 31 + (year?.hashCode() ?: 0)
        result = result * 31 + (similarKey?.hashCode() ?: 0)
        result = result * 31 + (replacementKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SimilarCandidate(key=$key, sourceId=$sourceId, year=$year, similarKey=$similarKey, replacementKey=$replacementKey)"
}
