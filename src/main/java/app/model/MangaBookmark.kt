/*
 * Holds a bookmark as a serializable value whose five properties are all optional and default to
 * null, with field-by-field equality, hashing and a compact text form in declaration order.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zKAiOzimpvWcQN78i4bXrDWPPHs3sEcTejIkqqx4581U")
class MangaBookmark(
    @SerialName("zh_-skQz1jb-0fyO5eHniTQ") val sourceKey: String? = null,
    @SerialName("zbKp5--Pguaffy6tzVCf7tw") val mangaUrl: String? = null,
    @SerialName("zdCNzWNtzGiuNnKS2mf4CsQ") val sourceId: Long? = null,
    @SerialName("zj3sR4AAVAtj_Ue11PEr3Dw") val mangaId: Long? = null,
    @SerialName("zDpdal39IMMri-Ous-ehMyg") val title: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        // Nullable fields are compared with ==, so two nulls count as equal.
        val tmpOther = other as? MangaBookmark ?: return false
        if (this.sourceKey != tmpOther.sourceKey) return false
        if (this.mangaUrl != tmpOther.mangaUrl) return false
        if (this.sourceId != tmpOther.sourceId) return false
        if (this.mangaId != tmpOther.mangaId) return false
        if (this.title != tmpOther.title) return false
        return true
    }
    override fun hashCode(): Int {
        // Null fields hash to 0 through Kotlin's nullable hashCode, so a bookmark with every field
        // null hashes to 0.
        var result = sourceKey.hashCode()
        result = 31 * result + mangaUrl.hashCode()
        result = 31 * result + sourceId.hashCode()
        result = 31 * result + mangaId.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }
    override fun toString(): String = buildString {
        // Null fields print as null, so a bookmark built with all defaults gives
        // xnullxnullxnullxnullxnullx.
        append("x")
        append(this@MangaBookmark.sourceKey)
        append("x")
        append(this@MangaBookmark.mangaUrl)
        append("x")
        append(this@MangaBookmark.sourceId)
        append("x")
        append(this@MangaBookmark.mangaId)
        append("x")
        append(this@MangaBookmark.title)
        append("x")
    }
}
