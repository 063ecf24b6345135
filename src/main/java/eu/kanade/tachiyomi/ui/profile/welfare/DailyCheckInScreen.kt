/*
 * Renders the daily check-in page from the state of one WelfareViewModel, which Voyager keeps for
 * this screen across recompositions. The page shows the coin totals, the check-in days in rows of
 * cards, the check-in button, an ad-multiplier button when allowed, and the VIP exchange options.
 * Each button only calls a model method. The results come back solely through the collected state,
 * which drives which buttons are enabled, the reward dialog and the snackbar messages.
 */
package eu.kanade.tachiyomi.ui.profile.welfare

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invite.ui.chunkCheckInDays
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.R
import widgets.Scaffold

/** Daily check-in: the week's calendar, check in, the ad multiplier and coins exchanged for VIP days. */
data object DailyCheckInScreen : Screen {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { WelfareViewModel() }
        val state by model.state.collectAsState()
        // This is null when the context is not an Activity, and it is passed on unchanged to
        // requestMultiplierReward.
        val activity = LocalContext.current as? Activity
        val snackbarHostState = remember { SnackbarHostState() }
        val content = state.content

        // The effect restarts whenever either message changes, and an error wins over the sign-in
        // message. When both are null, nothing is shown. showSnackbar suspends until the snackbar
        // goes away, so clearMessages is called only after that. If a newer message arrives while
        // a snackbar is up, the running effect is cancelled before it clears anything, and the new
        // one shows the newer text.
        LaunchedEffect(state.signInMessage, state.errorMessage) {
            val message = state.errorMessage ?: state.signInMessage ?: return@LaunchedEffect
            snackbarHostState.showSnackbar(message)
            model.clearMessages()
        }

        Scaffold(
            topBar = { AppBar(title = stringResource(R.string.checkin_title), navigateUp = navigator::pop, scrollBehavior = it) },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { padding ->
            LazyColumn(
                contentPadding = padding,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.padding(horizontal = 16.dp),
            ) {
                item {
                    // Both totals share one list item, so they scroll as a single block above the
                    // day rows.
                    Text(stringResource(R.string.checkin_coins, content.taskCoins), style = MaterialTheme.typography.titleMedium)
                    Text(stringResource(R.string.checkin_today_total, content.todayTotalCoins))
                }
                // Each element of a row is destructured and only its first component is used as
                // the day. weight(1f) gives every card in a row the same width.
                items(chunkCheckInDays(content.days)) { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        row.forEach { (day) ->
                            Card(
                                modifier = Modifier.weight(1f),
                                colors = CardDefaults.cardColors(
                                    containerColor = when {
                                        day.checkedIn -> MaterialTheme.colorScheme.primaryContainer
                                        day.isToday -> MaterialTheme.colorScheme.secondaryContainer
                                        else -> MaterialTheme.colorScheme.surfaceVariant
                                    },
                                ),
                            ) {
                                Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text(day.label, style = MaterialTheme.typography.labelSmall)
                                    Text(stringResource(R.string.checkin_day_coins, day.coins))
                                }
                            }
                        }
                    }
                }
                item {
                    // The button stays disabled while a request is loading and once today's
                    // check-in is done, and its label switches to the done text.
                    Button(
                        onClick = model::checkIn,
                        enabled = !state.isLoading && !content.hasCheckedIn,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(if (content.hasCheckedIn) R.string.checkin_done else R.string.checkin_button))
                    }
                }
                // The multiplier button is left out of the list entirely unless the content allows
                // the ad. It is disabled, not hidden, while a reward request is loading.
                if (content.canUseMultiplierAd) {
                    item {
                        OutlinedButton(
                            onClick = { model.requestMultiplierReward(activity) },
                            enabled = !state.isRewardLoading,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(stringResource(R.string.checkin_watch_ad, content.multiplierLabel, content.potentialExtraCoins))
                        }
                    }
                }
                item { Text(stringResource(R.string.checkin_exchange_title), style = MaterialTheme.typography.titleSmall) }
                // Each option sends its own day count to redeemBenefit. Whether it can be pressed
                // comes only from option.enabled as the model computed it.
                items(content.vipClaimStates) { option ->
                    OutlinedButton(
                        onClick = { model.redeemBenefit(option.days) },
                        enabled = option.enabled,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.checkin_exchange, option.days, option.costCoins))
                    }
                }
            }
        }

        // Both the outside dismissal and the close button call dismissRewardDialog. The dialog
        // stays for as long as the state says to show it.
        if (state.showRewardDialog) {
            AlertDialog(
                onDismissRequest = model::dismissRewardDialog,
                title = { Text(stringResource(R.string.checkin_reward_title)) },
                text = { Text(stringResource(R.string.checkin_reward_text, state.rewardCoins)) },
                confirmButton = { TextButton(onClick = model::dismissRewardDialog) { Text(stringResource(R.string.action_close)) } },
            )
        }
    }
}
