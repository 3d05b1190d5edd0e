// Stand-in for RxHttp: collects a GET or form POST request and its parameters for OkHttp.
package rxhttp.wrapper.param

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/** A request being built: GET sends the params in the query string, postForm as a form body. */
class RxHttp private constructor(private val post: Boolean, private val url: String) {
    private val params = ArrayList<Pair<String, String>>()

    /** Adds [key]; null is skipped, a collection adds the key once per element. */
    fun add(key: String, value: Any?): RxHttp {
        when (value) {
            null -> {}
            is Collection<*> -> value.filterNotNull().forEach { params.add(key to it.toString()) }
            else -> params.add(key to value.toString())
        }
        return this
    }

    internal fun buildRequest(): Request {
        if (post) {
            val body = FormBody.Builder()
            params.forEach { (k, v) -> body.add(k, v) }
            return Request.Builder().url(url).post(body.build()).build()
        }
        val httpUrl = url.toHttpUrl().newBuilder()
        params.forEach { (k, v) -> httpUrl.addQueryParameter(k, v) }
        return Request.Builder().url(httpUrl.build()).build()
    }

    companion object {
        fun postForm(url: String) = RxHttp(true, url)

        fun get(url: String) = RxHttp(false, url)
    }
}
