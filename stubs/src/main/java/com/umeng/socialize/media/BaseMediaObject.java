// Stand-in for Umeng U-Share (share-core/share-board, not served). The share service is not rebuilt: no share
// board is shown and every share answers "not available" through the UMShareListener's onError.
package com.umeng.socialize.media;

/** Common content of a shared item: its URL, title, description and thumbnail. */
public abstract class BaseMediaObject {
    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
