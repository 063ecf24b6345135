/*
 * Holds a key for one manga on one source; isValid needs a non-blank key and both ids to match.
 */
package eu.kanade.tachiyomi.data.download

data class RewardedMangaDownloadAuthorization(
    val sourceId: Long,
    val mangaId: Long,
    val authorizationKey: String,
) {
    fun isValid(sourceId: Long, mangaId: Long): Boolean {
        return authorizationKey.isNotBlank() && this.sourceId == sourceId && this.mangaId == mangaId
    }
}
