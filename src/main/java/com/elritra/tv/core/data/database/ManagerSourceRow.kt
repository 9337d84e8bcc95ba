/*
 * The same id and name as ManagerSource, plus an enabled flag, in one immutable row.
 */
package com.elritra.tv.core.data.database

data class ManagerSourceRow(val id: String, val name: String, val enabled: Boolean)
