// Stand-in for the AppLog analytics SDK: its config, which takes the values set on it and keeps none.
package com.bytedance.applog

class s(appId: String, channel: String) {
    fun Q1(v: Int) {}

    fun j1(v: Boolean) {}

    fun p1(v: Boolean) {}

    fun T0(v: Boolean) {}

    fun N0(v: Boolean) {}

    fun n1(v: Boolean) {}

    fun K0(v: String) {}
}
