package stubs.backend

import app.dto.AnnouncementPopupDto
import app.dto.PollImpressionDto
import app.dto.PollPublicDto
import app.dto.PollResultDto
import app.dto.PollResultOptionDto
import app.dto.PollVoteRequestDto
import app.dto.StartupContentDto
import app.model.Announcement
import com.google.gson.Gson
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * PLACEHOLDER of the backend stand-in, for the start's launcher and tests only: the content API's
 * start-up routes (announcement, poll with votes, pop-up). The network issue's StubBackend
 * replaces this file.
 */
class StubBackend private constructor(private val server: MockWebServer) : AutoCloseable {
    private val gson = Gson()
    private val announcements = mutableListOf<Announcement>()
    private val polls = mutableListOf<PollPublicDto>()
    private val votes = mutableMapOf<Long, MutableMap<String, List<Long>>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.port}/"

    fun addAnnouncement(title: String, content: String): Long = synchronized(this) {
        val id = announcements.size + 1L
        announcements += Announcement(id = id, title = title, content = content, updatedAt = System.currentTimeMillis())
        id
    }

    fun addPoll(poll: PollPublicDto) = synchronized(this) { polls += poll }

    private fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val path = request.requestUrl!!.encodedPath
        val body = when {
            path == "/startup/content" -> StartupContentDto(announcements.lastOrNull(), polls.lastOrNull())
            path == "/announcements/popup" -> AnnouncementPopupDto(null)
            path.matches(Regex("/polls/\\d+/impressions")) -> PollImpressionDto(recorded = true)
            path.matches(Regex("/polls/\\d+/votes")) -> vote(path.split('/')[2].toLong(), request.body.readUtf8())
            else -> return MockResponse().setResponseCode(404)
        }
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
    }

    private fun vote(pollId: Long, json: String): PollResultDto {
        val poll = polls.first { it.id == pollId }
        val vote = gson.fromJson(json, PollVoteRequestDto::class.java)
        val byDevice = votes.getOrPut(pollId) { mutableMapOf() }
        byDevice[vote.deviceId] = vote.optionIds
        val all = byDevice.values.flatten()
        return PollResultDto(
            participantCount = byDevice.size.toLong(),
            displayCount = byDevice.size.toLong(),
            options = poll.options.map { option ->
                val count = all.count { it == option.id }
                PollResultOptionDto(option.id, option.text, count.toLong(), if (all.isEmpty()) 0.0 else count * 100.0 / all.size)
            },
        )
    }

    override fun close() = server.shutdown()

    companion object {
        fun start(): StubBackend {
            val server = MockWebServer()
            val backend = StubBackend(server)
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = backend.dispatch(request)
            }
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            return backend
        }
    }
}
