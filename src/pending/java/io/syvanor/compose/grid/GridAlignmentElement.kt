/*
 * Wraps an Alignment in a modifier element that builds a GridAlignmentNode. When the modifier is
 * reapplied, it passes the new alignment to the existing node. Equality and hashing depend only on
 * the alignment.
 */
package io.syvanor.compose.grid

import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ModifierNodeElement

/**
 * [GridAlignmentNode] Modifier.Element.
 */
class GridAlignmentElement(val alignment: Alignment) :
    ModifierNodeElement<GridAlignmentNode>() {
    override fun create() = GridAlignmentNode(alignment)
    override fun update(node: GridAlignmentNode) {
        // The node copies this value into the child's GridParentData when parent data is next
        // gathered.
        node.alignment = alignment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is GridAlignmentElement) return false

        // When elements are equal, Compose treats the modifier as unchanged and skips update.
        return alignment == other.alignment
    }

    override fun hashCode(): Int {
        return alignment.hashCode()
    }
}
