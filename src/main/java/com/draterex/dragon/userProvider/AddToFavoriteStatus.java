/*
 * Adds the favorite being saved to the shared service status fields.
 */
package com.draterex.dragon.userProvider;

public class AddToFavoriteStatus extends ServiceStatus {
	public FavoriteInfo mFavoriteInfo;
}
