/*
 * Lets a user attach up to ten images to a reply identified by a key, using the system photo
 * picker. Picked URIs go straight to the screen model's upload method. The UI redraws from the
 * model's state flow, which supplies the upload flag, any error text and the list of uploaded
 * image URLs. Those URLs drive a preview banner and one removal button per image, each calling
 * back into the model, so the model owns the image list and this UI only reads it.
 */
package eu.kanade.presentation.community.remote

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.R
import preview.previewableImageBanner
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesState

@Composable
fun CommunityReplyImagePicker(
    model: CommunityReplyImagesScreenModel,
    key: String?,
    show: Boolean,
    disabled: Boolean,
) {
    // Nothing is drawn without a key, since uploads need one; the disabled flag only greys out
    // controls and does not hide them.
    if (!show || key == null) return

    val state = model.state.collectAsState()
    // The picker caps a single selection at ten items. A cancelled pick returns an empty list,
    // which is still forwarded to the model.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = 10),
    ) { uris ->
        onImagesSelected(model, key, uris)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Picking is blocked while disabled, while an upload runs, or once ten URLs are held; with
        // ten images the button stays off even when uploading is false.
        OutlinedButton(
            onClick = { launchImagePicker(launcher) },
            enabled = !disabled && !getPickerState(state).uploading && getPickerState(state).imageUrls.size < 10,
        ) { pickButtonLabel(state) }

        getPickerState(state).error?.let { error ->
            Text(text = error, color = MaterialTheme.colorScheme.error)
        }

        if (getPickerState(state).imageUrls.isNotEmpty()) {
            previewableImageBanner(
                getPickerState(state).imageUrls,
                null,
                Modifier
                    .fillMaxWidth()
                    .height(140.dp),
                ContentScale.Crop,
            )

            // Buttons follow list order, so each number matches the image's position; removal goes
            // by URL, not index.
            getPickerState(state).imageUrls.forEachIndexed { index, url ->
                TextButton(
                    onClick = { removeImage(model, url) },
                    enabled = !disabled && !getPickerState(state).uploading,
                ) { imageNumberLabel(index) }
            }
        }
    }
}

/**
 * Reading the value during composition subscribes the caller to later state changes.
 */
private fun getPickerState(state: State<CommunityReplyImagesState>) = state.value

private fun onImagesSelected(model: CommunityReplyImagesScreenModel, key: String, uris: List<Uri>) {
    model.uploadImages(key, uris)
}

/**
 * The ImageOnly type keeps videos out of the picker.
 */
private fun launchImagePicker(launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>) {
    launcher.launch(
        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
    )
}

/**
 * The label switches to the uploading text while an upload is in progress.
 */
@Composable
private fun RowScope.pickButtonLabel(state: State<CommunityReplyImagesState>) {
    Text(
        stringResource(
            if (getPickerState(state).uploading) R.string.community_uploading_images else R.string.community_add_images,
        ),
    )
}

private fun removeImage(model: CommunityReplyImagesScreenModel, url: String) {
    model.removeImage(url)
}

@Composable
private fun RowScope.imageNumberLabel(index: Int) {
    // Labels are shown one-based
    Text(stringResource(R.string.community_image_number, index + 1))
}
