package eu.kanade.tachiyomi.ui.profile.vip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen

/** The VIP code that a link brings; The target exists here; its content comes with the profile issue. */
data class VipCodeScreen(val code: String) : Screen {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(code) }
    }
}
