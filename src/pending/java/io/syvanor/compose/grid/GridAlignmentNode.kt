package io.syvanor.compose.grid

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.unit.Density

/**
 * GridAlignmentNode is a [Modifier.Node] that allows to alignment individual child within GridContainer.
 */
class GridAlignmentNode(
    var alignment: Alignment,
) : Modifier.Node(), ParentDataModifierNode {
    /**
     * Reuses GridParentData set by other modifiers so their fields survive; any other value is
     * replaced by a fresh one.
     */
    override fun Density.modifyParentData(parentData: Any?): Any = ((parentData as? GridParentData)
        ?: GridParentData())
        .also { it.alignment = alignment }
}
