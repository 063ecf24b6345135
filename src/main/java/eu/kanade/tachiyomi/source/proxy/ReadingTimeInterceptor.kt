/*
 * Reserves accumulated reading seconds for chapter-page requests and hands them back to the
 * TokenPool unless the server accepted them. The seconds stay spent only for a successful response
 * whose body decodes as a page list, or for a 403 that ChapterVipResult classifies as a reading-ad
 * requirement.
 */
package eu.kanade.tachiyomi.source.proxy

import app.reward.TokenPool
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response
import proxy.filter.ProxyChapterPagesDto

/**
 * Binds reading time to chapter-page fetches.
 * Sends accumulated seconds as `X-Reading-Seconds` and hands them back to the accumulator
 * when the request fails, when a successful response is not a valid page list, or when an
 * error response is not a reading-ad rejection.
 */
internal class ReadingTimeInterceptor(
    private val accumulator: TokenPool,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        if (PAGES_PATH_REGEX.matches(path).not()) {
            return chain.proceed(request)
        }

        // Seconds are taken before the call so that every failing path below can give them back. A
        // value of zero is put back too, and no header is sent for it.
        val sampledSeconds = accumulator.takeTokens()
        val adjustedRequest = if (sampledSeconds > 0) {
            request.newBuilder()
                .header("X-Reading-Seconds", sampledSeconds.toString())
                .build()
        } else {
            request
        }

        val response = try {
            chain.proceed(adjustedRequest)
        } catch (error: Throwable) {
            accumulator.put(sampledSeconds)
            throw error
        }
        if (response.isSuccessful) {
            if (isChapterPayloadValid(response).not()) {
                accumulator.put(sampledSeconds)
            }
        } else if (isReadingAdRejection(response).not()) {
            accumulator.put(sampledSeconds)
        }
        return response
    }

    private fun isChapterPayloadValid(response: Response): Boolean {
        return runCatching {
            // peekBody leaves the real body unread for the caller, and Long.MAX_VALUE peeks the
            // whole body.
            json.decodeFromString(
                ProxyChapterPagesDto.serializer(),
                response.peekBody(Long.MAX_VALUE).string(),
            )
        }.isSuccess
    }

    private fun isReadingAdRejection(response: Response): Boolean {
        if (response.code != 403) return false
        // Only the first 64 KiB is read. A longer body is cut off and will not parse as a whole
        // JSON object, so it counts as not a reading-ad rejection.
        val body = response.peekBody(64 * 1024L).string()
        return ChapterVipResult.parse(body, "") is ChapterVipResult.ReadingAdRequired
    }

    companion object {
        private val PAGES_PATH_REGEX =
            Regex("^/api/v1/proxy/[^/]+/manga/[^/]+/chapter/[^/]+/pages$")

        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
