/*
 * Flags markdown nodes where a run of several text children sits between other inline elements,
 * checking the node itself and its direct paragraph children.
 */
package tree

import markdown.nodes.BaseNode
import markdown.nodes.MarkdownNode
import markdown.types.BlockType
import markdown.types.InlineType
import markdown.types.NodeType

class ContainerNode(
  type: NodeType,
  children: List<MarkdownNode>
) : BaseNode(type, children) {

  /**
   * Computed once on first read, without locking.
   */
  val value by lazy(LazyThreadSafetyMode.NONE) { matchesSelfOrChildren() }

  private fun matchesSelfOrChildren(): Boolean {
    if (hasGroupedRuns(this)) {
      return true
    }

    for (child in children) {
      if (child.type == BlockType.Paragraph && hasGroupedRuns(child)) {
        return true
      }
    }

    return false
  }

  companion object {
    // True when a run of more than one text child follows an earlier non-text child.
    private fun hasGroupedRuns(node: MarkdownNode): Boolean {
      var textRunSize = 0
      var hasBreak = false

      for (child in node.children) {
        when (child.type) {
          InlineType.Text -> textRunSize += 1
          InlineType.Space, InlineType.LineBreak, InlineType.SoftBreak -> Unit
          else -> {
            // With children [A, Text, Space, Text, B], where A and B are non-text, the run counts
            // 2 (spaces are skipped) and B returns true; a trailing run is never checked.
            if (hasBreak && textRunSize > 1) {
              return true
            }
            hasBreak = true
            textRunSize = 0
          }
        }
      }

      return false
    }
  }
}
