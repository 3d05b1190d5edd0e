// Stand-in for GSYVideoPlayer: keeps the chosen player kernel class.
package com.shuyu.gsyvideoplayer.l

object e_2 {
    private var kernel: Class<*>? = null

    fun b(cls: Class<*>) {
        kernel = cls
    }
}
