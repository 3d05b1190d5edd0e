package com.elvonex.core.common

/**
 * The extras of the browser screen.
 */
object BrowserKeys {
    fun titleKey() = "title"
    fun nameKey() = titleKey()
    fun urlKey() = "url"
}
