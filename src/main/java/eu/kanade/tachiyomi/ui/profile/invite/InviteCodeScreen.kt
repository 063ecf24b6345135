package eu.kanade.tachiyomi.ui.profile.invite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen

/** Placeholder until the profile issue brings back the first commit's file of this name from src/pending/java. */
data class InviteCodeScreen(val initialInviteCode: String = "") : Screen {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(initialInviteCode) }
    }
}
