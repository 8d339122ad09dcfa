/*
 * Requests the album listing from UrlConfig.getImageAlbumUrl(), inheriting all parameters, caching
 * and callbacks; the cache key uses this URL.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.UrlConfig;

//新品素材帖
public class GetAlbumDataImageProvider extends GetAlbumDataAllProvider {
    @Override
    public String getURL() {
        return UrlConfig.getImageAlbumUrl();
    }

    public static GetAlbumDataImageProvider getInstance() {
        return new GetAlbumDataImageProvider();
    }
}
