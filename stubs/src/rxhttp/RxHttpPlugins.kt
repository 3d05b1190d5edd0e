// Stand-in for RxHttp: holds the OkHttpClient that every request is sent with.
package rxhttp

import okhttp3.OkHttpClient

/** Keeps the client used by all [rxhttp.wrapper.param.RxHttp] requests. */
object RxHttpPlugins {
    internal var client: OkHttpClient = OkHttpClient()
        private set

    fun init(client: OkHttpClient) {
        this.client = client
    }
}
