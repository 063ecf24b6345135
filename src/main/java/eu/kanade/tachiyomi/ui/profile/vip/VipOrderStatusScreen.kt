/*
 * Shows the outcome of a VIP order as a Voyager screen that collects state from its screen model
 * and passes it, with the result type and order number from its parameters, to a lazy column
 * holding a status card and two buttons. orderStatusPresentation chooses the icon, title, message
 * and colors from the VIP flag, the fetched order status and the payment result, in that order of
 * precedence. Below the title and message, the card shows the order id and status lines only when
 * they are present, then at most one of a spinner, an error or an expiration date. Refresh goes to
 * the screen model's refresh, while both the close button and the app bar's up action pop the
 * navigator.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.strings.Strings
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.R
import widgets.Scaffold
import androidx.compose.ui.res.stringResource

/**
 * Stateless body of the screen: all data comes in through info and state, and user actions leave
 * only through the two callbacks, so it can be previewed or tested without a screen model.
 */
@Composable
private fun VipOrderStatusContent(
    info: VipOrderInfo,
    state: VipOrderStatusUiState,
    onRefresh: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Worked out again on each recomposition, so a change in the fetched status or the VIP flag
    // switches the card's icon, texts and colors with no extra wiring.
    val presentation = orderStatusPresentation(
        resultType = info.resultType,
        status = state.orderStatus,
        isVip = state.isVip,
    )

    // Two items only: the status card and the button column; the lazy column lets both scroll when
    // the card is taller than a small screen.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 28.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A 72dp circle with 18dp padding on each side leaves a 36dp area for the icon
                    // (72 - 2 × 18).
                    Surface(
                        modifier = Modifier.size(72.dp),
                        shape = CircleShape,
                        color = presentation.containerColor(),
                    ) {
                        Icon(
                            imageVector = presentation.icon,
                            contentDescription = null,
                            modifier = Modifier.padding(18.dp),
                            tint = presentation.contentColor(),
                        )
                    }
                    Text(
                        text = presentation.title,
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = presentation.message,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                    )

                    // A null or blank id such as "  " hides the line entirely rather than showing
                    // an empty id.
                    info.orderId?.takeIf { it.isNotBlank() }?.let { orderId ->
                        Text(
                            text = stringResource(Strings.orderIdFormat(), orderId),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // The two labels are resolved here, in composition, because resolveStatusLabel
                    // is a plain function that cannot call stringResource itself.
                    state.orderStatus?.let { orderStatus ->
                        Text(
                            text = stringResource(
                                Strings.statusFormat(),
                                orderStatus.resolveStatusLabel(
                                    stringResource(Strings.paidLabel()),
                                    stringResource(Strings.pendingLabel()),
                                ),
                            ),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Only one of the three can show: loading wins over an error, and an error
                    // wins over the expiration date, so the date is hidden while a refresh runs.
                    if (state.isLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(28.dp))
                    } else if (state.error != null) {
                        Text(
                            text = state.error,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.error,
                            textAlign = TextAlign.Center,
                        )
                    } else if (state.expirationDate != null) {
                        Text(
                            text = stringResource(
                                Strings.expiresFormat(),
                                state.expirationDate,
                            ),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }

        // navigationBarsPadding keeps the buttons clear of the system navigation bar under
        // edge-to-edge layout.
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Whether a refresh is allowed is decided by the state, not here; the label below
                // only reflects why it might be off.
                Button(
                    onClick = onRefresh,
                    enabled = state.canRefresh,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                ) {
                    // Label precedence follows the when order: while loading the refreshing text
                    // shows even during a cooldown; with a cooldown of 5 seconds the cooldown
                    // format is filled with 5; otherwise the plain refresh label.
                    Text(
                        text = when {
                            state.isLoading -> stringResource(Strings.refreshingLabel())
                            state.refreshCooldownSeconds > 0 -> stringResource(
                                Strings.refreshCooldownFormat(),
                                state.refreshCooldownSeconds,
                            )
                            else -> stringResource(Strings.refreshLabel())
                        },
                    )
                }

                FilledTonalButton(
                    onClick = onClose,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                ) {
                    Text(text = stringResource(Strings.closeLabel()))
                }

                // Small trailing gap so the close button does not sit flush against the list's
                // bottom padding.
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}

// Maps the raw order status to a localized label; unknown statuses are shown as is.
private fun String.resolveStatusLabel(paidLabel: String, pendingLabel: String): String {
    // Matching is exact and case-sensitive, so "Paid" or " paid" falls through and is shown
    // unchanged.
    if (this == "paid") {
        return paidLabel
    }
    if (this == "pending") {
        return pendingLabel
    }
    return this
}

/**
 * Takes milliseconds since the epoch and formats them in the default time zone and locale; for 0
 * it gives "1970-01-01" in UTC but "1969-12-31" in zones west of UTC. A new formatter is built on
 * each call.
 */
internal fun formatDate(timestamp: Long): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timestamp))
}

// An explicit order status takes precedence over the result type reported by the payment flow.
@Composable
private fun orderStatusPresentation(
    resultType: VipOrderResultType,
    status: String?,
    isVip: Boolean,
): VipOrderStatusPresentation {
    // Read once here so the color lambdas below return this composition's scheme without reading
    // MaterialTheme themselves.
    val colorScheme = MaterialTheme.colorScheme
    return when {
        // VIP status is checked first, so an active VIP sees the active card even if the order
        // status is "failed".
        isVip -> VipOrderStatusPresentation(
            Icons.Filled.WorkspacePremium,
            stringResource(Strings.vipActiveTitle()),
            stringResource(Strings.vipActiveSubtitle()),
            { colorScheme.primaryContainer },
            { colorScheme.onPrimaryContainer },
        )
        // The result type only counts when no status has been fetched: status null with Success
        // gives this card, but status "pending" with Success falls through to the pending card.
        status == "paid" || (status == null && resultType == VipOrderResultType.Success) -> VipOrderStatusPresentation(
            Icons.Filled.CheckCircle,
            stringResource(Strings.paidTitle()),
            stringResource(Strings.paidSubtitle()),
            { colorScheme.primaryContainer },
            { colorScheme.onPrimaryContainer },
        )
        // Same rule for failure: a fetched "failed" or, with no status yet, a Failed result type;
        // any other status, such as "refunded", ends in the pending branch.
        status == "failed" || (status == null && resultType == VipOrderResultType.Failed) -> VipOrderStatusPresentation(
            Icons.Filled.ErrorOutline,
            stringResource(Strings.failedTitle()),
            stringResource(Strings.failedSubtitle()),
            { colorScheme.errorContainer },
            { colorScheme.onErrorContainer },
        )
        else -> VipOrderStatusPresentation(
            Icons.Filled.HourglassTop,
            stringResource(Strings.pendingTitle()),
            stringResource(Strings.pendingSubtitle()),
            { colorScheme.secondaryContainer },
            { colorScheme.onSecondaryContainer },
        )
    }
}

/** The status of a VIP order: reached after an order is placed and from the order-status link. */
data class VipOrderStatusScreen(val params: VipOrderStatusParams) : Screen {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model is created once per screen entry with these params and kept across
        // recompositions.
        val screenModel = rememberScreenModel { VipOrderStatusScreenModel(params) }
        // Each new state emitted by the model triggers a recomposition of the content below.
        val state by screenModel.state.collectAsState()
        // The app bar's up action and the close button both pop the navigator, so they leave the
        // screen the same way.
        Scaffold(
            topBar = { scrollBehavior ->
                AppBar(title = stringResource(R.string.vip_order_status_title), navigateUp = navigator::pop, scrollBehavior = scrollBehavior)
            },
        ) { contentPadding ->
            VipOrderStatusContent(
                info = VipOrderInfo(params.status, params.orderNo),
                state = state,
                onRefresh = screenModel::refresh,
                onClose = navigator::pop,
                modifier = Modifier.padding(contentPadding),
            )
        }
    }
}

/**
 * Pairs the payment result type with the order number; orderId may be null or blank, and the
 * content then hides the id line.
 */
data class VipOrderInfo(val resultType: VipOrderResultType, val orderId: String?)

/**
 * Alias used by the screen code, so the result type and the parsed payment result are one enum.
 */
typealias VipOrderResultType = OrderStatus

/** The result that a payment return reports; anything unknown is still pending. */
enum class OrderStatus {
    Pending,
    Success,
    Failed,
    ;

    companion object {
        /**
         * Input is trimmed and lowercased first, so " PAID " gives Success and "Fail" gives
         * Failed; null, "" and any other word give Pending.
         */
        fun parse(value: String?): OrderStatus = when (value?.trim()?.lowercase()) {
            "success", "paid" -> Success
            "failed", "fail" -> Failed
            else -> Pending
        }
    }
}
