/*
 * Builds a LoginMobile from values stored in AppPreferences, the caller's ftue, feature flags and
 * preload values, and the deep link's type, section and element id.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkData
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

class LoginMobileFactory {

    fun makeLoginMobileByPreferences(ftue: Boolean?, deepLinkData: DeepLinkData, featureFlags: FeatureFlags?, preload: Boolean?): LoginMobile {
        // success is fixed to true and error to empty. showSplashAnimation is not passed, so it
        // keeps its true default, while lang takes AppPreferences.LANGUAGE in place of the "en"
        // default.
        return LoginMobile(
            token = AppPreferences.TOKEN,
            success = true,
            error = String.EMPTY,
            anonymous = AppPreferences.ANONYMOUS,
            ftue = ftue,
            anonymousToken = AppPreferences.ANONYMOUS_TOKEN,
            environment = AppPreferences.ENVIRONMENT,
            gameId = AppPreferences.GAME_ID,
            type = deepLinkData.deepLinkType,
            section = deepLinkData.deepLinkSection,
            id = deepLinkData.deepLinkElementId,
            anonymousLP = AppPreferences.ANONYMOUS_LP,
            featureFlags = featureFlags,
            preload = preload,
            lang = AppPreferences.LANGUAGE
        )
    }
}
