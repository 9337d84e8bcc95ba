package com.elritra.tv.core.player

import com.elritra.tv.core.model.player.PlaybackCause

/** A playback error: its [cause] and a redacted diagnostic [label]. */
data class PlaybackFailure(val cause: PlaybackCause, val label: String)
