package com.elritra.tv.feature.settings

/** How a backup restore ended. */
sealed interface BackupOutcome {
    data object Restored : BackupOutcome

    data class Failed(val reason: String?) : BackupOutcome
}
