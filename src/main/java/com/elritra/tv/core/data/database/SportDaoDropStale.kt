package com.elritra.tv.core.data.database

// Work run by SportDao_Impl for dropStale: the default SportDao.dropStale implementation, called with now.
internal fun dropStaleBody(now: Long, dropStaleDefault: suspend (Long) -> Unit): suspend () -> Unit = {
  dropStaleDefault(now)
}
