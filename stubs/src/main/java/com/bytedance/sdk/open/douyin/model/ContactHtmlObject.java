// Stand-in for the Douyin Open SDK (opensdk-china-external, not served). Sharing to Douyin is not rebuilt: the
// Douyin app counts as not installed and every share request is refused (returns false).
package com.bytedance.sdk.open.douyin.model;

/** A web page shared to a contact. */
public class ContactHtmlObject {
    private String html;
    private String title;
    private String discription;

    public void setHtml(String html) {
        this.html = html;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }
}
