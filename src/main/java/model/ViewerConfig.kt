package model

/** The direction in which a viewer turns its pages. */
data class ViewerConfig(val rightToLeft: Boolean, val vertical: Boolean)
