/*
 * Builds Compose content lambdas once per instance and hands out the same objects, so callers
 * always receive an identical reference instead of a new lambda on each call. The companion holds
 * the shared instance and the private render functions that the lambdas call. The surface content
 * wraps the track selector by reading the shared instance's selector lambda. The selector's
 * callbacks do nothing, so picking, dismissing or confirming changes no state.
 */
package track.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import collections.frozenMapOf
import i18n.resolveString
import messages.StringKeys

/**
 * Shared composable lambdas used by the track info dialog selector.
 */
class TrackInfoDialogSelectorComposables {

    /**
     * Kept as a field rather than built inline, so renderSurface passes the same lambda object to
     * Surface each time.
     */
    private val trackSelectorLambda: @Composable () -> Unit = { renderTrackSelector() }
    private val surfaceLambda: @Composable () -> Unit = { renderSurface() }

    /** TextButton contents; each label is used by two separate lambda instances. */
    private val textButtonConfirmLambdaA: @Composable RowScope.() -> Unit = { renderTextButtonConfirmFirst(this) }
    /**
     * This is a separate object from A even though both render the same confirm label, so A and B
     * never compare as the same reference.
     */
    private val textButtonConfirmLambdaB: @Composable RowScope.() -> Unit = { renderTextButtonConfirmSecond(this) }

    private val textButtonDismissLambdaA: @Composable RowScope.() -> Unit = { renderTextButtonDismissFirst(this) }
    /**
     * Like the confirm pair, this one is distinct from A while showing the same dismiss label.
     */
    private val textButtonDismissLambdaB: @Composable RowScope.() -> Unit = { renderTextButtonDismissSecond(this) }
    private val textButtonNeutralLambda: @Composable RowScope.() -> Unit = { renderTextButtonNeutral(this) }

    /**
     * Returns the stored field, so repeated calls give the very same lambda rather than a fresh
     * one.
     */
    fun getTextButtonConfirmLambdaA(): @Composable RowScope.() -> Unit = textButtonConfirmLambdaA

    fun getTextButtonConfirmLambdaB(): @Composable RowScope.() -> Unit = textButtonConfirmLambdaB

    fun getTextButtonDismissLambdaA(): @Composable RowScope.() -> Unit = textButtonDismissLambdaA

    fun getTextButtonDismissLambdaB(): @Composable RowScope.() -> Unit = textButtonDismissLambdaB

    fun getTextButtonNeutralLambda(): @Composable RowScope.() -> Unit = textButtonNeutralLambda
    companion object {

        /**
         * Shared instance; renderSurface depends on it to reach the private selector lambda.
         */
        val instance = TrackInfoDialogSelectorComposables()

        /** Selector with entries 1 to 6, the first one selected and no-op callbacks. */
        @Composable
        private fun renderTrackSelector() {
            // initialScore 1L matches the first key of selectableScores, so the entry for 1 starts
            // selected.
            TrackSelectorSheet(
                initialScore = 1L,
                onScoreSelected = ::onScoreSelected,
                selectableScores = frozenMapOf(
                    1L to StringKeys.firstSelectionLabel(),
                    2L to StringKeys.secondSelectionLabel(),
                    3L to StringKeys.thirdSelectionLabel(),
                    4L to StringKeys.fourthSelectionLabel(),
                    5L to StringKeys.fifthSelectionLabel(),
                    6L to StringKeys.sixthSelectionLabel()
                ),
                onDismissRequested = ::onDismissRequested,
                onConfirmRequested = ::onConfirmRequested
            )
        }
        /**
         * Ignores the chosen score, so a selection is not stored anywhere.
         */
        private fun onScoreSelected(score: Long) {}

        private fun onDismissRequested() {}

        private fun onConfirmRequested() {}

        /**
         * The scope receiver is passed through from the RowScope lambda; the label text comes from
         * resolveString.
         */
        @Composable
        private fun renderTextButtonConfirmFirst(scope: RowScope) {
            Text(text = resolveString(StringKeys.confirmActionLabel()))
        }

        @Composable
        private fun renderTextButtonConfirmSecond(scope: RowScope) {
            Text(text = resolveString(StringKeys.confirmActionLabel()))
        }

        @Composable
        private fun renderTextButtonDismissFirst(scope: RowScope) {
            Text(text = resolveString(StringKeys.dismissActionLabel()))
        }

        @Composable
        private fun renderTextButtonDismissSecond(scope: RowScope) {
            Text(text = resolveString(StringKeys.dismissActionLabel()))
        }

        /**
         * Renders the neutral label for the one neutral lambda, which has no second copy.
         */
        @Composable
        private fun renderTextButtonNeutral(scope: RowScope) {
            Text(text = resolveString(StringKeys.neutralActionLabel()))
        }

        /** Wraps the track selector in a default Surface. */
        @Composable
        private fun renderSurface() {
            // This goes through instance instead of building a new lambda, so every surface reuses
            // the selector lambda stored on the shared instance.
            Surface(content = instance.trackSelectorLambda)
        }
    }
}
