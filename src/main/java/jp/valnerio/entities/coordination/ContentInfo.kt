/*
 * A content item's id, title and url as a plain value.
 */
package jp.valnerio.entities.coordination

data class ContentInfo(val id: Long, val title: String, val url: String)
