@file:OptIn(XmlUtilInternal::class)

package xml

import javax.xml.XMLConstants
import nl.adaptivity.xmlutil.IterableNamespaceContext
import nl.adaptivity.xmlutil.Namespace
import nl.adaptivity.xmlutil.SimpleNamespaceContext
import nl.adaptivity.xmlutil.XmlUtilInternal

/**
 * A simple namespace stack which holds namespace bindings and falls back to its parent.
 */
class NamespaceStack(
    /** Returns the parent [NamespaceStack] or `null` if there is no parent. */
    val parent: NamespaceStack?,
    prefixes: Array<String>,
    namespaces: Array<String>
) : IterableNamespaceContext {
    /**
     * Kotlin arrays are invariant, hence the unchecked cast; on the JVM a String array is also a
     * CharSequence array.
     */
    @Suppress("UNCHECKED_CAST")
    private val namespaces = SimpleNamespaceContext(prefixes as Array<CharSequence>, namespaces as Array<CharSequence>)

    companion object {
        /**
         * Checks if the given prefix is not bound in the given namespace context.
         *
         * @param prefix The prefix.
         * @param ctx The namespace context.
         * @return `true` if the prefix is not bound, else `false`.
         */
        private fun isPrefixUnbound(ctx: NamespaceStack, prefix: String): Boolean =
            ctx.findNamespaceUri(prefix) == null
    }

    /**
     * Finds the namespace bound to the given prefix at this level, using the last binding.
     *
     * @param prefix The prefix to look up.
     * @return The namespace or `null` if none was found.
     */
    private fun findNamespaceUri(prefix: String): String? =
        namespaces.indices
            .filter { prefix == namespaces.getPrefix(it) }
            .lastOrNull()
            ?.let { namespaces.getNamespaceURI(it) }

    override fun getNamespaceURI(prefix: String): String =
        namespaces.getNamespaceURI(prefix).orEmpty().let {
            // An empty URI at this level counts as unbound and defers to the parent; the result is
            // empty when no level binds the prefix.
            if (it == XMLConstants.NULL_NS_URI)
                parent?.getNamespaceURI(prefix) ?: XMLConstants.NULL_NS_URI
            else
                it
        }

    /**
     * The nearest level wins; the default prefix is returned when no level binds the URI.
     */
    override fun getPrefix(namespaceURI: String): String =
        namespaces.getPrefix(namespaceURI) ?: parent?.getPrefix(namespaceURI) ?: XMLConstants.DEFAULT_NS_PREFIX

    override fun getPrefixes(namespaceURI: String): Iterator<String> {
        // The root returns this level's iterator directly, with no copy or deduplication.
        if (parent == null) return namespaces.getPrefixes(namespaceURI)
        // The HashSet drops duplicates, so prefix order is not kept.
        val result = namespaces.getPrefixes(namespaceURI).asSequence().toHashSet()

        // A parent prefix is added only when findNamespaceUri at this level returns null for it.
        result += parent.getPrefixes(namespaceURI).asSequence().filter { isPrefixUnbound(this, it) }

        return result.iterator()
    }

    override fun iterator(): Iterator<Namespace> {
        // The parent's bindings come first and this level's follow; duplicates are not removed.
        return parent?.takeIf { it.iterator().hasNext() }?.let {
            // When this level is empty, the parent's iterator is reused as is.
            if (namespaces.size == 0)
                it.iterator()
            else
                it.iterator().asSequence().plus(namespaces.iterator().asSequence()).iterator()
        } ?: namespaces.iterator()
    }
}
