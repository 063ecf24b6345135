/*
 * Turns a list index into mapper(items[index]); an index outside the list's range throws.
 */
package eu.kanade.presentation.community.remote

private class FourthIndexedItemMapper<T, R>(
  private val items: List<T>,
  private val mapper: (T) -> R,
) : (Int) -> R {
  override fun invoke(index: Int): R = mapper(items[index])
}
