/*
 * Holds a friend list with a polling interval. For each friend it can load the album icon as
 * Base64 by blocking on an asynchronous cache lookup.
 */
package com.elronor.home.model.bean;

import android.graphics.Bitmap;

import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.util.ImageSplitter;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FriendBean {

    private static final int MINUTE = 60000;
    public List<Friend> friendList;
    public boolean isShowMore;
    private long intervalMinutes = 3;//默认3分钟了

    public void setIntervalMinutes(long intervalMinutes) {
        this.intervalMinutes = intervalMinutes;
    }

    /**
     * Converts the stored minutes to milliseconds: the default 3 gives 3 × 60000 = 180000.
     */
    public long getIntervalMinutes() {
        return intervalMinutes * MINUTE;
    }

    public static class Friend {
        public String albumId;
        public String albumName;
        public String albumIcon;
        public boolean isAdd;
        public boolean isMore;
        public String upDownBatchId;
        public int publishFlag;
        public int isMyAlbum;
        public String liveId;
        public int isStar;
        /**
         * Marked transient, so serialization that honors the modifier skips the bitmap.
         */
        public transient Bitmap albumIconBm;

        /**
         * base64
         */
        public String base64Image;

        /**
         * 会同步等待bitmap,请放在子线程中操作
         */
        public void loadIcon(){
            // The callback may run on another thread. await blocks until countDown, and the latch
            // also makes base64Image, written in the callback, visible here. If the callback never
            // fires and no interrupt comes, this call never returns.
            final CountDownLatch latch = new CountDownLatch(1);
            Shadow.getService(IDynamicService.class).getBitmapFromCache(this.albumIcon, true, bitmap -> {
                this.base64Image = ImageSplitter.bitmapToBase64(bitmap);
                latch.countDown();
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


}
