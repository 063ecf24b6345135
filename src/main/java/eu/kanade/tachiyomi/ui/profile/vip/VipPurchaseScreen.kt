package eu.kanade.tachiyomi.ui.profile.vip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.core.screen.Screen
import eu.kanade.tachiyomi.R

/** Placeholder until the profile issue brings back the first commit's file of this name from src/pending/java. */
data object VipPurchaseScreen : Screen {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.profile_become_vip)) }
    }
}
