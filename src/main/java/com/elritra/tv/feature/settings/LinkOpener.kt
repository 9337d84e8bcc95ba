package com.elritra.tv.feature.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.launch

/**
 * Opens a URL in the system browser, remembering where the press came from so that focus can be
 * returned to the same button when the dialog closes. Probes the current [Activity] first, then
 * falls back to the application context.
 */
class LinkOpener(val about: AboutSettings) {

  var from: FocusRequester? = null

  fun open(url: String, from: FocusRequester) {
    this.from = from
    val services = about.services
    try {
      val activity = services.activity.get() ?: services.graph.app
      val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
          // Android requires NEW_TASK when starting an activity from a non-Activity context.
          if (activity !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
      activity.startActivity(intent)
    } catch (e: Exception) {
      // If no app can open the URL, or starting fails otherwise, the link is shown on screen
      // instead.
      about.scope.launch {
        about.showLink(url)
      }
    }
  }
}
