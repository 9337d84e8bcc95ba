/*
 * Provides the insert statement and field binding for thirteen entity types, chosen by classId.
 * Room's EntityInsertAdapter gets the SQL from createQuery and then calls bind once per entity to
 * fill that statement's numbered parameters. For each classId, the parameter index bind uses for
 * each field must match that column's position in createQuery's list, or values go into the wrong
 * columns. Nullable fields bind SQL NULL, Boolean fields bind 1 or 0, and Int fields are widened
 * to Long. Ids 2 and 6 bind the same fields into the same table and differ only in how a
 * conflicting row is handled.
 */
package com.elritra.tv.core.data.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.elritra.tv.feature.discover.store.CatalogPrefEntity
import com.elritra.tv.feature.discover.store.InstallationEntity
import com.elritra.tv.feature.discover.store.LibraryEntity
import com.elritra.tv.feature.discover.store.ProgressEntity

// Insert adapter shared by several tables; classId selects the entity type and the insert statement.
class SportDaoInsertAdapter(public val classId: Byte) : EntityInsertAdapter<Any?>() {
  /**
   * The entity is cast to the type chosen by classId before anything is bound, so an entity of
   * another type throws ClassCastException and leaves the statement untouched. classId is a Byte,
   * so every value other than 0 to 11, including negatives, takes the else branch.
   */
  public override fun bind(statement: SQLiteStatement, entity: Any?): Unit = when(classId.toInt()) {
    0 -> {
      val tmp_entity = entity as SportFeedEntity
      statement.bindText(1, tmp_entity.key)
      statement.bindText(2, tmp_entity.sport)
      statement.bindText(3, tmp_entity.kind)
      statement.bindLong(4, tmp_entity.fetchedAt)
      statement.bindLong(5, tmp_entity.expiresAt)
      statement.bindLong(6, tmp_entity.staleUntil)
      // Each nullable column is bound in two ways: bindNull when the field is null, otherwise the
      // typed bind. Leaving a parameter unbound is not relied on.
      if (tmp_entity.quotaRemaining == null) {
        statement.bindNull(7)
      } else {
        // The Int count is widened, so quotaRemaining 42 binds 42L into parameter 7.
        statement.bindLong(7, tmp_entity.quotaRemaining.toLong())
      }
      statement.bindText(8, tmp_entity.source)
      if (tmp_entity.payload == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, tmp_entity.payload)
      }
    }
    1 -> {
      val tmp_entity = entity as SportQuotaEntity
      statement.bindText(1, tmp_entity.provider)
      statement.bindLong(2, tmp_entity.utcDay)
      // requests is not nullable, so it is always bound as a number and never as NULL.
      statement.bindLong(3, tmp_entity.requests.toLong())
      if (tmp_entity.remaining == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, tmp_entity.remaining.toLong())
      }
      // The Boolean is stored as an integer: exhausted true binds 1L, false binds 0L.
      statement.bindLong(5, if (tmp_entity.exhausted) 1L else 0L)
    }
    2 -> {
      val tmp_entity = entity as EventChannelDecisionEntity
      statement.bindText(1, tmp_entity.eventId)
      statement.bindText(2, tmp_entity.channelKey)
      statement.bindText(3, tmp_entity.decision)
      statement.bindLong(4, tmp_entity.updatedAt)
    }
    3 -> {
      val tmp_entity = entity as TraktStateEntity
      statement.bindText(1, tmp_entity.profileId)
      statement.bindText(2, tmp_entity.key)
      statement.bindText(3, tmp_entity.kind)
      if (tmp_entity.tmdb == null) {
        statement.bindNull(4)
      } else {
        // tmdb is bound without conversion, unlike season and number below, which are widened with
        // toLong.
        statement.bindLong(4, tmp_entity.tmdb)
      }
      if (tmp_entity.imdb == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, tmp_entity.imdb)
      }
      if (tmp_entity.season == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, tmp_entity.season.toLong())
      }
      if (tmp_entity.number == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, tmp_entity.number.toLong())
      }
      // progress is the only value this adapter binds with bindDouble, so it is stored as a
      // floating-point value.
      statement.bindDouble(8, tmp_entity.progress)
      statement.bindLong(9, if (tmp_entity.watched) 1L else 0L)
      statement.bindLong(10, tmp_entity.plays)
      statement.bindLong(11, tmp_entity.updatedAt)
    }
    4 -> {
      val tmp_entity = entity as WatchProgressEntity
      statement.bindText(1, tmp_entity.profileId)
      statement.bindText(2, tmp_entity.contentKey)
      statement.bindText(3, tmp_entity.sourceId)
      statement.bindText(4, tmp_entity.contentType)
      if (tmp_entity.workKey == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, tmp_entity.workKey)
      }
      if (tmp_entity.seriesKey == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, tmp_entity.seriesKey)
      }
      // Position and duration are bound as plain millisecond longs, with no scaling.
      statement.bindLong(7, tmp_entity.positionMs)
      statement.bindLong(8, tmp_entity.durationMs)
      statement.bindLong(9, if (tmp_entity.completed) 1L else 0L)
      statement.bindLong(10, tmp_entity.updatedAt)
    }
    5 -> {
      val tmp_entity = entity as ReminderEntity
      statement.bindText(1, tmp_entity.id)
      statement.bindText(2, tmp_entity.kind)
      if (tmp_entity.eventId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, tmp_entity.eventId)
      }
      if (tmp_entity.channelKey == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, tmp_entity.channelKey)
      }
      statement.bindText(5, tmp_entity.title)
      if (tmp_entity.subtitle == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, tmp_entity.subtitle)
      }
      statement.bindLong(7, tmp_entity.startAt)
      statement.bindLong(8, tmp_entity.createdAt)
    }
    // The binding is identical to id 2. Only the INSERT OR IGNORE statement returned by
    // createQuery makes this variant behave differently.
    6 -> {
      val tmp_entity = entity as EventChannelDecisionEntity
      statement.bindText(1, tmp_entity.eventId)
      statement.bindText(2, tmp_entity.channelKey)
      statement.bindText(3, tmp_entity.decision)
      statement.bindLong(4, tmp_entity.updatedAt)
    }
    7 -> {
      val tmp_entity = entity as TeamAliasEntity
      statement.bindText(1, tmp_entity.sport)
      statement.bindText(2, tmp_entity.canonical)
      statement.bindText(3, tmp_entity.alias)
    }
    8 -> {
      val tmp_entity = entity as MetadataMatchEntity
      statement.bindText(1, tmp_entity.contentKey)
      statement.bindText(2, tmp_entity.mediaType)
      statement.bindText(3, tmp_entity.status)
      if (tmp_entity.provider == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, tmp_entity.provider)
      }
      if (tmp_entity.externalId == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, tmp_entity.externalId)
      }
      if (tmp_entity.genre == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, tmp_entity.genre)
      }
      // genresVersion is an Int widened to Long, so version 3 binds 3L into parameter 7.
      statement.bindLong(7, tmp_entity.genresVersion.toLong())
      if (tmp_entity.replacementTitle == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, tmp_entity.replacementTitle)
      }
      if (tmp_entity.replacementPoster == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, tmp_entity.replacementPoster)
      }
      // replaceProviderPoster binds 1L when true and 0L when false, at index 10, between the
      // replacement poster and updatedAt.
      statement.bindLong(10, if (tmp_entity.replaceProviderPoster) 1L else 0L)
      statement.bindLong(11, tmp_entity.updatedAt)
      if (tmp_entity.backdrop == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, tmp_entity.backdrop)
      }
    }
    9 -> {
      val tmp_entity = entity as CatalogPrefEntity
      statement.bindText(1, tmp_entity.profileId)
      statement.bindText(2, tmp_entity.catalogKey)
      // A null position binds SQL NULL rather than a default number, so a stored NULL stays
      // distinguishable from position 0.
      if (tmp_entity.position == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, tmp_entity.position.toLong())
      }
      statement.bindLong(4, if (tmp_entity.hidden) 1L else 0L)
    }
    10 -> {
      val tmp_entity = entity as InstallationEntity
      statement.bindText(1, tmp_entity.installationId)
      statement.bindText(2, tmp_entity.profileId)
      statement.bindText(3, tmp_entity.fingerprint)
      statement.bindText(4, tmp_entity.payload)
      statement.bindLong(5, if (tmp_entity.enabled) 1L else 0L)
      // position and revision are bound directly with bindLong, without widening.
      statement.bindLong(6, tmp_entity.position)
      statement.bindLong(7, tmp_entity.revision)
      statement.bindLong(8, tmp_entity.updatedAt)
    }
    11 -> {
      val tmp_entity = entity as LibraryEntity
      statement.bindText(1, tmp_entity.key)
      statement.bindText(2, tmp_entity.profileId)
      statement.bindText(3, tmp_entity.payload)
      statement.bindLong(4, tmp_entity.addedAt)
    }
    else -> {
      // This branch handles every classId not matched above and casts to ProgressEntity, so an
      // unexpected id fails here unless a ProgressEntity was passed.
      val tmp_entity = entity as ProgressEntity
      statement.bindText(1, tmp_entity.key)
      statement.bindText(2, tmp_entity.profileId)
      statement.bindText(3, tmp_entity.payload)
      statement.bindLong(4, tmp_entity.updatedAt)
      statement.bindText(5, tmp_entity.titleKey)
      statement.bindLong(6, if (tmp_entity.resumable) 1L else 0L)
    }
  }

  /**
   * Each id returns a single fixed string, so the statement for an adapter never changes. Plain
   * INSERT uses SQLite's default ABORT handling, so a row that breaks a constraint fails the
   * statement. INSERT OR IGNORE instead skips that row and keeps the existing one unchanged.
   */
  public override fun createQuery(): String = when(classId.toInt()) {
    // There are nine columns and nine placeholders, in the same order as bind's indices 1 to 9 for
    // id 0.
    0 -> "INSERT INTO `sport_feed` (`key`,`sport`,`kind`,`fetched_at`,`expires_at`,`stale_until`,`quota_remaining`,`source`,`payload`) VALUES (?,?,?,?,?,?,?,?,?)"
    1 -> "INSERT INTO `sports_provider_quota` (`provider`,`utc_day`,`requests`,`remaining`,`exhausted`) VALUES (?,?,?,?,?)"
    2 -> "INSERT INTO `event_channel_decision` (`event_id`,`channel_key`,`decision`,`updated_at`) VALUES (?,?,?,?)"
    3 -> "INSERT INTO `trakt_state` (`profile_id`,`key`,`kind`,`tmdb`,`imdb`,`season`,`number`,`progress`,`watched`,`plays`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    // On a key conflict the existing watch_progress row is kept and the new position is dropped,
    // not merged into it.
    4 -> "INSERT OR IGNORE INTO `watch_progress` (`profile_id`,`content_key`,`source_id`,`content_type`,`work_key`,`series_key`,`position_ms`,`duration_ms`,`completed`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?)"
    5 -> "INSERT OR IGNORE INTO `reminder` (`id`,`kind`,`event_id`,`channel_key`,`title`,`subtitle`,`start_at`,`created_at`) VALUES (?,?,?,?,?,?,?,?)"
    // Same columns as id 2, but a duplicate decision is skipped here instead of making the
    // statement fail.
    6 -> "INSERT OR IGNORE INTO `event_channel_decision` (`event_id`,`channel_key`,`decision`,`updated_at`) VALUES (?,?,?,?)"
    7 -> "INSERT OR IGNORE INTO `team_alias` (`sport`,`canonical`,`alias`) VALUES (?,?,?)"
    8 -> "INSERT OR IGNORE INTO `metadata_match` (`content_key`,`media_type`,`status`,`provider`,`external_id`,`genre`,`genres_version`,`replacement_title`,`replacement_poster`,`replace_provider_poster`,`updated_at`,`backdrop`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
    9 -> "INSERT INTO `addon_catalog_pref` (`profile_id`,`catalog_key`,`position`,`hidden`) VALUES (?,?,?,?)"
    // OR ABORT is written out explicitly, but it behaves the same as the default conflict handling
    // of plain INSERT.
    10 -> "INSERT OR ABORT INTO `addon_installation` (`installation_id`,`profile_id`,`fingerprint`,`payload`,`enabled`,`position`,`revision`,`updated_at`) VALUES (?,?,?,?,?,?,?,?)"
    // The else string below goes with the ProgressEntity branch of bind, and its six columns match
    // indices 1 to 6.
    11 -> "INSERT INTO `addon_library` (`key`,`profile_id`,`payload`,`added_at`) VALUES (?,?,?,?)"
    else -> "INSERT INTO `addon_progress` (`key`,`profile_id`,`payload`,`updated_at`,`title_key`,`resumable`) VALUES (?,?,?,?,?,?)"
  }
}
