/*
 * Decodes a dot-separated login token by reading its second segment as URL-safe Base64 JSON and
 * mapping it into this class with Gson. Parse keeps the raw token and checks the required fields.
 * On any failure it reports an error close through StoreManager and returns a shared placeholder
 * with empty strings and zero timestamps instead of throwing.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import java.nio.charset.StandardCharsets

data class DecodedLoginToken(
    @SerializedName("partnerApplicationId") val partnerApplicationId: String,
    @SerializedName("playerId") val playerId: String,
    @SerializedName("supportCode") var supportCode: String,
    @SerializedName("identityProvider") val identityProvider: String,
    @SerializedName("iat") val iat: Long,
    @SerializedName("exp") val exp: Long,
) {

    var rawToken = ""
        private set

    private fun hasAllRequiredFieldsOrThrow() {
        //Support code is optional
        supportCode = supportCode ?: ""
        // A missing or empty partnerApplicationId rejects the token, and so does an exp of 0 or
        // less, which is what Gson leaves when exp is absent.
        if (partnerApplicationId.isEmpty() || exp <= 0) {
            throw Exception("The token does not have all required fields!")
        }
    }

    companion object {
        private val gsonRef: Gson = Gson()
        private val EmptyDecoded =
            DecodedLoginToken(String.EMPTY, String.EMPTY, String.EMPTY, String.EMPTY, 0, 0)

        fun Parse(token: String): DecodedLoginToken {
            try {
                val tokenParts = token.split(".")

                // Index 1 is the payload segment, so a token with no dot throws here and ends up
                // in the catch.
                val decoded = String(Base64.decode(tokenParts[1], Base64.URL_SAFE), StandardCharsets.UTF_8)
                val result = gsonRef.fromJson(decoded, DecodedLoginToken::class.java)
                result.rawToken = token

                result.hasAllRequiredFieldsOrThrow()

                return result
            } catch (ex: Exception) {
                val message =  "Error parsing token $token, message: ${ex.message}"
                StoreManager.getInstance().callCloseHandler(CloseReasons.Error,message,true)
                // Callers always get an instance back rather than null, so failure shows as an
                // empty partnerApplicationId and zero exp.
                return EmptyDecoded
            }
        }
    }

}
