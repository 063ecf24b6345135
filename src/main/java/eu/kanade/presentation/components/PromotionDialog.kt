/*
 * Shows one Promotion in an alert dialog with its title, an optional image and its text. The close
 * button and a dismiss request both call onDismiss, so the caller alone decides what closing does.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.R
import promotion.Promotion

@Composable
fun PromotionDialog(promotion: Promotion, onDismiss: () -> Unit) {
    // A null title or content shows as empty text; the body is capped at 400dp tall and scrolls
    // beyond that, so long content does not push the close button off screen.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_close)) } },
        title = { Text(promotion.title.orEmpty()) },
        text = {
            Column(Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                (promotion.imageUrls?.firstOrNull() ?: promotion.imageUrl)?.let {
                    // The first entry of imageUrls takes priority over imageUrl; a null or empty
                    // list falls back to imageUrl, and with neither no image is drawn.
                    AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxWidth())
                }
                Text(promotion.content.orEmpty())
            }
        },
    )
}
