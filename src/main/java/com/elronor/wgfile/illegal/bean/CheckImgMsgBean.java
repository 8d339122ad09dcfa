package com.elronor.wgfile.illegal.bean;

/**
 * Request body of the content check (/check/content/checkImgsMsg): texts and image urls of one
 * album to be checked, with the kind of content (checkSubType, e.g. "itemTag", "itemWatermark",
 * "itemNoteArr").
 */
public class CheckImgMsgBean {
    public String albumId;
    public String[] contents;
    public String[] urls;
    public String checkSubType;
    /**
     * true when the texts are tag names.
     */
    public boolean isCheckTag;
}
