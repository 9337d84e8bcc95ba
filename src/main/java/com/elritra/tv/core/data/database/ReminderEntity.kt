package com.elritra.tv.core.data.database

data class ReminderEntity(

    val id: String,

    val kind: String,

    val eventId: String?,

    val channelKey: String?,

    val title: String,

    val subtitle: String?,

    val startAt: Long,

    val createdAt: Long,
)
