/*
 * Lets code in this package use the config UserSession directly.
 */
package com.elvonex.core.data

typealias UserSession = com.elvonex.core.config.UserSession
