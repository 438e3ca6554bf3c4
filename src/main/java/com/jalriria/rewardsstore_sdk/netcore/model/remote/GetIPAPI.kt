/*
 * Declares two Retrofit IP lookups, each emitting GetIPResponse through an RxJava Observable.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.remote

import com.jalriria.rewardsstore_sdk.netcore.model.entities.GetIPResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface GetIPAPI {
    /**
     * "." requests the base URL itself.
     */
    @GET(".")
    fun getIPipify(@Query("format") ip: String): Observable<GetIPResponse>

    @GET("ip.json")
    fun getIPmyip(): Observable<GetIPResponse>
}
