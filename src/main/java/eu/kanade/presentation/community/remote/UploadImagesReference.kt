/*
 * Adapts a RemoteFormScreenModel into a (List<Uri>) -> Unit callback whose invoke hands the list
 * unchanged to addAttachments.
 */
package eu.kanade.presentation.community.remote

import android.net.Uri
import eu.kanade.tachiyomi.ui.community.remote.RemoteFormScreenModel

/** 对 [RemoteFormScreenModel.uploadImages] 的单参函数引用。 */
internal class UploadImagesReference(
    private val receiver: RemoteFormScreenModel,
) : (List<Uri>) -> Unit {
    fun uploadImages2(images: List<Uri>) {
        receiver.addAttachments(images)
    }

    override fun invoke(p1: List<Uri>) {
        uploadImages2(p1)
    }
}
