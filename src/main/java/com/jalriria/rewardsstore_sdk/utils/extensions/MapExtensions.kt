/*
 * Copies maps and OkHttp headers into new mutable HashMaps.
 */
package com.jalriria.rewardsstore_sdk.utils.extensions

import java.util.HashMap
import okhttp3.Headers

fun<K, V> Map<K, V>.toMutableMap(): MutableMap<K, V> {
    return HashMap(this)
}

fun Headers.toMutableMap(): MutableMap<String, String> {
    val capacity = size
    val result = HashMap<String, String>(capacity)

    for (index in 0 until capacity) {
        // Repeated header names keep only the last value, because put overwrites earlier ones.
        result.put(name(index), value(index))
    }

    return result
}
