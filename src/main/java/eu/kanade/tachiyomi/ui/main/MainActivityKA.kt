/*
 * Coroutine body that submits a vote on a poll through the activity's content API. It sends the
 * poll's id together with the device id and chosen option ids, then returns the API result as
 * Any?.
 */
package eu.kanade.tachiyomi.ui.main

import app.dto.PollPublicDto
import app.dto.PollVoteRequestDto
import kotlinx.coroutines.CoroutineScope

private class MainActivityKA(
    private val activity: MainActivity,
    private val poll: PollPublicDto,
    private val deviceId: String,
    private val optionIds: List<Long>,
) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return activity.announcementRepository.contentApi.postPollVote(
            poll.id,
            PollVoteRequestDto(deviceId, optionIds),
        )
    }
}
