/*
 * Returns selector(items[index]), so an index can stand in for the element's derived value.
 */
package eu.kanade.presentation.community.remote

private class IndexedItemSelector<T, R>(
  private val items: List<T>,
  private val selector: (T) -> R,
) : (Int) -> R {
  override fun invoke(index: Int): R = selector(items[index])
}
