// Stand-in for the device id library: its set-up step, which has nothing to register here.
package h.e.a.a

object g_2 {
    fun a() {}
}
