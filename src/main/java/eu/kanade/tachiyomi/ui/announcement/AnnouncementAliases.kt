/*
 * Read-only extension properties that give each Announcement field under an alias name and return
 * the field's value unchanged.
 */
package eu.kanade.tachiyomi.ui.announcement

import dto.Announcement

internal val Announcement.idAlias: Long get() = id
internal val Announcement.updatedAtAlias: Long? get() = updatedAt
internal val Announcement.titleAlias: String? get() = title
internal val Announcement.contentAlias: String? get() = content
internal val Announcement.imageUrlAlias: String? get() = imageUrl
internal val Announcement.imageUrlsAlias: List<String>? get() = imageUrls
