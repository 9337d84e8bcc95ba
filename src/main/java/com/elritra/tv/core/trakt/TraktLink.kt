package com.elritra.tv.core.trakt

import com.elritra.tv.core.data.database.ElritraDatabase
import com.elritra.tv.core.data.security.SecretStore

/** A profile's Trakt link: its state rows and its sealed token. */
class TraktLink internal constructor(private val db: ElritraDatabase, private val secrets: SecretStore) {
    suspend fun disconnect(profileId: String) {
        db.profiles().deleteTraktState(profileId)
        secrets.remove("trakt_token_$profileId")
    }
}
