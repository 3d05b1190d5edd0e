package com.elvonex.core.config

/**
 * The server every request goes to. The system property `server.url` points it elsewhere (the start
 * command and the tests set it to the stand-in server on this machine).
 */
object ServerConfig {
    private const val DEFAULT_URL = "http://127.0.0.1:8080"

    fun baseUrl(): String = System.getProperty("server.url") ?: DEFAULT_URL
}
