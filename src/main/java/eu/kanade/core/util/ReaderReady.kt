package eu.kanade.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** False for the first frame, then true: the reader's menus come once its window is laid out. */
@Composable
fun rememberReaderReady(): Boolean {
    var ready by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { ready = true }
    return ready
}
