package com.elritra.tv.core.data.prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's settings store: a private preferences file. */
class AppPreferences(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("elritra_settings", Context.MODE_PRIVATE)

    var activeProfileId: String?
        get() = prefs.getString("active_profile", null)
        set(value) = prefs.edit().putString("active_profile", value).apply()

    var languageTag: String?
        get() = prefs.getString("language_tag", null)
        set(value) = prefs.edit().putString("language_tag", value).apply()
}
