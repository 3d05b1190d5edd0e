// Stand-in for RxLife: launches coroutines on the main thread that never crash the app.
package com.rxlife.coroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** A main-thread scope; an exception in a block is printed and the other blocks go on. */
class RxLifeScope {
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e -> e.printStackTrace() }
    )

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
