package eu.kanade.tachiyomi.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import coil3.compose.AsyncImage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import account.UserInfo
import eu.kanade.tachiyomi.R
import remoteconfig.AppConfig

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProfileTopBar(onSettingsClicked: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.tab_profile)) },
        actions = {
            IconButton(onClick = onSettingsClicked) {
                Icon(Icons.Outlined.Settings, contentDescription = stringResource(R.string.profile_settings))
            }
        },
    )
}

/** Logged out: a card to log in or register, and the sections, which lead to the login. */
@Composable
internal fun ProfileLoginPrompt(
    onLoginClicked: () -> Unit,
    onRegisterClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onNavigateToLogin: (ProfileSection) -> Unit,
    config: AppConfig?,
) {
    Column {
        ProfileTopBar(onSettingsClicked)
        Card(Modifier.fillMaxWidth().padding(16.dp)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.profile_login_prompt), style = MaterialTheme.typography.titleMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = onLoginClicked) { Text(stringResource(R.string.profile_login)) }
                    OutlinedButton(onClick = onRegisterClicked) { Text(stringResource(R.string.profile_register)) }
                }
            }
        }
        visibleSections(config).forEach { section ->
            SectionRow(section) { onNavigateToLogin(section) }
        }
    }
}

/** The avatar (which opens the own home page), nickname, VIP badge and signature. */
@Composable
internal fun ProfileUserHeader(user: UserInfo, onAvatarClicked: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = user.avatar.ifEmpty { null },
            contentDescription = stringResource(R.string.profile_avatar),
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primaryContainer)
                .clickable(onClick = onAvatarClicked),
        )
        Column(Modifier.padding(start = 16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(user.userName, style = MaterialTheme.typography.titleLarge)
                if (user.isVip) {
                    Text(
                        stringResource(R.string.profile_vip),
                        color = MaterialTheme.colorScheme.onTertiary,
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.background(MaterialTheme.colorScheme.tertiary, CircleShape).padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                }
            }
            if (user.signature.isNotEmpty()) {
                Text(user.signature, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
internal fun ProfileVipCard(
    hasVip: Boolean,
    vipLevelName: String?,
    onVipEnterClicked: () -> Unit,
    isVipVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    Card(modifier.fillMaxWidth().clickable(enabled = isVipVisible, onClick = onVipEnterClicked)) {
        Text(
            if (hasVip) vipLevelName ?: stringResource(R.string.profile_vip) else stringResource(R.string.profile_become_vip),
            Modifier.padding(16.dp),
        )
    }
}

@Composable
internal fun ProfileQuickActions(
    onDownloadedQueueClicked: () -> Unit,
    onDownloadedMangaClicked: () -> Unit,
    onCacheRecordClicked: () -> Unit,
    onDailyCheckInClicked: () -> Unit,
    onInviteFriendsClicked: () -> Unit,
    isDailyCheckInVisible: Boolean,
    isDownloadedMangaVisible: Boolean,
    isInviteFriendsVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        SectionRow(ProfileSection.DownloadList, onDownloadedQueueClicked)
        if (isDownloadedMangaVisible) SectionRow(ProfileSection.DownloadedManga, onDownloadedMangaClicked)
        SectionRow(ProfileSection.Cache, onCacheRecordClicked)
        if (isDailyCheckInVisible) SectionRow(ProfileSection.Welfare, onDailyCheckInClicked)
        if (isInviteFriendsVisible) SectionRow(ProfileSection.Invite, onInviteFriendsClicked)
    }
}

private fun visibleSections(config: AppConfig?): List<ProfileSection> = ProfileSection.entries.filter {
    when (it) {
        ProfileSection.Invite -> config != null && config.isInviteEnabled
        ProfileSection.Welfare -> config != null && config.isCheckInEnabled
        ProfileSection.DownloadedManga -> config != null && config.isEnabled
        ProfileSection.DownloadList, ProfileSection.Cache -> true
    }
}

@Composable
private fun SectionRow(section: ProfileSection, onClick: () -> Unit) {
    val title = when (section) {
        ProfileSection.Invite -> R.string.profile_invite
        ProfileSection.Welfare -> R.string.profile_check_in
        ProfileSection.DownloadList -> R.string.profile_download_queue
        ProfileSection.DownloadedManga -> R.string.profile_downloaded_manga
        ProfileSection.Cache -> R.string.profile_cache_records
    }
    Text(
        stringResource(title),
        style = MaterialTheme.typography.bodyLarge,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
    )
}

internal object ProfileTabLambdas {
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_dismiss)) }

    val footerItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.app_name),
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }
}
