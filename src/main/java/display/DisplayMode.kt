package display

/** How a list of manga shows: as a list, or a grid of compact, comfortable or cover-only items. */
enum class DisplayMode { CompactGrid, ComfortableGrid, List, CoverGrid }
