// Stand-in for GSYVideoPlayer: takes the chosen player kernel class; no video plays here.
package com.shuyu.gsyvideoplayer.l

object e_2 {
    fun b(cls: Class<*>) {}
}
