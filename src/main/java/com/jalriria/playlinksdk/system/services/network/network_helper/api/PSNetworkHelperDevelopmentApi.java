package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Network helper api request class for the posts endpoint
 */
public interface PSNetworkHelperDevelopmentApi {

    /**
     * A development api for getting post data
     * @param postId The post id number
     * @return Returns the post data
     */
    @GET( "posts/{id}" )
    Call<DevelopmentModel> getPostData( @Path( "id" ) int postId );

}
