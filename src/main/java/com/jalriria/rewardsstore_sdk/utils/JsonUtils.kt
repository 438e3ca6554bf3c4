/*
 * Holds two shared Gson instances, one strict and one lenient, and turns a JSON object string into
 * a map.
 */
package com.jalriria.rewardsstore_sdk.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.HashMap

class JsonUtils {

    companion object {
        private val jsonConverter: Gson = Gson()
        private val malformedJsonConverter: Gson = GsonBuilder().setLenient().create()

        fun getGsonRef(): Gson { return jsonConverter }

        fun getAllowMalformedGsonRef(): Gson { return malformedJsonConverter }

        fun toDictionary(data: String): Map<String, Any>? {
            // Empty input returns null without parsing.
            if (data.isEmpty()) return null
            return try {
                val map: Map<String, Any> = HashMap()
                // The target is a raw HashMap, so values are untyped and JSON numbers come back as
                // Double. Any parse error is logged and also gives null.
                jsonConverter.fromJson(data,map.javaClass)
            } catch (error: Throwable) {
                error.message?.let { Logger.error(it) }
                null
            }
        }
    }
}
