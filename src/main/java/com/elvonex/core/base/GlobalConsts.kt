/*
 * Lets code in this package use the config GlobalConsts directly.
 */
package com.elvonex.core.base

typealias GlobalConsts = com.elvonex.core.config.GlobalConsts
