/*
 * Wraps one private SharedPreferences file as typed properties. Each getter reads its own key with
 * a default of null or false. Each setter writes back through apply(), so later reads see the new
 * value at once while the disk write happens in the background.
 */
package com.elritra.tv.core.data.prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's settings store: a private preferences file. */
class AppPreferences(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("elritra_settings", Context.MODE_PRIVATE)

    /**
     * Setting null stores null through putString, which removes the key, so the getter returns
     * null again.
     */
    var activeProfileId: String?
        get() = prefs.getString("active_profile", null)
        set(value) = prefs.edit().putString("active_profile", value).apply()

    var metadataEnabled: Boolean
        get() = prefs.getBoolean("metadata_enabled", false)
        set(value) = prefs.edit().putBoolean("metadata_enabled", value).apply()

    var metadataKeyRefused: Boolean
        get() = prefs.getBoolean("metadata_key_refused", false)
        set(value) = prefs.edit().putBoolean("metadata_key_refused", value).apply()

    var metadataAddress: String?
        get() = prefs.getString("metadata_address", null)
        set(value) = prefs.edit().putString("metadata_address", value).apply()

    var languageTag: String?
        get() = prefs.getString("language_tag", null)
        set(value) = prefs.edit().putString("language_tag", value).apply()

    /**
     * Holds the same key strings that the two Boolean properties above use.
     */
    companion object {
        /** The settings read as Booleans; the others are Strings. */
        val BOOLEANS = setOf("metadata_enabled", "metadata_key_refused")
    }
}
