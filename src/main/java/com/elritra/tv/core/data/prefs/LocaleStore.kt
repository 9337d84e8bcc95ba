package com.elritra.tv.core.data.prefs

import android.content.Context

/** The app's language tag before API 33, kept in [AppPreferences]. */
class LocaleStore(private val context: Context) {
    fun languageTag(): String? = AppPreferences(context).languageTag
}
