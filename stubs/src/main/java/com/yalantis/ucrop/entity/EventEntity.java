// Stand-in for the EventEntity of the PictureSelector-era uCrop library (com.yalantis.ucrop): an event
// posted on RxBus, named by its code (what), optionally carrying a media list.
package com.yalantis.ucrop.entity;

import java.io.Serializable;
import java.util.List;

public class EventEntity implements Serializable {
    public int what;
    public List<LocalMedia> medias;

    public EventEntity(int what) {
        this.what = what;
    }
}
