/*
 * Shows share images in a grid, each with a checkbox, and tracks the choice in two places: the
 * selected flag on each ShareImageSelect and the URL list mSelectedImgs. Each checkbox change
 * updates both, refuses to go past IMG_NUM_MAX, refreshes the optional badge and publishes the URL
 * list under "img_data" through NotificationCenter. selectAll and selectNone reset both places in
 * one step but do not notify the adapter themselves.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.app.framework.log.NLog;
import com.app.framework.network.HostNameResolver;
import com.app.framework.notification.NotificationCenter;
import com.jauker.widget.BadgeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.share.ShareImageSelect;
import com.draterex.dragon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailImgAdapter extends BaseAdapter {
    Context mContext;
    List<ShareImageSelect> mImageInfos;
    /**
     * A list passed to a constructor is kept by reference, so the caller sees every later change;
     * null is replaced by a new empty list.
     */
    public List<String> mSelectedImgs;
    /**
     * Selection cap, 9 unless a constructor passes another value.
     */
    private int IMG_NUM_MAX = 9;
    private static final String TAG = ShareDetailImgAdapter.class
            .getSimpleName();
    private BadgeView mBadgeView;

    public ShareDetailImgAdapter(Context context, List<ShareImageSelect> imageInfos, List<String> position) {
        this.mContext = context;
        this.mImageInfos = imageInfos;
        if(position==null){
            this.mSelectedImgs=new ArrayList<>();
        }else{
            this.mSelectedImgs=position;
        }


    }

    public ShareDetailImgAdapter(Context context, List<ShareImageSelect> imageInfos, List<String> position,int max) {
        this.mContext = context;
        this.mImageInfos = imageInfos;
        if(position==null){
            this.mSelectedImgs=new ArrayList<>();
        }else{
            this.mSelectedImgs=position;
        }
        this.IMG_NUM_MAX=max;

    }


    public ShareDetailImgAdapter(Context context, List<ShareImageSelect> imageInfos, List<String> position,int max,BadgeView badgeView) {
        this.mContext = context;
        this.mImageInfos = imageInfos;
        if(position==null){
            this.mSelectedImgs=new ArrayList<>();
        }else{
            this.mSelectedImgs=position;
        }
        this.IMG_NUM_MAX=max;
        this.mBadgeView=badgeView;

    }


    /**
     * Rebuilds the URL list from every image in order and returns the image count; the cap is not
     * applied here.
     */
    public int selectAll(){
        mSelectedImgs.clear();
        for(int i=0;i<mImageInfos.size();i++){
            mSelectedImgs.add(mImageInfos.get(i).imgURL);
            mImageInfos.get(i).selected = true;
        }
        return mImageInfos.size();
    }

    public void selectNone(){
        mSelectedImgs.clear();
        for(int i=0;i<mImageInfos.size();i++){
            mImageInfos.get(i).selected = false;
        }
    }







    @Override
    public int getCount() {
        return mImageInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int localPosition, View convertView,
                        final ViewGroup parent) {
        ViewHolder viewholder=null;
        if(convertView==null){
            viewholder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.edit_grid_item,null);
            viewholder.checkBox=(CheckBox)convertView.findViewById(R.id.edit_checkbox);
            convertView.setTag(viewholder);
        }else{
            viewholder=(ViewHolder)convertView.getTag();
        }

        parent.getChildCount();
        // The recycled row's old listener is detached before setting the checked state, so that
        // state change cannot run a listener bound to another position.
        viewholder.checkBox.setOnCheckedChangeListener(null);
        viewholder.checkBox.setChecked(mImageInfos.get(localPosition).selected);

        viewholder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                NLog.e(TAG, "lin:" + mSelectedImgs.size());
                // At the cap, checking one more is undone; e.g. with max 9 and 9 chosen,
                // setChecked(false) re-enters this listener with false, which clears that item's
                // flag, finds no URL to remove, keeps the badge at 9 and republishes the same
                // list.
                if (mSelectedImgs.size() >= IMG_NUM_MAX && isChecked) {
                    buttonView.setChecked(false);
                    ToastUtils.showShort("最多只能选择" + IMG_NUM_MAX + "张图片");
                } else {
                    mImageInfos.get(localPosition).selected = isChecked;
                    if (!isChecked) {
                        // Removes only the first URL that matches ignoring case.
                        for (int i = 0; i < mSelectedImgs.size(); i++) {
                            if (mSelectedImgs.get(i).equalsIgnoreCase(
                                    mImageInfos.get(localPosition).imgURL)) {
                                mSelectedImgs.remove(i);
                                break;
                            }
                        }

                    } else {
                        mSelectedImgs.add(mImageInfos
                                .get(localPosition).imgURL);
                    }
                    if(mBadgeView!=null){
                        mBadgeView.setBadgeCount(mSelectedImgs.size());
                    }
                    // Listeners receive the live list object, not a snapshot.
                    NotificationCenter.defaultCenter().publish("img_data", mSelectedImgs);
                }
                // The click is tracked for every change, including refused ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

            }

        });

        String imageURL = HostNameResolver
                .resovleURL(mImageInfos.get(localPosition).imgURL);
        imageURL = CommonUtils.getThumbnail_small(imageURL);

        return convertView;
    }

    private  class  ViewHolder{
        CheckBox checkBox;
    }
}
