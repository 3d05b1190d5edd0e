// Stand-in for AndroidAutoSize: takes the screen adaptation settings (nothing is rescaled here).
package me.jessyan.autosize

/** The single settings holder. */
class AutoSizeConfig private constructor() {
    var isBaseOnWidth = true

    fun setCustomFragment(b: Boolean): AutoSizeConfig = this

    fun setExcludeFontScale(b: Boolean): AutoSizeConfig = this

    companion object {
        private val instance = AutoSizeConfig()

        fun getInstance() = instance
    }
}
