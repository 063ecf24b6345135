/*
 * Shows a list of image urls, one per page, in a full-screen pager, with the controls drawn over
 * it in the same Box. The pager reads its page count from images, and the counter follows the
 * pager's current page. Taps on an image go to onImageClick, and taps on back go to onClickBack.
 */
package preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.R

/**
 * Full-screen pager over [images], opened at [initialIndex], with a back button and the page count.
 */
@Composable
fun ImagePreviewContent(
    images: List<String>,
    initialIndex: Int,
    onClickBack: () -> Unit,
    onImageClick: (String) -> Unit,
) {
    // initialIndex is 0-based, and the page count is read from images through the lambda.
    val pagerState = rememberPagerState(initialPage = initialIndex) { images.size }
    // Black shows around images whose shape differs from the screen's, because Fit keeps their
    // aspect ratio.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            AsyncImage(
                model = images[page],
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clickable { onImageClick(images[page]) },
                contentScale = ContentScale.Fit,
            )
        }
        IconButton(onClick = onClickBack, modifier = Modifier.align(Alignment.TopStart).statusBarsPadding()) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.image_preview_back),
                tint = Color.White,
            )
        }
        // A single image gets no counter; otherwise the 0-based page turns 1-based, so page 2 of 5
        // reads "3 / 5".
        if (images.size > 1) {
            Text(
                text = "${pagerState.currentPage + 1} / ${images.size}",
                color = Color.White,
                modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(16.dp),
            )
        }
    }
}
