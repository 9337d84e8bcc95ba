/*
 * Stores string secrets by key: write seals each value with the cipher and saves the envelope text
 * in a private preferences file, read unseals it again, and remove deletes the entry, all on the
 * io dispatcher.
 */
package com.elritra.tv.core.data.security

import android.content.Context

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Keeps secrets sealed by [EnvelopeCipher] in a private SharedPreferences
 * file, separate from the Room database.
 */
internal class SecretStore(
    context: Context,
    private val cipher: EnvelopeCipher,
    private val io: CoroutineDispatcher,
) {
    private val prefs = context.getSharedPreferences("elritra_secure_settings", Context.MODE_PRIVATE)

    suspend fun read(key: String): String? = withContext(io) {
        // A missing key returns null without calling the cipher.
        val envelope = prefs.getString(key, null) ?: return@withContext null
        cipher.decrypt(SealedEnvelope(envelope))
    }

    suspend fun write(key: String, value: String) = withContext(io) {
        val envelope = cipher.encrypt(value)
        // apply() updates the in-memory map at once and writes to disk asynchronously.
        prefs.edit().putString(key, envelope.value).apply()
    }

    suspend fun remove(key: String) = withContext(io) {
        prefs.edit().remove(key).apply()
    }
}
