package app.reward

import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread-safe token pool.
 * All operations are atomic CAS loops.
 */
internal class TokenPool {

    private val count = AtomicInteger(0)

    /**
     * Grab up to [MAX_SIZE] tokens from the pool.
     * Returns the actual number taken (0 if empty).
     */
    fun takeTokens(): Int {
        while (true) {
            val cur = count.get()
            if (cur <= 0) return 0
            // At most 300 per call: with 450 pooled, 300 are taken and 150 remain.
            val take = cur.coerceAtMost(MAX_SIZE)
            if (count.compareAndSet(cur, cur - take)) return take
        }
    }

    /** Add tokens, capping at Int.MAX_VALUE. */
    fun addCapped(amount: Int) {
        // Zero or negative amounts are ignored, so adding never shrinks the pool.
        if (amount <= 0) return
        while (true) {
            val cur = count.get()
            // Summing in Long makes the result cap at Int.MAX_VALUE instead of wrapping negative.
            val next = (cur.toLong() + amount).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            if (count.compareAndSet(cur, next)) break
        }
    }

    fun put(token: Int) = addCapped(token)

    private companion object {
        const val MAX_SIZE = 300
    }
}
