/*
 * Compose pieces of the reader: a page counter, a white flash on each page change, a dimming and
 * colour overlay over the pages, a page actions dialog, and two pickers for the manga's reading
 * mode and orientation. Both pickers share one private radio-list dialog and read the current
 * choice from the viewerFlags of the settings screen model's manga, with the reading mode in the
 * low byte and the orientation in the next byte. A choice goes to the screen model first, then to
 * onChange, and then the dialog closes. The flash is driven by a counter in PageSliderState that
 * PageSliderHost watches.
 */
package eu.kanade.presentation.reader

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode

/** "3 / 12" at the bottom of the page while the menu is hidden. */
@Composable
fun PageNumberIndicator(currentPage: Int, totalPages: Int) {
    // The counter sits bottom-centre, 8dp above the edge, over the page content.
    Box(Modifier.fillMaxSize().padding(bottom = 8.dp), contentAlignment = Alignment.BottomCenter) {
        Text(
            "$currentPage / $totalPages",
            color = Color.White,
            modifier = Modifier.background(Color(0x99000000)).padding(horizontal = 8.dp, vertical = 2.dp),
        )
    }
}

/** The flash on each page change: [flash] counts the changes, and each one is drawn as a fading white screen. */
class PageSliderState {
    /**
     * Only changes of this count matter; being Compose state, each increment is seen by
     * PageSliderHost.
     */
    internal val flashes = mutableIntStateOf(0)

    fun flash() {
        flashes.intValue++
    }
}

@Composable
fun PageSliderHost(state: PageSliderState) {
    val alpha = remember { Animatable(0f) }
    val flashes by state.flashes
    // Keyed on the count, so each flash restarts the effect and cancels a fade still running; a
    // count of 0 means no page change yet, so nothing flashes on first composition.
    LaunchedEffect(flashes) {
        if (flashes == 0) return@LaunchedEffect
        // The overlay jumps to fully white, then fades to clear over 150 ms.
        alpha.snapTo(1f)
        alpha.animateTo(0f, tween(150))
    }
    Box(Modifier.fillMaxSize().alpha(alpha.value).background(Color.White))
}

/** The dimming of negative brightness values and the colour filter over the pages. */
@Composable
fun ReaderContentOverlay(brightness: Int, color: Int?, colorBlendMode: BlendMode?) {
    // Dims only when brightness is above zero, at brightness/100 opacity: a value of 40 gives a
    // black layer at 0.4 alpha.
    if (brightness > 0) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = brightness / 100f)))
    }
    if (color != null) {
        // The colour covers the whole area; with no blend mode it is drawn with SrcOver, painted
        // plainly on top.
        Box(Modifier.fillMaxSize().drawBehind { drawRect(Color(color), blendMode = colorBlendMode ?: BlendMode.SrcOver) })
    }
}

@Composable
fun ReaderPageActionsDialog(
    onDismissRequest: () -> Unit,
    onSetAsCover: () -> Unit,
    onShare: () -> Unit,
    onSave: () -> Unit,
) {
    // There is no confirm button, and none of the three actions calls onDismissRequest here, so
    // the caller decides when the dialog closes.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        text = {
            Column {
                TextButton(onClick = onSetAsCover) { Text(stringResource(R.string.reader_page_set_as_cover)) }
                TextButton(onClick = onShare) { Text(stringResource(R.string.reader_page_share)) }
                TextButton(onClick = onSave) { Text(stringResource(R.string.reader_page_save)) }
            }
        },
    )
}

@Composable
private fun <T> ChoiceDialog(
    title: Int,
    choices: List<T>,
    selected: T,
    label: (T) -> Int,
    onDismissRequest: () -> Unit,
    onSelect: (T) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        title = { Text(stringResource(title)) },
        text = {
            Column {
                // One row per choice; both the row and its radio button call onSelect, and the
                // checked row is the one equal to selected.
                choices.forEach { choice ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelect(choice) }.padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = choice == selected, onClick = { onSelect(choice) })
                        Text(stringResource(label(choice)))
                    }
                }
            }
        },
    )
}

/** The manga's reading mode; [onChange] gets the chosen mode's name. */
@Composable
fun ReadingModeSelectDialog(onDismissRequest: () -> Unit, screenModel: ReaderSettingsScreenModel, onChange: (Int) -> Unit) {
    val state by screenModel.viewState.collectAsState()
    // With no manga loaded the flags are 0.
    val flags = state.manga?.viewerFlags ?: 0L
    // The low byte holds the reading mode: flags 0x0302 give 0x02.
    ChoiceDialog(R.string.reader_reading_mode, ReadingMode.entries, ReadingMode.fromPreference((flags and 0xFF).toInt()), { it.stringRes }, onDismissRequest) {
        // The screen model gets the mode's flag value, onChange gets its string resource, then the
        // dialog closes.
        screenModel.onChangeReadingMode(it.flagValue)
        onChange(it.stringRes)
        onDismissRequest()
    }
}

/** The manga's screen orientation; [onChange] gets the chosen orientation's name. */
@Composable
fun OrientationSelectDialog(onDismissRequest: () -> Unit, screenModel: ReaderSettingsScreenModel, onChange: (Int) -> Unit) {
    val state by screenModel.viewState.collectAsState()
    val flags = state.manga?.viewerFlags ?: 0L
    // Shift first, then mask: flags 0x0302 give orientation 0x03.
    ChoiceDialog(R.string.reader_orientation, ReaderOrientation.entries, ReaderOrientation.fromPreference((flags shr 8 and 0xFF).toInt()), { it.stringRes }, onDismissRequest) {
        screenModel.onChangeOrientation(it.flagValue)
        onChange(it.stringRes)
        onDismissRequest()
    }
}
