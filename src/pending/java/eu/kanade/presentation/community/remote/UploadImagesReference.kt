package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteFormScreenModel

/** 对 [RemoteFormScreenModel.uploadImages] 的单参函数引用。 */
internal class UploadImagesReference(
    private val receiver: RemoteFormScreenModel,
) : (List<Any>) -> Unit {
    fun uploadImages2(images: List<Any>) {
        receiver.uploadImages(images)
    }

    /**
     * Lets uploadImages be passed wherever a (List<Any>) -> Unit callback is expected.
     */
    override fun invoke(p1: List<Any>) {
        uploadImages2(p1)
    }
}
