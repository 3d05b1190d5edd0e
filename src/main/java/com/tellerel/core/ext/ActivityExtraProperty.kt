/*
 * Property delegate that reads an Activity's intent extra by key once, caches it, and falls back
 * to a default. setValue changes only the cache, never the intent.
 */
package com.tellerel.core.ext

import android.app.Activity
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ActivityExtraProperty<T>(private val name: String, private val defaultValue: T) :
    ReadWriteProperty<Activity, T> {

    private var cachedValue: T? = null // 缓存结果

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        // 如果已经有缓存的结果，直接返回
        if (cachedValue != null) return cachedValue!!

        // 从Intent的extras中取值
        val value = thisRef.intent?.extras?.take<T>(name)
        if (value != null) {
            cachedValue = value // 缓存结果
            return value
        }

        // 如果找不到值，返回默认值
        cachedValue = defaultValue
        return defaultValue
    }

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) {
        cachedValue = value // 存储新值到缓存
    }
}
