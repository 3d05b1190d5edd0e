// Stand-in for JVerification: hears the result of a pre-login.
package cn.jiguang.verifysdk.api

interface PreLoginListener {
    fun onResult(code: Int, content: String?)
}
