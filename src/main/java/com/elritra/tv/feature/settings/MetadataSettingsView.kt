package com.elritra.tv.feature.settings

/** What the metadata settings section shows. */
data class MetadataSettingsView(
  val tmdbSwitch: Boolean,
  val credential: String,
  val tvmaze: Boolean,
  val language: String,
  val keyRefused: Boolean,
)
