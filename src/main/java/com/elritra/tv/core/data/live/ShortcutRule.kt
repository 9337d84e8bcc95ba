package com.elritra.tv.core.data.live

/** Whether a shortcut is shown (by default it is), and its position. */
internal data class ShortcutRule(val shown: Boolean = true, val position: Long? = null)
