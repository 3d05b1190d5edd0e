/*
 * Lets code in this package use the listeners GiftCodeView directly.
 */
package com.elvonex.core.view

typealias GiftCodeView = com.elvonex.core.listeners.GiftCodeView
