package com.elritra.tv.core.data.database

/** The title keys "<prefix><source>:<id>" of one source: after [from], before [until] (';' follows ':'). */
data class KeyRange(val from: String, val until: String) {
    companion object {
        fun movies(source: String) = of("movie:", source)

        fun of(prefix: String, source: String) = KeyRange("$prefix$source:", "$prefix$source;")
    }
}
