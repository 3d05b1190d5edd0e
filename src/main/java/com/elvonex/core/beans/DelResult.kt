/*
 * Holds a msg and code; as a plain class it gets no generated equals or copy.
 */
package com.elvonex.core.beans

class DelResult(
    var msg: String="",
    val code: Int=0
)
