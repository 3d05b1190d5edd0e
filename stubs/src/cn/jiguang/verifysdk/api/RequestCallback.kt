// Stand-in for JVerification: hears the result of a request.
package cn.jiguang.verifysdk.api

interface RequestCallback<T> {
    fun onResult(code: Int, msg: T?)
}
