// Stand-in for RxHttp: sends requests with OkHttp and hands back the parsed value.
package rxhttp

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser
import java.io.IOException

/** Sends the request on Dispatchers.IO; a status outside 2xx throws, else [parser] reads the body. */
fun <T> RxHttp.toParser(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) {
        RxHttpPlugins.client.newCall(buildRequest()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            parser.onParse(it)
        }
    }
}

/** Parses the body with Gson into the full generic type [T]. */
inline fun <reified T> RxHttp.toClass(): Await<T> = toParser(object : SimpleParser<T>() {})

/** Calls [onSuccess] on the caller's context with the value; any failure is returned without calling it. */
suspend fun <T> Await<T>.awaitResult(onSuccess: (T) -> Unit): Result<T> {
    val value = try {
        await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return Result.failure(e)
    }
    onSuccess(value)
    return Result.success(value)
}
