/*
 * Fragment counterpart of the Activity extra delegate: it reads a key from the arguments once,
 * caches the value or the default, and lets setValue overwrite only the cache.
 */
package com.tellerel.core.ext

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentExtraProperty<T>(private val name: String, private val defaultValue: T) :
    ReadWriteProperty<Fragment, T> {
    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // 如果已经有缓存的结果，直接返回
        if (cachedValue != null) return cachedValue!!

        val value = thisRef.arguments?.take<T>(name)
        if (value != null) {
            cachedValue = value
            return value
        }

        // 返回默认值
        cachedValue = defaultValue
        return defaultValue
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // Setting null clears the cache, so the next read goes back to the arguments.
        cachedValue = value
    }
}
