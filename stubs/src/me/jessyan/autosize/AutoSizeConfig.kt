// Stand-in for AndroidAutoSize: holds the screen adaptation settings (nothing is rescaled here).
package me.jessyan.autosize

/** The single settings holder. */
class AutoSizeConfig private constructor() {
    private var customFragment = false
    private var excludeFontScale = false
    var isBaseOnWidth = true

    fun setCustomFragment(b: Boolean): AutoSizeConfig {
        customFragment = b
        return this
    }

    fun setExcludeFontScale(b: Boolean): AutoSizeConfig {
        excludeFontScale = b
        return this
    }

    companion object {
        private val instance = AutoSizeConfig()

        fun getInstance() = instance
    }
}
