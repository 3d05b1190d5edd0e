// Stand-in for the AppLog analytics SDK: its config, which only keeps the values set on it.
package com.bytedance.applog

class s(private val appId: String, private val channel: String) {
    private var q1 = 0
    private var j1 = false
    private var p1 = false
    private var t0 = false
    private var n0 = false
    private var n1 = false
    private var k0: String? = null

    fun Q1(v: Int) { q1 = v }

    fun j1(v: Boolean) { j1 = v }

    fun p1(v: Boolean) { p1 = v }

    fun T0(v: Boolean) { t0 = v }

    fun N0(v: Boolean) { n0 = v }

    fun n1(v: Boolean) { n1 = v }

    fun K0(v: String) { k0 = v }
}
