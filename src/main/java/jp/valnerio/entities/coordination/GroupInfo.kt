/*
 * A group's id and name, compared by value.
 */
package jp.valnerio.entities.coordination

data class GroupInfo(val id: Long, val name: String)
