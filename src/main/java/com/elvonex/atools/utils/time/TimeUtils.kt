package com.elvonex.atools.utils.time

object TimeUtils {
    /**
     * The current time in whole seconds, as the server's t parameter takes it.
     */
    fun currentTime(): String = (System.currentTimeMillis() / 1000).toString()
}
