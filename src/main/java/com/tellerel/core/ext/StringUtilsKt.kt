/*
 * Helpers for nullable CharSequence: substituting a default when empty, a non-empty check, and
 * repeated replacement.
 */
package com.tellerel.core.ext

@SinceKotlin("1.3")
@Suppress("BOUNDS_NOT_ALLOWED_IF_BOUNDED_BY_TYPE_PARAMETER")
inline fun <C, R> C?.ifEmpty(defaultValue: () -> R): R where C : CharSequence?, C : R =
    if (this.isNullOrEmpty()) defaultValue() else this


fun CharSequence?.isNotNullOrEmpty(): Boolean {
    return !isNullOrEmpty()
}

@get:JvmName("isNotNullOrEmptyValue")
val CharSequence?.isNotNullOrEmpty: Boolean get() = isNotNullOrEmpty()


/**
 * Replaces until no match remains, so text made by one pass is replaced again: "aaab" with
 * "ab"→"b" goes aaab, aab, ab, b. Null input gives an empty string.
 */
fun CharSequence?.replaceAllOccurrences(oldValue: String, newValue: String): String {
    if (this == null) {
        return ""
    }
    var result = toString()
    // 反复替换，直到不再包含 oldValue
    while (result.contains(oldValue, ignoreCase = false)) {
        result = result.replace(oldValue, newValue)
    }
    return result
}
