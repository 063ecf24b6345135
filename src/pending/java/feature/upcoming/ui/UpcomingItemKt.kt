/*
 * Renders one upcoming manga as a clickable fixed-height row with a book-style cover and its
 * title.
 */
package feature.upcoming.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.cover.CoverStyle
import app.manga.count.Manga
import app.manga.count.toCoverRequest
import app.theme.dimens

/**
 * Fixed row height; the cover fills what is left after vertical padding.
 */
private val itemHeight = 96.dp

@Composable
internal fun UpcomingItem(
  upcoming: Manga,
  onClick: () -> Unit,
  modifier: Modifier = Modifier
) {
  Row(
    modifier = modifier
      .clickable(onClick = onClick)
      .height(itemHeight)
      .padding(
        horizontal = MaterialTheme.dimens.horizontalPadding,
        vertical = MaterialTheme.dimens.verticalPadding,
      ),
    horizontalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.itemSpacing),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    val cover = CoverStyle.Book
    val request = upcoming.toCoverRequest()

    // fillMaxHeight ties the cover size to the row height, not to the image.
    cover.Cover(request, Modifier.fillMaxHeight())

    // Weight hands the title all the width left beside the cover.
    Text(
      text = upcoming.title,
      modifier = Modifier.weight(1f),
      fontWeight = FontWeight.SemiBold,
      maxLines = 2,
      overflow = TextOverflow.Ellipsis,
      style = MaterialTheme.typography.bodyMedium
    )
  }
}
