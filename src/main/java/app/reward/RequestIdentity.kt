package app.reward

/**
 * Data-class equality makes the same flow with another generation a different identity.
 */
internal data class RequestIdentity(val flow: AdFlowState, val generation: Long)
