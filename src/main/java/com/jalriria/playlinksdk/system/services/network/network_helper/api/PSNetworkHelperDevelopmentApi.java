package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import s9.b_2;

import v9.f;
import v9.s_2;

/**
 * Network helper api request class for the posts endpoint
 */
public interface PSNetworkHelperDevelopmentApi {

    /**
     * A development api for getting post data
     * @param postId The post id number
     * @return Returns the post data
     */
    @f( "posts/{id}" )
    b_2<DevelopmentModel> getPostData( @s_2( "id" ) int postId );

}
