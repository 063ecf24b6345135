/*
 * Holds one feed entry as an immutable record that kotlinx.serialization decodes under opaque wire
 * names, with a flat string form for output.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing a key still decodes; for example, an absent tags
 * key yields an empty list.
 */
@Serializable
@SerialName("zTyorW5vesMvplAb_ORsyog")
data class FeedItem2(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ")val id: Int = 0,
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ")val name: String = "",
    @SerialName("zVJ5-j04MyHLC6a-tUrYwbA")val text: String = "",
    @SerialName("z-vfqOfhOpd1jBCkKpDuKnA")val upic: String = "",//头像
    @SerialName("zBCx5Omevp9o4CP7agRsnPw")val uid:Int =0,
    @SerialName("zxp9yzD6IrPgWbYWag1RIhw")val nickname: String="",
    @SerialName("z0ap4q7GzUI334Mtz0wP1-A")val tags: List<String> = emptyList(),
    @SerialName("zPMWup0xRLJIIsq2OSWvG9w")val postNum:Int=0,
    @SerialName("zHqOYaZNkbqjsltylpxuCEw")val bookNum: Int =0,
    @SerialName("z-ghIvsTjw5VJirR9ukoXFA")val comicNum:Int =0,
    @SerialName("zT9usJfJ29ou8BD9ZtQXZLw")val listenNum:Int =0,
    @SerialName("z8MCcZhmkABnxaofg1FpO9g") val isZan: Boolean =false,

    ) {
    /**
     * Replaces the data-class form by joining every field in declaration order, with x before each
     * field and one trailing x.
     */
    override fun toString(): String {
        // Tags print in List's own form, so id 3 with tags a and b gives x3x…x[a, b]x…, and
        // separators can't be told apart from an x inside text.
        return "x" + id + "x" + name + "x" + text + "x" + upic + "x" + uid + "x" + nickname + "x" + tags +
                "x" + postNum + "x" + bookNum + "x" + comicNum + "x" + listenNum + "x"+isZan+"x"
    }
}
