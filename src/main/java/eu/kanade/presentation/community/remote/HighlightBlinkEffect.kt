package eu.kanade.presentation.community.remote

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class HighlightBlinkEffect(
    private val highlight: MutableState<String?>,
    private val blinking: MutableState<Boolean>,
) {
    // Blinks twice, then clears the highlight if it still points at the same id.
    suspend fun blink() {
        val id = highlight.value ?: return

        blinking.value = true
        // Each round is 180 ms off and 180 ms on, and with the final step the blinking takes about
        // 900 ms.
        repeat(2) {
            delay(180)
            blinking.value = false
            delay(180)
            blinking.value = true
        }

        delay(180)
        blinking.value = false
        // Another id may have been highlighted in the meantime, and it is left alone.
        if (highlight.value == id) {
            highlight.value = null
        }
        // blinking always ends at true, whether or not the highlight was cleared.
        blinking.value = true
    }
}
