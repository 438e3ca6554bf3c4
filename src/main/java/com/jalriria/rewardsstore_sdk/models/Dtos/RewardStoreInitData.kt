/*
 * Carries the settings for starting the rewards store, including an optional deeplink target.
 * forceEnvChange swaps the environment after construction, and toString renders the plain-valued
 * fields by reflection.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos

import android.content.Context
import com.jalriria.rewardsstore_sdk.RewardsCallback
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import java.lang.reflect.Modifier

data class RewardStoreInitData(
    val context : Context,
    var environment : String,
    val callback: RewardsCallback,
    var loginJwt : String,
    var deeplinkType : String = String.EMPTY,
    var deeplinkSection : String = String.EMPTY,
    var deeplinkElementId : String = String.EMPTY,
    var anonymousLP: Long = 0L,
    var shouldPreload: Boolean = false,
    var language: String = String.EMPTY,
    val metadata: String = String.EMPTY,
    val forceOnMainActivity : Boolean = false) {


    /**
     * Logs before assigning so the message still shows the old environment, then returns the
     * argument unchanged.
     */
    fun forceEnvChange(environment: String) : String {
        Logger.debug("Forcing a change in environment from ${this.environment} to ${environment}")
        this.environment = environment

        return environment
    }

    // Builds a JSON-like string from the non-transient String, Number and Boolean fields
    override fun toString(): String {
        val json = StringBuilder("{")
        for (field in this.javaClass.declaredFields) {
            if (Modifier.isTransient(field.modifiers)) continue
            // Kotlin backing fields are private, so access must be opened before reading them.
            field.isAccessible = true
            val value = field.get(this)
            // Context and callback match no branch, so they are left out of the output.
            when (value) {
                is String -> json.append("\"${field.name}\": \"$value\", ")
                is Number, is Boolean -> json.append("\"${field.name}\": $value, ")
            }
        }
        // Drops the trailing comma and space after the last entry; with no matching fields only
        // the opening brace remains, giving "{}".
        if (json.length > 1) {
            json.delete(json.length - 2, json.length)
        }
        return json.append("}").toString()
    }
}
