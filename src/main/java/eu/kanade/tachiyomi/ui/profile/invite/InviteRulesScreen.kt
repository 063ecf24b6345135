/*
 * Shows the invite rules as a page of their own. The top bar's back action pops the navigator, and
 * below it a scrolling card holds three label-and-text rows taken from string resources.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.R
import widgets.Scaffold

/** The invite rules on a page of their own. */
class InviteRulesScreen : Screen {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The top bar gets the scaffold's scroll behavior through its lambda parameter. The
        // scaffold padding and the 16 dp inset come before verticalScroll, so both stay fixed
        // around the scrolling content.
        Scaffold(
            topBar = { AppBar(title = stringResource(R.string.invite_rules), navigateUp = navigator::pop, scrollBehavior = it) },
        ) { padding ->
            Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
                // Each row pairs a label with one piece of rule text. The card title repeats the
                // page title.
                SectionCard2(stringResource(R.string.invite_rules)) {
                    RuleRow2(stringResource(R.string.invite_summary_title), stringResource(R.string.invite_rules_header))
                    RuleRow2(stringResource(R.string.invite_valid_label), stringResource(R.string.invite_rules_detail))
                    RuleRow2(stringResource(R.string.invite_current_reward_label), stringResource(R.string.invite_rules_footer))
                }
            }
        }
    }
}
