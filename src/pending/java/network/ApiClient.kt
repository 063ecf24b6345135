/*
 * Sends GET and POST requests to paths under ApiConfig.current().baseUrl() with a shared
 * OkHttpClient and decodes each response body as BaseResponse. Both public calls turn map values
 * into strings through a PayloadDecoder builder. They then hand the built request to execute2,
 * which wraps network and decoding exceptions in a Result.
 */
package network

import app.privalio.ApiConfig
import app.privalio.JsonConfig
import api.model.BaseResponse
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import payload.PayloadDecoder

object ApiClient {
    private val client = OkHttpClient()

    /**
     * Blocks the calling thread and decodes the body whatever the HTTP status code is.
     */
    private fun execute2(request: Request): Result<BaseResponse> {
        return runCatching {
            val response = client.newCall(request).execute()
            val json = JsonConfig.provider.json()
            val body = response.body.string()
            json.decodeFromString(BaseResponse.serializer(), body)
        }
    }

    private fun PayloadDecoder.ParamsBuilder.toFormBody(): FormBody {
        val body = FormBody.Builder()
        for ((k, v) in params) {
            body.add(k, v)
        }
        return body.build()
    }


    fun get2(path: String, params: Map<String?, Any>?): Result<BaseResponse> {
        val base = ApiConfig.current().baseUrl() + path
        // An unparseable URL throws here, outside the returned Result.
        val httpUrl = base.toHttpUrlOrNull()!!

        val url = httpUrl.newBuilder()
        val newPrams  = PayloadDecoder.builder()
        if(params!=null){
            for(p in params){
                newPrams.add(p.key, p.value.toString())
            }
        }
        for (paramsBuilder in newPrams.params)
            // The !! throws if the builder holds a null key.
            url.addQueryParameter(paramsBuilder.key!!, paramsBuilder.value)
        val request: Request = Request.Builder()
            .url(url.build())
            .get().build();

        return execute2(request)
    }

    /**
     * Parameters travel as a form-encoded body rather than as query parameters.
     */
    fun post2(path: String, params: Map<String?, Any>? = null): Result<BaseResponse> {
        val newPrams = PayloadDecoder.builder()
        if (params != null) {
            for (p in params) {
                newPrams.add(p.key, p.value.toString())
            }
        }
        val url = ApiConfig.current().baseUrl() + path
        val request = Request.Builder().url(url).post(newPrams.toFormBody())

        return execute2(request.build())
    }
}
