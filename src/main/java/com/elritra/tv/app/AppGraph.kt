/*
 * Builds and holds the app's shared objects. The dispatchers, an app-wide coroutine scope and the
 * enrichment host are created with the graph; every other member is built through lazy on first
 * read. The Room database and preferences sit under most stores. Several stores receive a lambda
 * that reads the active profile id at each call, so they follow profile switches.
 */
package com.elritra.tv.app

import android.app.Application
import android.app.LocaleManager
import android.content.Intent
import android.os.Build
import android.os.LocaleList

import androidx.room.Room

import com.elritra.tv.app.settings.AppBackupSettings
import com.elritra.tv.app.settings.AppGeneralSettings
import com.elritra.tv.core.data.database.ElritraDatabase
import com.elritra.tv.core.data.home.ContinueFeed
import com.elritra.tv.core.data.home.HomeReads
import com.elritra.tv.core.data.live.LiveStore
import com.elritra.tv.core.data.prefs.AppPreferences
import com.elritra.tv.core.data.profile.ProfileStore
import com.elritra.tv.core.data.security.EnvelopeCipher
import com.elritra.tv.core.data.security.EnvelopeSpec
import com.elritra.tv.core.data.security.SecretStore
import com.elritra.tv.core.data.source.RefreshStatusStore
import com.elritra.tv.core.data.vod.WallReads
import com.elritra.tv.core.sync.metadata.Enrichment
import com.elritra.tv.core.sync.metadata.EnrichmentHost
import com.elritra.tv.core.trakt.TraktLink
import com.elritra.tv.feature.discover.store.AddonDao

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app's object graph: created once by [ElritraApp], it creates the program's classes. */
class AppGraph(val app: Application) {
    val dispatchers = AppDispatchers()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope.
     * Launches run on the main dispatcher unless they switch.
     */
    val appScope = CoroutineScope(SupervisorJob() + dispatchers.main)
    val db: ElritraDatabase by lazy { Room.databaseBuilder(app, ElritraDatabase::class.java, "elritra.db").build() }
    val cipher: EnvelopeCipher by lazy { EnvelopeCipher(app, EnvelopeSpec.CURRENT) }
    internal val secrets: SecretStore by lazy { SecretStore(app, cipher, dispatchers.io) }
    val walls: WallReads by lazy { WallReads(db, dispatchers.io) { data.profiles.activeId } }
    val data: AppData by lazy { AppPreferences(app).let { AppData(it, ProfileStore(db, it)) } }
    /**
     * Unlike the stores around it, this passes the active profile id as a value, read once when
     * the feed is first created.
     */
    val continueFeed by lazy { ContinueFeed(db, data.profiles.activeId, appScope) }
    internal val homeReads by lazy { HomeReads(db, dispatchers.io) { data.profiles.activeId } }
    val live by lazy { LiveStore(db) { data.profiles.activeId } }
    val enrichment by lazy { Enrichment(db, dispatchers.io, data.preferences, secrets) }
    /**
     * Created eagerly, but it receives preferences and enrichment as Lazy values, so neither is
     * built until the host reads it.
     */
    val enrichmentHost = EnrichmentHost(app, lazy { data.preferences }, lazy { enrichment })
    val discover: AddonDao? by lazy { db.addons() }
    val trakt: TraktLink? by lazy { TraktLink(db, secrets) }
    val refreshStatus by lazy { RefreshStatusStore(db, dispatchers.io) }
    /** A restore that restricts the active profile restarts the app's screens. */
    val backupSettings by lazy {
        AppBackupSettings(this) {
            // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
            // drops the existing screens first.
            app.startActivity(Intent(app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
    val generalSettings by lazy {
        AppGeneralSettings(this) {
            // Below Android 13 the tag is only stored in preferences; from 13 on, the system's
            // per-app locale list is set instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) data.preferences.languageTag = it
            else app.getSystemService(LocaleManager::class.java).applicationLocales = LocaleList.forLanguageTags(it)
        }
    }
}

class AppDispatchers(
    val io: CoroutineDispatcher = Dispatchers.IO,
    val main: CoroutineDispatcher = Dispatchers.Main,
)
