/*
 * Pairs a flow with a generation number; equality compares both together.
 */
package app.reward

import app.account.api.AttemptFlow

internal data class RequestIdentity(val flow: AttemptFlow, val generation: Long)
