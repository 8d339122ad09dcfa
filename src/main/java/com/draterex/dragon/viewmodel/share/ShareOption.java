/*
 * Collects the inputs for a share panel through a builder and turns them into an option object the
 * panel reads through getters. The builder setters only store values; build() then edits the given
 * ShareData in place (snapshotting fields, capping both image lists at nine entries, copying the
 * edit and intercept flags) before calling the private constructor. The constructor copies the
 * builder fields and reads saved preferences for the marking switch, the selected marking type and
 * the H5 select type. In one case it writes the switch back as off.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.share.ShareData;

import java.util.ArrayList;
import java.util.List;

public class ShareOption {
    public interface SharePanelItemClickListener {
        void onItemClick(AppShareBean bean, ShareData panelData, View v);
    }

    public interface SharePanelDismissListener {
        void dismiss();
    }

    private Context mContext;
    private String mData;
    private Handler mHandler;
    private boolean mIsImg;
    private ArrayList<Integer> mExceptItem;
    private SharePanelItemClickListener mClickListener;
    private ShareData mPanelData;
    private String mCurMarkingType;
    /**
     * True when the stored current marking type is a non-empty string; the same preference is read
     * again into mCurMarkingType.
     */
    private boolean hasSelected;

    public boolean isHasSelected() {
        return hasSelected;
    }

    public boolean isMiniSwitchOpen() {
        return miniSwitchOpen;
    }

    public String getCurMarkingType() {
        return mCurMarkingType;
    }

    /**
     * Loaded from preferences with a default of true, then possibly forced to false in the
     * constructor.
     */
    private boolean miniSwitchOpen;
    private String mH5SelectType;

    public Context getContext() {
        return mContext;
    }

    public String getData() {
        return mData;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean isIsImg() {
        return mIsImg;
    }

    public ArrayList<Integer> getExceptItem() {
        return mExceptItem;
    }

    public SharePanelItemClickListener getClickListener() {
        return mClickListener;
    }

    public ShareData getPanelData() {
        return mPanelData;
    }

    /**
     * The context must be set before build(), because all the preference reads and the one write
     * below use it.
     */
    private ShareOption(Builder builder) {
        mContext = builder.context;
        mData = builder.data;
        mHandler = builder.handler;
        mIsImg = builder.isImg;
        mExceptItem = builder.exceptItem;
        mClickListener = builder.clickListener;
        mPanelData = builder.panelData;

        miniSwitchOpen = PrefsUtils.loadPrefBoolean(mContext, Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);
        hasSelected = !TextUtils.isEmpty(PrefsUtils.loadPrefString(mContext, Constants.SHARE_MARKING_SWITCH_CURRENT_TYPE, ""));
        mCurMarkingType = PrefsUtils.loadPrefString(mContext, Constants.SHARE_MARKING_SWITCH_CURRENT_TYPE, "");

        // A switch saved as open is turned off when the selected type is "4", and the off value is
        // stored, so later panels load false. For example, saved open with type "4" gives false
        // here and in preferences; type "" leaves it open.
        if (miniSwitchOpen && hasSelected && mCurMarkingType.equals("4")) {
            miniSwitchOpen = false;
            PrefsUtils.savePrefBoolean(mContext, Constants.SHARE_MARKING_SWITCH_IS_OPEN, false);
        }

        // Falls back to "2" when the key has never been saved.
        mH5SelectType = PrefsUtils.loadPrefString(mContext, "js_poster_price_rule", "2");
    }

    public String getH5SelectType() {
        return mH5SelectType;
    }

    /**
     * Fields are package-private so the constructor can read them directly. needEdit,
     * mInterceptDefaultEvent and pageListEmpty are not kept on ShareOption; build() only passes
     * them into panelData.
     */
    public static class Builder {
        Context context;
        String data;
        Handler handler;
        boolean isImg;
        ArrayList<Integer> exceptItem;
        SharePanelItemClickListener clickListener;
        ShareData panelData;
        boolean mInterceptDefaultEvent;
        boolean pageListEmpty;

        boolean needEdit;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setInterceptDefaultEvent(boolean interceptDefaultEvent) {
            this.mInterceptDefaultEvent = interceptDefaultEvent;
            return this;
        }

        public Builder isImg(boolean isImg) {
            this.isImg = isImg;
            return this;
        }

        public Builder setNeedEdit(boolean needEdit) {
            this.needEdit = needEdit;
            return this;
        }

        public Builder setExceptItem(ArrayList<Integer> exceptItem) {
            this.exceptItem = exceptItem;
            return this;
        }

        public Builder setSharePanelItemClickListener(SharePanelItemClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setPanelData(ShareData panelData) {
            this.panelData = panelData;
            return this;
        }

        public Builder setPanelPageListEmpty(boolean pageListEmpty) {
            this.pageListEmpty = pageListEmpty;
            return this;
        }

        /**
         * panelData and its mSelectedImg and mThumbImgList lists must be non-null here, or a
         * NullPointerException is thrown before any option is made.
         */
        public ShareOption build() {
            // For panel type 5 the save fields and pageListEmpty are left as they were; every
            // other type overwrites them from the current values.
            if (panelData.panelType != 5) {
                /**----------------------------- 分享数据存储 -----------------------------*/
                panelData.saveType = panelData.type;
                panelData.saveShareSelectedImg = panelData.mSelectedImg;
                panelData.saveShareTitle = panelData.title;
                panelData.saveShareVideoImg = panelData.videoImg;
                panelData.saveShareVideoURL = panelData.videoURL;
                /**----------------------------- END -----------------------------*/
                panelData.pageListEmpty = pageListEmpty;
            }

            // Keeps the first nine entries in order by refilling the same list object, so anyone
            // holding that list sees the cut. For example, 12 images become images 0 to 8.
            if (panelData.mSelectedImg.size() > 9) {
                List<String> imgs = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    imgs.add(panelData.mSelectedImg.get(i));
                }
                panelData.mSelectedImg.clear();
                panelData.mSelectedImg.addAll(imgs);
            }

            if (panelData.mThumbImgList.size() > 9) {
                List<String> imgs = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    imgs.add(panelData.mThumbImgList.get(i));
                }
                panelData.mThumbImgList.clear();
                panelData.mThumbImgList.addAll(imgs);
            }

            // Set for every panel type, unlike the snapshot above.
            panelData.mNeedEdit = needEdit;
            panelData.mIsFromShareActivity = mInterceptDefaultEvent;

            return new ShareOption(this);
        }
    }
}
