package com.elritra.tv.feature.settings

/** What the list picker dialog shows. */
data class ListDialogUi(
  val query: String,
  val searching: Boolean,
  val finding: ListFinding?,
)
