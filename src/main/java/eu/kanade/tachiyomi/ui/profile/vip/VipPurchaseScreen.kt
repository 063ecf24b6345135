/*
 * Shows the VIP purchase page as a Voyager screen bound to a VipScreenModel. Plan selection and
 * the purchase bar are drawn from the model's state flow. Two effects react to the model: one-shot
 * purchase events push the order status screen and open the payment URL, and error or progress
 * messages in state are shown as snackbars and then cleared. The purchase bar only opens a
 * confirmation dialog; confirming it starts the purchase.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import localization.localizedString
import messages.Strings.StringKeys
import resources.stringResource
import widgets.Scaffold

data object VipPurchaseScreen : Screen {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model instance across recompositions of this screen.
        val screenModel = rememberScreenModel { VipScreenModel() }
        val state by screenModel.stateFlow.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        val context = LocalContext.current

        // Keyed on the model, so a single collector runs for as long as this model instance stays
        // the same.
        LaunchedEffect(screenModel) {
            screenModel.purchaseEvents.collect { event ->
                when (event) {
                    is PaymentNavigation.OpenPayUrl -> {
                        runCatching {
                            // The status screen is pushed before the browser is launched, so it is
                            // already showing when the user comes back. If startActivity throws,
                            // the pushed screen stays, and the snackbar shows the exception
                            // message or, if that is null, the localized fallback.
                            navigator.push(
                                VipOrderStatusScreen(
                                    VipOrderStatusParams(orderNo = event.orderNo),
                                ),
                            )
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(event.url)),
                            )
                        }.onFailure { error ->
                            snackbarHostState.showSnackbar(
                                error.message ?: context.localizedString(StringKeys.vipPaymentOpenFailed),
                            )
                        }
                    }
                }
            }
        }

        // showSnackbar suspends until each snackbar is dismissed, so with both set the error
        // appears first, then the progress message. clearError runs only after all have been
        // shown; a change to either key cancels the effect and restarts it.
        LaunchedEffect(state.errorMessage, state.progressMessage) {
            val messages = listOfNotNull(state.errorMessage, state.progressMessage)
            messages.forEach {
                snackbarHostState.showSnackbar(it)
            }
            // Skipping the clear when both are null stops needless calls, such as on the rerun
            // caused by the clear itself.
            if (messages.isNotEmpty()) {
                screenModel.clearError()
            }
        }

        Scaffold(
            topBar = { scrollBehavior ->
                AppBar(
                    title = stringResource(StringKeys.vipPurchaseTitle),
                    navigateUp = navigator::pop,
                    scrollBehavior = scrollBehavior,
                )
            },
            bottomBar = {
                PurchaseBar(
                    plan = state.selectedPlan,
                    canPurchase = state.isReady,
                    isProcessing = state.isSubmitting,
                    onClick = screenModel::showDialog,
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
        ) { contentPadding ->
            PlanSelection(
                state = state,
                onSelectPlan = screenModel::selectPlan,
                onSelectPaymentMethod = screenModel::selectPaymentOption,
                paddingValues = contentPadding,
            )
        }

        // Drawn outside the Scaffold and kept on screen only while the model's isDialogVisible
        // flag is true.
        if (state.isDialogVisible) {
            // The selected payment option is passed as the dialog's board argument.
            ConfirmRechargeDialog(
                plan = state.selectedPlan,
                board = state.selectedPayment,
                onDismiss = screenModel::dismissDialog,
                onConfirm = screenModel::startPurchase,
            )
        }
    }
}
