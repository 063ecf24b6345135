/*
 * Serializable data class that carries a title and content plus optional tags, image URLs, linked
 * mangas and template data. Each class and property has a fixed serial name, so the encoded keys
 * are those strings rather than the Kotlin property names.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Title and content with optional tags, image URLs, linked mangas and template data.
 */
@Serializable
@SerialName("znA72d8PcrSw_FCt2v4sADdV1blXvWG2KBbtLKx-JHDU")
data class TemplatedContent(
    @SerialName("zDpdal39IMMri-Ous-ehMyg")
    val title: String,
    @SerialName("z6wuDcXcqStNwUkS-xT3Now")
    val content: String,
    @SerialName("z0ap4q7GzUI334Mtz0wP1-A")
    val tags: List<String> = emptyList(),
    @SerialName("z7FliN61cxnK_8dOy8Nz01Q")
    val imageUrls: List<String> = emptyList(),
    @SerialName("zGOvgbKY8ibYCGQHrZI78zw")
    val linkedMangas: List<MangaBookmark> = emptyList(),
    @SerialName("z8XS-qEzJKZKvSITRsPjS3w")
    val templateData: Map<String, String> = emptyMap()
) {
    /**
     * Joins every field with "x" before, between and after, using each collection's own toString.
     * For example, title "a", content "b" and all defaults give "xaxbx[]x[]x[]x{}x".
     */
    override fun toString(): String =
        "x" + title + "x" + content + "x" + tags + "x" + imageUrls + "x" + linkedMangas + "x" + templateData + "x"
}
