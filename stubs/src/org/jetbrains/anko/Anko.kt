// Stand-in for Anko: starting activities with extras, dp to px and text colour.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import java.io.Serializable
import kotlin.math.roundToInt

/** Starts [T] with each pair put in the extras by its type; null values are skipped. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        when (value) {
            null -> {}
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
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
