/*
 * Supplies the invite page's fixed pieces as functions, each returning a new composable lambda, so
 * callers can pass them straight into the slots of buttons, dialogs, icons and lazy lists. Each
 * lambda reads its text from string resources when it is composed, not when the function is
 * called.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.R

/** The fixed pieces of the invite page: button labels, icons, the rules section and dialog title. */
object InviteSlots {
    /**
     * The lambda extends LazyItemScope, so it is meant to be the content of a LazyColumn item. It
     * holds one rule row inside the rules card.
     */
    fun rulesSectionItem(): @Composable LazyItemScope.() -> Unit = {
        SectionCard2(stringResource(R.string.invite_rules)) {
            RuleRow2(stringResource(R.string.invite_rules_header), stringResource(R.string.invite_rules_detail))
        }
    }

    fun showRulesButtonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.invite_rules)) }

    fun rulesDialogTitle(): @Composable () -> Unit = { Text(stringResource(R.string.invite_rules)) }

    fun rulesDialogDismissContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_close)) }

    /**
     * This icon and the one in the rule row have no content description, so accessibility services
     * treat them as decorative.
     */
    fun summaryIconContent(): @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) { Icon(Icons.Default.CardGiftcard, contentDescription = null) }
    }

    fun shareButtonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.invite_share_link)) }

    fun secondaryButtonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.invite_details)) }

    fun copyButtonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.invite_copy)) }

    fun ruleRowLeadingContent(): @Composable () -> Unit = { Icon(Icons.Default.Info, contentDescription = null) }
}
