/*
 * Service status that carries a list of ThemeImageOnly records.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.db.ThemeImageOnly;

import java.util.List;

public class UpdateImgUrlStatus extends ServiceStatus {
    public List<ThemeImageOnly> mImageOnlyList;
}
