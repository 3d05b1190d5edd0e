// Stand-in for GSYVideoPlayer: the player manager; no video plays here, so there is nothing to pause or release.
package com.shuyu.gsyvideoplayer

import android.content.Context

object d_2 {
    /** Pauses all players: none is playing. */
    fun F() {}

    /** Leaves full screen; false, since no player is in full screen. */
    fun E(context: Context): Boolean = false

    /** Releases all players: none is held. */
    fun B(context: Context) {}
}
