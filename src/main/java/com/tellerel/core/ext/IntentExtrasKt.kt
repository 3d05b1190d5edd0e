/*
 * Factory functions that build the Activity and Fragment extra delegates, plus the Bundle lookup
 * they share. The one-argument overloads give a nullable type with a null default.
 */
package com.tellerel.core.ext

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

fun <T> Activity.intentExtras(
    name: String
): ActivityExtraProperty<T?> {
    return ActivityExtraProperty(name, null)
}


fun <T> Activity.intentExtras(
    name: String, defaultValue: T
): ActivityExtraProperty<T> {
    return ActivityExtraProperty(name, defaultValue)
}


fun <T> Activity.intentExtraWithDefault(name: String, defaultValue: T) = intentExtras(name, defaultValue)


fun <T> Fragment.intentExtras(
    name: String
): FragmentExtraProperty<T?> {
    return FragmentExtraProperty(name, null)
}

fun <T> Fragment.intentExtras(
    name: String, defaultValue: T
): FragmentExtraProperty<T> {
    return FragmentExtraProperty(name, defaultValue)
}


/**
 * Any exception from the lookup is printed and turned into null, so the delegates fall back to
 * their default.
 */
fun <T> Bundle.take(key: String): T? {
    return try {
        get(key) as? T
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
