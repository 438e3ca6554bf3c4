package com.jalriria.rewardsstore_sdk.utils.extensions

import e7.q_2
import java.util.HashMap
import q8.s_2

fun<K, V> Map<K, V>.toMutableMap(): MutableMap<K, V> {
    return HashMap(this)
}

fun s_2.toMutableMap(): MutableMap<String, String> {
    // This count is both the initial map size and the number of entries copied.
    val capacity = q_2.C(this)
    val result = HashMap<String, String>(capacity)

    for (index in 0 until capacity) {
        // A repeated key overwrites the value stored for it at an earlier index.
        result.put(c(index), i(index))
    }

    return result
}
