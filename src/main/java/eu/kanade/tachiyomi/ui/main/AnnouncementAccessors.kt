/*
 * Extension accessors for the announcement types. The Announcement's user id comes from the
 * injected account manager's current state and is null when no user is signed in.
 */
package eu.kanade.tachiyomi.ui.main

import account.AccountManager
import api.InteractiveAnnouncement
import app.model.Announcement
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal fun Announcement.id(): Long = id

/** The announcement's shown state is kept per signed-in user. */
internal fun Announcement.userId(): Long? = Injekt.get<AccountManager>().state().value.user?.userId

internal fun InteractiveAnnouncement.id(): Long = id

/**
 * This returns impressionId, not id.
 */
internal fun InteractiveAnnouncement.code(): String = impressionId
