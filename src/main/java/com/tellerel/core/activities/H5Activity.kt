/*
 * Opens the H5 game page built from the gid extra, in the browser screen.
 */
package com.tellerel.core.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.elvonex.core.config.ServerConfig

/**
 * Plays an H5 game; heng "1" plays it in landscape.
 */
class H5Activity : BrowserActivity() {

    override fun pageUrl() = "${ServerConfig.baseUrl()}/?ct=app&ac=h5_game&gid=${intent.getStringExtra("gid")}"

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so the orientation is requested before the layout is
        // inflated.
        if (intent.getStringExtra("heng") == "1") requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        super.onCreate(savedInstanceState)
    }
}
