/*
 * Generic callback that hands back one media value; ISearchService.queryRecentFile uses it with
 * Object.
 */
package com.elronor.shadow.callback;

public interface ILocalMediaCallback<T> {
    void onLocalMedia(T localMedia);
}
