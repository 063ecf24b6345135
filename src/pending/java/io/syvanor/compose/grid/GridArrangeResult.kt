package io.syvanor.compose.grid

/**
 * [GridArrangeResult] has arrange result for grid.
 *
 * This object is only used by inner.
 *
 * @param mainAxisLayoutSize total layout size of main axis which will be occupied by children.
 * @param crossAxisLayoutSize total layout size of cross axis which will be occupied by children.
 * @param placeablePositionInfoTable This is the list of arranged grid positions.
 *        It is formed such that,
 *        the top-level array is a list of lines by alignment.
 *        And the first-level array is of list of child by arrangement.
 */
class GridArrangeResult(
    val mainAxisLayoutSize: Int,
    val crossAxisLayoutSize: Int,
    val placeablePositionInfoTable: List<List<PlaceablePositionInfo>>,
)
