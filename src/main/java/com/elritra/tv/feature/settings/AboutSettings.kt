package com.elritra.tv.feature.settings

import android.app.Activity

import com.elritra.tv.app.AppGraph
import com.elritra.tv.core.model.phone.QrMatrix

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** The About section of the activity: its links, and the one shown with its QR code when no browser opens it. */
class AboutSettings(val services: Services, val scope: CoroutineScope) {

    /** What the section reaches: the current activity and the graph. */
    class Services(val activity: WeakReference<Activity>, val graph: AppGraph)

    val link = MutableStateFlow<LinkShown?>(null)

    fun showLink(url: String) {
        link.value = LinkShown(url, QrMatrix.of(url))
    }
}
