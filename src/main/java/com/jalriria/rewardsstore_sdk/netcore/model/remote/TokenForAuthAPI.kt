/*
 * Declares a suspend Retrofit call that exchanges an Authorization value for an
 * AuthenticationResponse, with setCookie=false fixed in the path.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.remote

import com.jalriria.rewardsstore_sdk.models.Dtos.Auth.AuthenticationResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface TokenForAuthAPI {
    @GET("api/authentication/v2?setCookie=false")
    suspend fun authenticationV2(
        @Header("Authorization") token: String
    ): Response<AuthenticationResponse>
}
