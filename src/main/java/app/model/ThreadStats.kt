/*
 * Carries five nullable counters about threads and replies; each key is optional on the wire, so
 * absent ones stay null, and only threadFavoriteCount is private while the other four are public.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded names come from these annotations, so renaming the class or its properties leaves
 * the serialized format unchanged.
 */
@SerialName("z6rPrw5JcBzFW9b4VM1UFhGnlv6OvOS4rBqgmVWImjvU")
@Serializable
class ThreadStats(
    @SerialName("zWOBhWb2uX-0Mhj0Etn35Lw") val threadCount: Int? = null,
    @SerialName("zw39HwQsMp7kVjJ8w8K22ug") val replyCount: Int? = null,
    @SerialName("z_EnA1JMJITlkjY1FfJ4qYA") val threadLikeCount: Int? = null,
    @SerialName("zqTSJGhr2FGsW5vBtgm8UgU78tWGSfhMFyhheflz7pDE") private val threadFavoriteCount: Int? = null,
    @SerialName("zX5WCp6wcvZik4JkCq68BnA") val replyLikeCount: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadStats) return false

        if (threadCount != other.threadCount) return false
        if (replyCount != other.replyCount) return false
        if (threadLikeCount != other.threadLikeCount) return false
        if (threadFavoriteCount != other.threadFavoriteCount) return false
        if (replyLikeCount != other.replyLikeCount) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null counter contributes 0, so null and an explicit zero hash alike even though
        // equals still tells them apart.
        var result = threadCount?.hashCode() ?: 0
        result = 31 * result + (replyCount?.hashCode() ?: 0)
        result = 31 * result + (threadLikeCount?.hashCode() ?: 0)
        result = 31 * result + (threadFavoriteCount?.hashCode() ?: 0)
        result = 31 * result + (replyLikeCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // With every field null this renders "xnullxnullxnullxnullxnullx".
        return "x${threadCount}x${replyCount}x${threadLikeCount}x${threadFavoriteCount}x${replyLikeCount}x"
    }
}
