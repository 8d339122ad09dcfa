/*
 * Binds each string in the list to a Lottie animation view in an item_images row, loading the
 * string as the animation and starting playback right away.
 */
package com.draterex.dragon.adapter;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;

import java.util.List;

public class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImagesAdapter(List<String> data) {
        super(R.layout.item_images, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String src) {
        try {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) viewHolder.getView(R.id.lottie_animation);
            lottieAnimationView.setAnimation(src);
            lottieAnimationView.playAnimation();
        } catch (Exception e) {
            // Any exception from the view lookup, the cast or playback is only printed, so one bad
            // entry does not stop other rows from binding.
            e.printStackTrace();
        }
    }

}
