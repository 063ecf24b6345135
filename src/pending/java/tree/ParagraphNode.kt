/*
 * A base markdown node whose type is always Paragraph.
 */
package tree

import markdown.nodes.BaseNode
import markdown.nodes.MarkdownNode
import markdown.types.BlockType

class ParagraphNode(
  children: List<MarkdownNode>
) : BaseNode(BlockType.Paragraph, children)
