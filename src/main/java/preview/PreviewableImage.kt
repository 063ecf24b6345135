/*
 * Two image composables that open ImagePreviewScreen by pushing it on the nearest Voyager
 * navigator: one shows a single url, the other a pager over several. Both load their images
 * through Coil's AsyncImage.
 */
package preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import cafe.adriel.voyager.navigator.LocalNavigator
import coil3.compose.AsyncImage

/**
 * An image that opens [ImagePreviewScreen] on the current navigator when tapped.
 */
@Composable
fun previewableImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // This is null outside a navigator, and then taps do nothing.
    val navigator = LocalNavigator.current
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier.clickable { navigator?.push(ImagePreviewScreen(listOf(url))) },
        contentScale = contentScale,
    )
}

/**
 * A swipeable row of images, shown from [startIndex] (the first when null); a tap opens
 * [ImagePreviewScreen] at the tapped image.
 */
@Composable
fun previewableImageBanner(
    imageUrls: List<String>,
    startIndex: Int?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val navigator = LocalNavigator.current
    // A null startIndex opens on the first image.
    val pagerState = rememberPagerState(initialPage = startIndex ?: 0) { imageUrls.size }
    HorizontalPager(state = pagerState, modifier = modifier) { page ->
        AsyncImage(
            model = imageUrls[page],
            contentDescription = null,
            modifier = Modifier.fillMaxSize().clickable { navigator?.push(ImagePreviewScreen(imageUrls, page)) },
            contentScale = contentScale,
        )
    }
}
