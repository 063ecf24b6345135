package material

import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** An extended floating action button that folds to its icon when [expanded] is false. */
@Composable
fun ExtendedFab(
    text: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    expanded: Boolean = true,
) = ExtendedFloatingActionButton(text = text, icon = icon, onClick = onClick, modifier = modifier, expanded = expanded)
