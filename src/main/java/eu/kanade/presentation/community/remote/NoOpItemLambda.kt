/*
 * A shared function object that accepts any item, including null, and returns null.
 */
package eu.kanade.presentation.community.remote

private object NoOpItemLambda : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
