/*
 * Composables for the VIP purchase page: the buy button, a scrolling list of status, product
 * icons, plans and payment methods, and the confirmation dialog. They read VipState or plan and
 * payment values and report choices through callbacks, so the selection lives in the caller's
 * state.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun PurchaseBar(plan: PlanItem?, canPurchase: Boolean, isProcessing: Boolean, onClick: () -> Unit) {
    // The button is enabled only when the caller allows purchase and no order is in progress.
    // Without a selected plan, the price argument is an empty string.
    Button(
        onClick = onClick,
        enabled = canPurchase && !isProcessing,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    ) {
        Text(stringResource(R.string.vip_buy, plan?.priceLabel.orEmpty()))
    }
}

@Composable
fun PlanSelection(
    state: VipState,
    onSelectPlan: (String) -> Unit,
    onSelectPaymentMethod: (String) -> Unit,
    paddingValues: PaddingValues,
) {
    LazyColumn(
        contentPadding = paddingValues,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        item {
            // An active status shows its expiry day, or an empty date when expiresAt is null. An
            // inactive or missing status shows the inactive text.
            val status = state.checkIn
            Text(
                if (status?.isActive == true) {
                    stringResource(R.string.vip_status_active, status.expiresAt?.let { formatDay(it) }.orEmpty())
                } else {
                    stringResource(R.string.vip_status_inactive)
                },
                style = MaterialTheme.typography.titleMedium,
            )
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // product.icon and product.title are resource ids passed to painterResource and
                // stringResource. The icon is decorative.
                state.products.forEach { product ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(painterResource(product.icon), contentDescription = null, modifier = Modifier.size(32.dp))
                        Text(stringResource(product.title), style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
        // Plan ids serve as lazy-list keys, and LazyColumn rejects duplicate keys, so every plan
        // id must be unique. The same holds for the payment option ids below.
        items(state.plans, key = { it.id }) { plan ->
            val selected = plan.id == state.selectedPlanId
            // The selected plan is drawn in the primary container color and the others in the
            // surface color. selectable also reports the card's selected state to accessibility
            // services.
            Card(
                modifier = Modifier.fillMaxWidth().selectable(selected) { onSelectPlan(plan.id) },
                colors = CardDefaults.cardColors(
                    containerColor = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
                ),
            ) {
                Column(Modifier.padding(12.dp)) {
                    // A badge is added after a dot, for example "Monthly  · Hot". With no badge,
                    // the name stands alone.
                    Text(plan.planName + (plan.badge?.let { "  · $it" } ?: ""), style = MaterialTheme.typography.titleSmall)
                    Text(plan.daysLabel + "  " + plan.priceLabel)
                    Text(plan.description, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        item { Text(stringResource(R.string.vip_payment_method), style = MaterialTheme.typography.titleSmall) }
        items(state.paymentOptions, key = { it.id }) { option ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().selectable(option.id == state.selectedPaymentId) { onSelectPaymentMethod(option.id) },
            ) {
                // The radio button and the whole row both call onSelectPaymentMethod, so a tap
                // anywhere on the row chooses the method.
                RadioButton(selected = option.id == state.selectedPaymentId, onClick = { onSelectPaymentMethod(option.id) })
                Text(option.title)
            }
        }
    }
}

@Composable
fun ConfirmRechargeDialog(plan: PlanItem?, board: BoardState?, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // A missing plan or payment option leaves its slot in the text empty instead of failing.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.vip_confirm_title)) },
        text = {
            Text(stringResource(R.string.vip_confirm_text, plan?.priceLabel.orEmpty(), plan?.planName.orEmpty(), board?.title.orEmpty()))
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.vip_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } },
    )
}

/**
 * The timestamp is read as milliseconds since the epoch and printed in the default locale and time
 * zone. So 0 gives "1970-01-01" in UTC but "1969-12-31" west of it.
 */
private fun formatDay(timestamp: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timestamp))
