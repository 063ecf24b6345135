package app.account.api

/** The manga that a rewarded download flow is for, by the two ids that the benefits routes take. */
internal data class Manga(val mangaId: Long, val chapterIndex: Long)
