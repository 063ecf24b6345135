package stubs.backend

import com.google.gson.Gson
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.net.URLDecoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.mockwebserver.RecordedRequest
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT

/** One request as a handler sees it: path parameters, query, opened body and bearer token. */
class Call(val request: RecordedRequest, val params: Map<String, String>, val body: String) {
    val token: String? = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    fun param(name: String): String = params.getValue(name)

    fun query(name: String): String? = request.requestUrl?.queryParameter(name)

    fun <T> body(type: Class<T>): T = Router.gson.fromJson(body, type)
        ?: throw StubError(400, "BODY_REQUIRED", "Request body is missing")
}

class StubError(val code: Int, val errorCode: String, message: String, val data: Any? = null) : Exception(message)

class StubFile(val bytes: ByteArray, val contentType: String)

/** Routes requests to handlers by the HTTP method and path that an API interface's annotations give. */
class Router {
    class Route(
        val method: String,
        private val regex: Regex,
        private val names: List<String>,
        val returnType: Type?,
        val gateway: Boolean,
        val handler: (Call) -> Any?,
    ) {
        fun match(method: String, path: String): Map<String, String>? {
            if (method != this.method) return null
            val result = regex.matchEntire(path) ?: return null
            return names.zip(result.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
        }
    }

    private val routes = mutableListOf<Route>()

    /** Answers [api]'s method [name] where its own annotation puts it, under the gateway's prefix. */
    fun api(api: Class<*>, name: String, handler: (Call) -> Any?) {
        val method = api.declaredMethods.single { it.name == name }
        val (verb, template) = verbAndPath(method)
        val path = if (template.startsWith("/")) template else GATEWAY_PREFIX + template
        routes += route(verb, path, returnType(method), gateway = true, handler)
    }

    /** Answers a path that the app builds by hand (the content proxy, images). */
    fun path(verb: String, template: String, handler: (Call) -> Any?) {
        routes += route(verb, template, null, gateway = false, handler)
    }

    fun find(method: String, path: String): Pair<Route, Map<String, String>>? =
        routes.firstNotNullOfOrNull { route -> route.match(method, path)?.let { route to it } }

    /** Writes a handler's result as the interface declares it: kotlinx for @Serializable models, else Gson. */
    fun encode(value: Any?, type: Type?): String {
        if (value == null || value == Unit) return ""
        val raw = (type as? ParameterizedType)?.rawType ?: type
        if (raw is Class<*> && raw.isAnnotationPresent(Serializable::class.java)) {
            return json.encodeToString(json.serializersModule.serializer(type!!), value)
        }
        return gson.toJson(value)
    }

    private fun route(verb: String, template: String, returnType: Type?, gateway: Boolean, handler: (Call) -> Any?): Route {
        val names = PARAM.findAll(template).map { it.groupValues[1] }.toList()
        val pattern = template.split(PARAM).joinToString("([^/]+)") { Regex.escape(it) }
        return Route(verb, Regex(pattern), names, returnType, gateway, handler)
    }

    private fun verbAndPath(method: Method): Pair<String, String> {
        for (a in method.annotations) {
            when (a) {
                is GET -> return "GET" to a.value
                is POST -> return "POST" to a.value
                is PUT -> return "PUT" to a.value
                is PATCH -> return "PATCH" to a.value
                is DELETE -> return "DELETE" to a.value
                is HEAD -> return "HEAD" to a.value
                is HTTP -> return a.method to a.path
            }
        }
        error("${method.name} has no HTTP annotation")
    }

    /** A suspend method's result type sits in its Continuation parameter. */
    private fun returnType(method: Method): Type {
        val last = method.genericParameterTypes.lastOrNull() as? ParameterizedType
        if (last?.rawType == kotlin.coroutines.Continuation::class.java) {
            val arg = last.actualTypeArguments[0]
            return (arg as? WildcardType)?.lowerBounds?.firstOrNull() ?: arg
        }
        return method.genericReturnType
    }

    companion object {
        const val GATEWAY_PREFIX = "/api/v0/"
        private val PARAM = Regex("\\{([^}]+)\\}")
        val gson = Gson()
        private val json = Json { encodeDefaults = true }

        fun error(code: String, message: String, data: Any? = null): String =
            gson.toJson(mapOf("code" to code, "message" to message) + if (data != null) mapOf("data" to data) else emptyMap())
    }
}
