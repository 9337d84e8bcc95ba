package com.elritra.tv.core.data.security

/** Where an [EnvelopeCipher] keeps its key: the current spec, and the two that beta 23 used. */
enum class EnvelopeSpec(val prefsFile: String) {
    CURRENT("elritra_envelope_key"),
    BETA23_MAIN("streammate_envelope_key"),
    BETA23_DISCOVER("discover_envelope_key"),
}
