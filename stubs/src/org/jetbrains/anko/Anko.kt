// Stand-in for Anko: starting activities with extras, dp to px and text colour.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import kotlin.math.roundToInt

/** Starts [T] with each String pair put in the extras; null values are skipped. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        when (value) {
            null -> {}
            is String -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("extra $key: unsupported type ${value.javaClass.name}")
        }
    }
    startActivity(intent)
}

/** [value] dp in px, rounded. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

/** Sets the text colour; reads the current one. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
