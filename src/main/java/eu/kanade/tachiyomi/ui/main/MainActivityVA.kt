/*
 * Coroutine body that posts a startup content request carrying this device's id.
 */
package eu.kanade.tachiyomi.ui.main

import app.dto.StartupContentRequestDto
import eu.kanade.tachiyomi.data.user.DeviceIdProvider
import kotlinx.coroutines.CoroutineScope

private class MainActivityVA(
  private val activity: MainActivity,
) : suspend (CoroutineScope) -> Any? {

  override suspend fun invoke(scope: CoroutineScope): Any? {
    // The activity serves as the Context for the id lookup, and the API result is returned
    // untyped.
    return activity.announcementRepository.contentApi.postStartupContent(
      StartupContentRequestDto(DeviceIdProvider.getDeviceId(activity)),
    )
  }
}
