package com.elritra.tv.core.model.player

/** Why playback failed, as shown to the viewer. */
enum class PlaybackCause { NETWORK, NOT_A_STREAM, REFUSED, GONE, SERVER, OTHER, BROKE_OFF, DECODER }
