package com.elritra.tv.core.data.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.elritra.tv.feature.discover.store.CatalogPrefEntity
import com.elritra.tv.feature.discover.store.InstallationEntity
import com.elritra.tv.feature.discover.store.LibraryEntity
import com.elritra.tv.feature.discover.store.ProgressEntity

// Insert adapter shared by several tables; classId selects the entity type and the insert statement.
class SportDaoInsertAdapter(public val classId: Byte) : EntityInsertAdapter<Any?>() {
  public override fun bind(statement: SQLiteStatement, entity: Any?): Unit = when(classId.toInt()) {
    0 -> {
      val tmp_entity = entity as SportFeedEntity
      statement.bindText(1, tmp_entity.key)
      statement.bindText(2, tmp_entity.sport)
      statement.bindText(3, tmp_entity.kind)
      statement.bindLong(4, tmp_entity.fetchedAt)
      statement.bindLong(5, tmp_entity.expiresAt)
      statement.bindLong(6, tmp_entity.staleUntil)
      val _tmpQuotaRemaining: Int? = tmp_entity.quotaRemaining
      if (_tmpQuotaRemaining == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpQuotaRemaining.toLong())
      }
      statement.bindText(8, tmp_entity.source)
      val _tmpPayload: String? = tmp_entity.payload
      if (_tmpPayload == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpPayload)
      }
    }
    1 -> {
      val tmp_entity = entity as SportQuotaEntity
      statement.bindText(1, tmp_entity.provider)
      statement.bindLong(2, tmp_entity.utcDay)
      statement.bindLong(3, tmp_entity.requests.toLong())
      val _tmpRemaining: Int? = tmp_entity.remaining
      if (_tmpRemaining == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpRemaining.toLong())
      }
      val _tmp: Int = if (tmp_entity.exhausted) 1 else 0
      statement.bindLong(5, _tmp.toLong())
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
      val _tmpTmdb: Long? = tmp_entity.tmdb
      if (_tmpTmdb == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpTmdb)
      }
      val _tmpImdb: String? = tmp_entity.imdb
      if (_tmpImdb == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpImdb)
      }
      val _tmpSeason: Int? = tmp_entity.season
      if (_tmpSeason == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpSeason.toLong())
      }
      val _tmpNumber: Int? = tmp_entity.number
      if (_tmpNumber == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpNumber.toLong())
      }
      statement.bindDouble(8, tmp_entity.progress)
      val _tmp_1: Int = if (tmp_entity.watched) 1 else 0
      statement.bindLong(9, _tmp_1.toLong())
      statement.bindLong(10, tmp_entity.plays)
      statement.bindLong(11, tmp_entity.updatedAt)
    }
    4 -> {
      val tmp_entity = entity as WatchProgressEntity
      statement.bindText(1, tmp_entity.profileId)
      statement.bindText(2, tmp_entity.contentKey)
      statement.bindText(3, tmp_entity.sourceId)
      statement.bindText(4, tmp_entity.contentType)
      val _tmpWorkKey: String? = tmp_entity.workKey
      if (_tmpWorkKey == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpWorkKey)
      }
      val _tmpSeriesKey: String? = tmp_entity.seriesKey
      if (_tmpSeriesKey == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpSeriesKey)
      }
      statement.bindLong(7, tmp_entity.positionMs)
      statement.bindLong(8, tmp_entity.durationMs)
      val _tmp_2: Int = if (tmp_entity.completed) 1 else 0
      statement.bindLong(9, _tmp_2.toLong())
      statement.bindLong(10, tmp_entity.updatedAt)
    }
    5 -> {
      val tmp_entity = entity as ReminderEntity
      statement.bindText(1, tmp_entity.id)
      statement.bindText(2, tmp_entity.kind)
      val _tmpEventId: String? = tmp_entity.eventId
      if (_tmpEventId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpEventId)
      }
      val _tmpChannelKey: String? = tmp_entity.channelKey
      if (_tmpChannelKey == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpChannelKey)
      }
      statement.bindText(5, tmp_entity.title)
      val _tmpSubtitle: String? = tmp_entity.subtitle
      if (_tmpSubtitle == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpSubtitle)
      }
      statement.bindLong(7, tmp_entity.startAt)
      statement.bindLong(8, tmp_entity.createdAt)
    }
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
      val _tmpProvider: String? = tmp_entity.provider
      if (_tmpProvider == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpProvider)
      }
      val _tmpExternalId: String? = tmp_entity.externalId
      if (_tmpExternalId == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpExternalId)
      }
      val _tmpGenre: String? = tmp_entity.genre
      if (_tmpGenre == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpGenre)
      }
      statement.bindLong(7, tmp_entity.genresVersion.toLong())
      val _tmpReplacementTitle: String? = tmp_entity.replacementTitle
      if (_tmpReplacementTitle == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpReplacementTitle)
      }
      val _tmpReplacementPoster: String? = tmp_entity.replacementPoster
      if (_tmpReplacementPoster == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpReplacementPoster)
      }
      val _tmp_3: Int = if (tmp_entity.replaceProviderPoster) 1 else 0
      statement.bindLong(10, _tmp_3.toLong())
      statement.bindLong(11, tmp_entity.updatedAt)
      val _tmpBackdrop: String? = tmp_entity.backdrop
      if (_tmpBackdrop == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpBackdrop)
      }
    }
    9 -> {
      val tmp_entity = entity as CatalogPrefEntity
      statement.bindText(1, tmp_entity.profileId)
      statement.bindText(2, tmp_entity.catalogKey)
      val _tmpPosition: Int? = tmp_entity.position
      if (_tmpPosition == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpPosition.toLong())
      }
      val _tmp_4: Int = if (tmp_entity.hidden) 1 else 0
      statement.bindLong(4, _tmp_4.toLong())
    }
    10 -> {
      val tmp_entity = entity as InstallationEntity
      statement.bindText(1, tmp_entity.installationId)
      statement.bindText(2, tmp_entity.profileId)
      statement.bindText(3, tmp_entity.fingerprint)
      statement.bindText(4, tmp_entity.payload)
      val _tmp_5: Int = if (tmp_entity.enabled) 1 else 0
      statement.bindLong(5, _tmp_5.toLong())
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
      val tmp_entity = entity as ProgressEntity
      statement.bindText(1, tmp_entity.key)
      statement.bindText(2, tmp_entity.profileId)
      statement.bindText(3, tmp_entity.payload)
      statement.bindLong(4, tmp_entity.updatedAt)
      statement.bindText(5, tmp_entity.titleKey)
      val _tmp_6: Int = if (tmp_entity.resumable) 1 else 0
      statement.bindLong(6, _tmp_6.toLong())
    }
  }

  public override fun createQuery(): String = when(classId.toInt()) {
    0 -> "INSERT INTO `sport_feed` (`key`,`sport`,`kind`,`fetched_at`,`expires_at`,`stale_until`,`quota_remaining`,`source`,`payload`) VALUES (?,?,?,?,?,?,?,?,?)"
    1 -> "INSERT INTO `sports_provider_quota` (`provider`,`utc_day`,`requests`,`remaining`,`exhausted`) VALUES (?,?,?,?,?)"
    2 -> "INSERT INTO `event_channel_decision` (`event_id`,`channel_key`,`decision`,`updated_at`) VALUES (?,?,?,?)"
    3 -> "INSERT INTO `trakt_state` (`profile_id`,`key`,`kind`,`tmdb`,`imdb`,`season`,`number`,`progress`,`watched`,`plays`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    4 -> "INSERT OR IGNORE INTO `watch_progress` (`profile_id`,`content_key`,`source_id`,`content_type`,`work_key`,`series_key`,`position_ms`,`duration_ms`,`completed`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?)"
    5 -> "INSERT OR IGNORE INTO `reminder` (`id`,`kind`,`event_id`,`channel_key`,`title`,`subtitle`,`start_at`,`created_at`) VALUES (?,?,?,?,?,?,?,?)"
    6 -> "INSERT OR IGNORE INTO `event_channel_decision` (`event_id`,`channel_key`,`decision`,`updated_at`) VALUES (?,?,?,?)"
    7 -> "INSERT OR IGNORE INTO `team_alias` (`sport`,`canonical`,`alias`) VALUES (?,?,?)"
    8 -> "INSERT OR IGNORE INTO `metadata_match` (`content_key`,`media_type`,`status`,`provider`,`external_id`,`genre`,`genres_version`,`replacement_title`,`replacement_poster`,`replace_provider_poster`,`updated_at`,`backdrop`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
    9 -> "INSERT INTO `addon_catalog_pref` (`profile_id`,`catalog_key`,`position`,`hidden`) VALUES (?,?,?,?)"
    10 -> "INSERT OR ABORT INTO `addon_installation` (`installation_id`,`profile_id`,`fingerprint`,`payload`,`enabled`,`position`,`revision`,`updated_at`) VALUES (?,?,?,?,?,?,?,?)"
    11 -> "INSERT INTO `addon_library` (`key`,`profile_id`,`payload`,`added_at`) VALUES (?,?,?,?)"
    else -> "INSERT INTO `addon_progress` (`key`,`profile_id`,`payload`,`updated_at`,`title_key`,`resumable`) VALUES (?,?,?,?,?,?)"
  }
}
