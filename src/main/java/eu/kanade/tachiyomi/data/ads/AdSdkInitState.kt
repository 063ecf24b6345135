package eu.kanade.tachiyomi.data.ads

/**
 * The SDK start as its waiters see it: [Pending] until the init finishes, then [AdSdkReady].
 */
interface AdSdkInitState {
    object Pending : AdSdkInitState
}
