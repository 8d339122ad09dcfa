/*
 * Share request from a web page: share and data type plus an Item of media lists, text, links and
 * mini program fields.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class ShareH5Bean {
    public Item share;
    public String shareType;
    public String dataType;

    public class Item{
        public List<String> images;
        public List<String> videos;
        public String title;
        public String desc;
        public String cover;
        public String path;
        public String link;
        public String miniImage;
        public String miniappName;
        public String miniappTitle;
    }
}
