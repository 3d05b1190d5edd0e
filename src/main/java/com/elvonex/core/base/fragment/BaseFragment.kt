package com.elvonex.core.base.fragment

import androidx.fragment.app.Fragment

/**
 * The base of every page fragment.
 */
open class BaseFragment : Fragment()
