package com.elritra.tv.app

import com.elritra.tv.core.data.prefs.AppPreferences
import com.elritra.tv.core.data.profile.ProfileStore

/** The graph's stores of settings and profiles. */
class AppData(val preferences: AppPreferences, val profiles: ProfileStore)
