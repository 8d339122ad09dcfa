/*
 * Requests the album listing from UrlConfig.getVideoAlbumUrl(), inheriting all parameters, caching
 * and callbacks; the cache key uses this URL.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.UrlConfig;

//新品直播
public class GetAlbumDataVideoProvider extends GetAlbumDataAllProvider {
    @Override
    public String getURL() {
        return UrlConfig.getVideoAlbumUrl();
    }

    public static GetAlbumDataVideoProvider getInstance() {
        return new GetAlbumDataVideoProvider();
    }
}
