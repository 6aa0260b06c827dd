/*
 * A user group's id and name, compared by value.
 */
package jp.valnerio.entities.coordination

data class UserGroupInfo(val id: Long, val name: String)
