/*
 * Coloured status strips stacked at the top of the app, each shown only while its flag is true.
 * AppStateBanners decides which strips appear and in what order. Banner draws one full-width,
 * centred line of white text on a given background.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R

/**
 * Each banner's colour is a fixed constant, not taken from the theme, so it does not change with
 * the theme.
 */
val IndexingBannerBackgroundColor = Color(0xFF1565C0)
val DownloadedOnlyBannerBackgroundColor = Color(0xFF00796B)
val IncognitoModeBannerBackgroundColor = Color(0xFF424242)

/** The state banners above the screens: indexing downloads, downloaded-only, incognito. */
@Composable
fun AppStateBanners(
    downloadedOnlyMode: Boolean,
    incognitoMode: Boolean,
    indexing: Boolean,
    modifier: Modifier = Modifier,
) {
    // The order is fixed: indexing, then downloaded-only, then incognito. With all three flags
    // false the Column has no children and takes no height.
    Column(modifier) {
        if (indexing) Banner(stringResource(R.string.banner_indexing), IndexingBannerBackgroundColor)
        if (downloadedOnlyMode) Banner(stringResource(R.string.banner_downloaded_only), DownloadedOnlyBannerBackgroundColor)
        if (incognitoMode) Banner(stringResource(R.string.banner_incognito), IncognitoModeBannerBackgroundColor)
    }
}

@Composable
private fun Banner(text: String, color: Color) {
    // background comes before padding in the chain, so the colour also fills the 4dp padding
    // around the text.
    Text(
        text = text,
        color = Color.White,
        style = MaterialTheme.typography.labelMedium,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().background(color).padding(4.dp),
    )
}
