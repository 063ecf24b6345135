/*
 * Author display pieces for replies: an avatar showing an initial, a header pairing that avatar
 * with the name, and the image strip under a reply. UserAvatar and UserHeader each parse the
 * author's userId into a Long, enable their tap only when that works, and hand the Long to
 * onClick. PostExtras filters a reply's image urls and passes them to previewableImageBanner.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dto.CommunityAuthorDto
import app.dto.CommunityReplyDto
import preview.previewableImageBanner

/** The author's initial in a circle; a tap opens the author's profile (a numeric id only). */
@Composable
fun UserAvatar(user: CommunityAuthorDto?, fallbackName: String, onClick: (Long?) -> Unit, avatarSize: Dp) {
    // toLongOrNull turns a null or non-numeric id into null: "42" gives 42 and "abc" gives null,
    // and null turns the tap off.
    val userId = user?.userId?.toLongOrNull()
    Box(
        Modifier
            .size(avatarSize)
            .background(MaterialTheme.colorScheme.primaryContainer, CircleShape)
            .clickable(enabled = userId != null) { onClick(userId) },
        contentAlignment = Alignment.Center,
    ) {
        // The letter comes from fallbackName, upper-cased, not from the author object; an empty
        // name leaves the circle blank.
        Text(fallbackName.take(1).uppercase(), color = MaterialTheme.colorScheme.onPrimaryContainer)
    }
}

/** The author's avatar and name, both opening the profile. */
@Composable
fun UserHeader(
    user: CommunityAuthorDto?,
    fallbackName: String,
    onClick: (Long?) -> Unit,
    avatarSize: Dp,
    nameStyle: TextStyle,
    nameWeight: FontWeight,
    nameColor: Color,
) {
    // Parsed the same way as in UserAvatar, so the name and the avatar are tappable in the same
    // cases.
    val userId = user?.userId?.toLongOrNull()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        UserAvatar(user, fallbackName, onClick, avatarSize)
        Text(
            fallbackName,
            Modifier.clickable(enabled = userId != null) { onClick(userId) },
            style = nameStyle,
            fontWeight = nameWeight,
            color = nameColor,
        )
    }
}

/** A reply's images, when it has any. */
@Composable
fun PostExtras(post: CommunityReplyDto) {
    // A null imageUrls counts as empty, and blank urls are dropped before the emptiness check, so
    // a list of only blanks draws nothing.
    val urls = post.imageUrls.orEmpty().filter { it.isNotBlank() }
    if (urls.isEmpty()) return
    // The banner fills the width below an 8dp gap and asks for a 16:9 box no taller than 200dp,
    // with images cropped to fill it.
    previewableImageBanner(
        urls,
        null,
        Modifier.fillMaxWidth().padding(top = 8.dp).aspectRatio(16f / 9f).heightIn(max = 200.dp),
        ContentScale.Crop,
    )
}
