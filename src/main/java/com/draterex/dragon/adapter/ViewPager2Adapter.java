/*
 * Feeds a ViewPager2 an endless run of pages. Each page is a LottieAnimationView loaded from one
 * of the given animation files and its image asset folder, cycling through them in order. Position
 * n uses entry n modulo the number of animations. Every holder listens for its animation to repeat
 * and, while auto carousel is on, moves the pager one page past its own position.
 */
package com.draterex.dragon.adapter;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.draterex.dragon.R;
import com.draterex.dragon.helper.ViewPager2Helper;

public class ViewPager2Adapter extends RecyclerView.Adapter<ViewPager2Adapter.MyViewHolder> {
    private int ITEM_LAYOUT_ID;
    private String[] mLottieAnimation;
    private String[] mLottieImageAssetsFolder;
    private Context mContext;
    private ViewPager2 mViewPager;
    private int mActItemNum;
    /**
     * Checked at every animation repeat, so turning it off with setIfAutoCarousel stops advances
     * from the next repeat on.
     */
    private boolean mIfAutoCarousel = true;

    public void setIfAutoCarousel(boolean ifAutoCarousel) {
        mIfAutoCarousel = ifAutoCarousel;
    }

    public ViewPager2Adapter(Context context, ViewPager2 viewPager, String[] lottieAnimation, String[] lottieImageAssetsFolder) {
        this(context, viewPager, R.layout.item_viewpager2_launch_anim, lottieAnimation,lottieImageAssetsFolder);
    }

    public ViewPager2Adapter(Context context, ViewPager2 viewPager, int resLayoutId, String[] lottieAnimation, String[] lottieImageAssetsFolder) {
        mLottieAnimation = lottieAnimation;
        mViewPager = viewPager;
        mLottieImageAssetsFolder = lottieImageAssetsFolder;
        mContext = context;
        ITEM_LAYOUT_ID = resLayoutId;
        // Both arrays are indexed by position % mActItemNum. The folder array therefore needs at
        // least as many entries as the animation array, and an empty animation array makes that
        // modulo divide by zero.
        mActItemNum = lottieAnimation.length;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, ITEM_LAYOUT_ID, null);
        // View.inflate with a null root drops the layout's own params. ViewPager2 requires pages
        // that fill the whole pager, so MATCH_PARENT is set here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, final int position) {
        // With three animations, position 7 loads entry 7 % 3 = 1, the second file together with
        // its folder.
        holder.lottieAnimationView.setAnimation(mLottieAnimation[position % mActItemNum]);
        holder.lottieAnimationView.setImageAssetsFolder(mLottieImageAssetsFolder[position % mActItemNum]);
    }

    @Override
    public int getItemCount() {
        // Reporting Integer.MAX_VALUE makes the list effectively endless; page content comes only
        // from the modulo mapping in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    /**
     * Declared as an inner class so its listener can read mIfAutoCarousel, mViewPager and
     * mActItemNum from the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView lottieAnimationView;

        public MyViewHolder(View itemView) {
            super(itemView);
            lottieAnimationView = (LottieAnimationView) itemView.findViewById(R.id.my_lottie);
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // 每轮动画播完后自动翻到下一页
                    if (mIfAutoCarousel) {
                        // Targets the page after this holder's adapter position with a 500 ms
                        // duration, and passes mActItemNum on to the helper.
                        ViewPager2Helper.setCurrentItem(mViewPager, getAdapterPosition() + 1, 500L, mActItemNum);

                    }
                }
            });
        }


    }
}
