/*
 * Runs four regex rules in list order, each one working on the previous rule's output and swapping
 * its matches for a mask; null text comes back as null.
 */
package com.elritra.tv.core.model.diagnostics

/** Masks credentials and tokens in diagnostic text. */
object Redactor {
    private val rules = listOf(
        Regex("(?i)\\b(user(?:name)?|pass(?:word)?|token|key|auth|sig(?:nature)?)=[^&\\s]+") to "$1=<redacted>",
        Regex("://[^/\\s@]+@") to "://<redacted>@",
        Regex("/(live|movie|series|timeshift)/[^/\\s]+/[^/\\s]+/") to "/$1/<redacted>/<redacted>/",
        Regex("(?i)\\b(bearer|basic)\\s+\\S+") to "$1 <redacted>",
    )

    fun redact(text: String?): String? = text?.let { rules.fold(it) { acc, (regex, mask) -> regex.replace(acc, mask) } }
}
