/*
 * Immutable row pairing a list's id, name and sortOrder with its members count.
 */
package com.elritra.tv.core.data.database

data class ManagerListRow(val id: String, val name: String, val sortOrder: Int, val members: Int)
