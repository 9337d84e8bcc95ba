package com.elritra.tv.feature.settings

/** One list the picker offers. */
data class ListChoice(
  val id: Long,
  val name: String,
  val owner: String?,
  val items: Int,
  val likes: Int,
  val smart: Boolean,
)
