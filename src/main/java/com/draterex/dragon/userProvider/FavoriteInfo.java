/*
 * Serializable holder for a favorite's title, URL and id; AddToFavoriteProvider replaces the id
 * after a successful save.
 */
package com.draterex.dragon.userProvider;

import java.io.Serializable;

public class FavoriteInfo implements Serializable {
	public String mFavTitle;
	public String mFavURL;
	public String mID;
	
}
