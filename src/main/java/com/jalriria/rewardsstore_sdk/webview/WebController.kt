/*
 * Fetches feature flags for an auth token, reports once whether the store is opening for the first
 * time, and turns the deep-link fields cached in AppPreferences into a normalized DeepLinkData.
 * The three methods do not call each other. They share state only through AppPreferences, plus
 * StoreManager for network failures.
 */
package com.jalriria.rewardsstore_sdk.webview

import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkData
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.Repository
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.DeepLinkType
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

internal class WebController {

    /**
     * Returns the body of the feature-flags response. An empty cached game ID only logs a warning,
     * and the request is still sent with it. Any exception ends in null, so callers must handle a
     * null result.
     */
    suspend fun getFeatureFlagsWithToken(authToken: String): FeatureFlags? {
        val gameId = AppPreferences.GAME_ID
        if (gameId.isEmpty()) {
            Logger.warn("The game ID is not recorded in cache, please check your token, feature flags will be null!")
        }
        return try {
            Repository().getFeatureFlags(token = authToken, partnerAppId = gameId).body()
        } catch (e: Exception) {
            e.message?.let { Logger.error(it) }
            // A failed call is reported to the close handler as CloseReasons.Error with isError
            // set, on top of the logged message.
            StoreManager.getInstance()
                .callCloseHandler(CloseReasons.Error,"Network call error: ${e.message ?: ""}", isError = true)
            null
        }
    }

    /**
     * Clears the persisted FIRST_TIME_OPEN flag on the first call that sees it set. That call
     * returns true, and every later call returns false until the flag is set again elsewhere.
     */
    fun isFirstTimeOpen(): Boolean {
        AppPreferences.apply {
            return if (FIRST_TIME_OPEN) {
                FIRST_TIME_OPEN = false
                true
            } else {
                false
            }
        }
    }

    /**
     * All three fields are lowercased before the DeepLinkType values are compared against them.
     * The rules then run in order, and a failed rule blanks the whole link. For example, an award
     * link with element id "" drops its section, then fails the award check, so the type, section
     * and element id all come back empty.
     */
    fun getDeepLinkFromRules() : DeepLinkData {
        var type = AppPreferences.TYPE.lowercase()
        var section = AppPreferences.SECTION.lowercase()
        var elementId = AppPreferences.ELEMENT_ID.lowercase()

        // Award links never keep a section, even when one is cached.
        if (type == DeepLinkType.AWARD.value) {
            section = String.EMPTY
        }

        if (type == DeepLinkType.AWARD.value && elementId.isEmpty()) {
            type = String.EMPTY
            section = String.EMPTY
            elementId = String.EMPTY
        }

        // A section link needs both a section and an element id; with either missing, the link is
        // discarded.
        if (type == DeepLinkType.SECTION.value && (section.isEmpty() || elementId.isEmpty())) {
            type = String.EMPTY
            section = String.EMPTY
            elementId = String.EMPTY
        }

        // Home, wallet and account links keep only their type.
        if (type == DeepLinkType.HOME.value || type == DeepLinkType.WALLET.value || type == DeepLinkType.ACCOUNT.value) {
            section = String.EMPTY
            elementId = String.EMPTY
        }



        return DeepLinkData(type, section, elementId)
    }

}
