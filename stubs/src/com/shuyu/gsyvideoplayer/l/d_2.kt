// Stand-in for GSYVideoPlayer: the player kernel class that the app selects.
package com.shuyu.gsyvideoplayer.l

/** The kernel; it plays nothing here. */
class d_2
