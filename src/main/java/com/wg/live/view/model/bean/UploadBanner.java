/*
 * Holds a list of uploaded banner images, each a URL with an integer width and height.
 */
package com.wg.live.view.model.bean;

import java.util.ArrayList;

public class UploadBanner {

    public ArrayList<BannerBean> imageList;
    /**
     * A non-static inner class, so creating one needs an enclosing UploadBanner instance.
     */
    public class BannerBean{
        public String url;
        public int width;
        public int height;
    }
}
