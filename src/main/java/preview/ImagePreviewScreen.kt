/*
 * Shows a full-screen preview of a list of image URLs, opening at the given index.
 */
package preview

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import screen.Screen2

data class ImagePreviewScreen(private val images: List<String>, private val initialIndex: Int = 0) : Screen2() {
    @Composable
    override fun Content() {
        // currentOrThrow throws when no Voyager navigator is in the composition, so this screen
        // must be shown inside a Navigator.
        val navigator = LocalNavigator.currentOrThrow

        ImagePreviewContent(
            images = images,
            initialIndex = initialIndex,
            onClickBack = { navigator.pop() },
            onImageClick = { imageUrl ->
                // 图片点击时不做处理
            },
        )
    }
}
