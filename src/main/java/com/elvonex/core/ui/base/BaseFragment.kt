/*
 * Lets code in this package use the base BaseFragment directly.
 */
package com.elvonex.core.ui.base

typealias BaseFragment = com.elvonex.core.base.fragment.BaseFragment
