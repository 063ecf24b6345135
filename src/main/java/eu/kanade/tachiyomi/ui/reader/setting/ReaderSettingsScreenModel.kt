package eu.kanade.tachiyomi.ui.reader.setting

import eu.kanade.tachiyomi.ui.reader.ReaderViewModel
import kotlinx.coroutines.flow.StateFlow
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** What the reader's settings sheet and its mode dialogs read and change. */
class ReaderSettingsScreenModel(
    val viewState: StateFlow<ReaderViewModel.State>,
    val isTablet: Boolean,
    val onChangeReadingMode: (Int) -> Unit,
    val onChangeOrientation: (Int) -> Unit,
    val preferences: ReaderPreferences = Injekt.get(),
)
