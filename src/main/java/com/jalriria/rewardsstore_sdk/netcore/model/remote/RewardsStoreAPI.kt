/*
 * Declares the Retrofit endpoints on the rewards host. Two GET calls return Call objects, which do
 * nothing until the caller executes or enqueues them. Two overloads post a BI event to the same
 * path.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.remote

import com.jalriria.rewardsstore_sdk.netcore.model.entities.BIRequest
import com.jalriria.rewardsstore_sdk.netcore.model.responses.LoyaltyResponse
import com.jalriria.rewardsstore_sdk.netcore.model.responses.MyVIPResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RewardsStoreAPI {
    @GET("rewards/loyalty")
    fun getLoyalty(
        @Header("Authorization") token: String
    ): Call<LoyaltyResponse>

    @GET("myvip/currentstatus")
    fun getMyVIP(
        @Header("Authorization") token: String
    ): Call<MyVIPResponse>

    /**
     * The body is serialized from the BIRequest object, and the overload below posts a flat string
     * map instead. Both expect Response<Void>, so any response body is discarded.
     */
    @POST("bi/api/PlaylinkClientBI/Client")
    fun sendBIEvent(
        @Header("Authorization") auth: String,
        @Body biRequest: BIRequest
    ): Observable<Response<Void>>

    @POST("bi/api/PlaylinkClientBI/Client")
    fun sendBIEvent(
        @Header("Authorization") auth: String,
        @Body params: Map<String, String>
    ): Observable<Response<Void>>
}
