/*
 * Builds one preview page per GoodsListBean for a ViewPager: VideoPreviewFragment for goods type 1
 * and ImagePreviewFragment for everything else. FragmentStatePagerAdapter destroys off-screen
 * fragments and creates them again through getItem with their saved state, which is how
 * ImagePreviewFragment gets back the bean it saved.
 */
package com.draterex.dragon.preview.imageviewer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draterex.dragon.activity.base.immersionbar.SimpleImmersionFragment;
import com.draterex.dragon.bean.GoodsListBean;

import java.util.List;

/**
 * 预览图片
 */
public class ImagePreviewFragmentStateAdapter extends FragmentStatePagerAdapter {

    private final List<GoodsListBean> mBigImageList;
    private boolean isSetUpScaleUpAnim;
    private boolean needSetUpScaleUpAnim;
    /**
     * True only for the first getItem call; later pages, and pages created again after being
     * destroyed, get false.
     */
    private boolean isInit = true;

    public ImagePreviewFragmentStateAdapter(FragmentManager fm, List<GoodsListBean> imageList) {
        super(fm);
        this.mBigImageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        boolean executeAnim = false;
        SimpleImmersionFragment fragment;
        if(mBigImageList.get(position).getGoodsType() == 1) {
            fragment = new VideoPreviewFragment().setLocalMedia(mBigImageList.get(position));
            // A null thumbnail also passes this check, because only the empty string is excluded.
            if(!"".equals(mBigImageList.get(position).getVideoThumbImg())) {
                executeAnim = true;
            }
        } else {
            fragment = new ImagePreviewFragment().setLocalMedia(mBigImageList.get(position));
            executeAnim = true;
        }
        // Only the first animatable page created after setNeedSetUpScaleUpAnim(true) gets the
        // scale-up flag, and a page created again later never does.
        if (needSetUpScaleUpAnim && !isSetUpScaleUpAnim && executeAnim) {
            isSetUpScaleUpAnim = true;
            fragment.setExecuteScaleUpAnim(true);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInit", isInit);
        fragment.setArguments(bundle);
        fragment.setIndex(position);
        isInit = false;
        return fragment;
    }

    @Override
    public int getCount() {
        return mBigImageList.size();
    }

    public void setNeedSetUpScaleUpAnim(boolean needSetUpScaleUpAnim) {
        this.needSetUpScaleUpAnim = needSetUpScaleUpAnim;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
