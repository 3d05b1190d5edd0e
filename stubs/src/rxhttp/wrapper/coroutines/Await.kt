// Stand-in for RxHttp: a request that is sent when awaited.
package rxhttp.wrapper.coroutines

/** Sends the request and returns its parsed value, or throws. */
interface Await<T> {
    suspend fun await(): T
}
