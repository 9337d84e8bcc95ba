package com.elritra.tv.core.model.sport.pairing

/** A channel's stream matched to an event, with its match [score]. */
data class StreamMatch(val channelName: String, val score: Int)
