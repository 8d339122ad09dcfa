/*
 * Requests the album listing from UrlConfig.getNewAlbumUrl(), inheriting all parameters, caching
 * and callbacks; the cache key uses this URL.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.UrlConfig;

//极速版新品
public class GetAlbumDataNewProvider extends GetAlbumDataAllProvider {
    @Override
    public String getURL() {
        return UrlConfig.getNewAlbumUrl();
    }

    public static GetAlbumDataNewProvider getInstance() {
        return new GetAlbumDataNewProvider();
    }
}
