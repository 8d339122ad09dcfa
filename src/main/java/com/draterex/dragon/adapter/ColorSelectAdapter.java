/*
 * Shows colour swatches as pairs of circles and marks one as selected by growing both circles to
 * 1.3 times their size with a 200ms animation that stays applied. The selected holder is kept in
 * mHolder, so a later tap can shrink that holder back before the new one grows. Taps also pass the
 * chosen colour string to the listener. Items appear only after setData. setCheck by position
 * needs setParentView first, because it looks the holder up in that RecyclerView.
 */
package com.draterex.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.WatermarkSelectActivity;

import java.util.List;

public class ColorSelectAdapter extends RecyclerView.Adapter<ColorSelectAdapter.ColorHolder> {

    /**
     * Holds only the most recently inflated item view.
     */
    private View mView;
    /**
     * 选中色的holder,记录一下会方便后续比较
     */
    private ColorHolder mHolder;
    private List<WatermarkSelectActivity.ColorBean> mColors;
    private OnCheckColorListener mListener;
    private RecyclerView mRecyclerView;

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_select_item, parent, false);
        return new ColorHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        // The bounds check skips positions outside the current data. Errors while setting the
        // colour are printed, not thrown.
        if (position >= 0 && position < mColors.size()) {
            try{
                holder.circle.setColor(mColors.get(position).color);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mColors == null ? 0 : mColors.size();
    }

    public void setOnCheckColorListener(OnCheckColorListener listener){
        mListener = listener;
    }

    // 使用方法时，可以将所选Holder传递进来
    public void setCheck(ColorHolder holder){
        animationOnCheck(holder.circleBg);
        animationOnCheck(holder.circle);

        // Records the holder but does not shrink the one selected before it; setUnCheck does that.
        mHolder = holder;
    }


    /**
     * 这里给的是colorItem的位置，不同于holder
     * @param checkPos
     */
    public void setCheck(int checkPos){
        //因为绑定holder处把holder给复用了，所以需要找出正确的holder传递
        RecyclerView.ViewHolder nowHolder = mRecyclerView.findViewHolderForAdapterPosition(checkPos);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so an
        // off-screen position is ignored.
        if(nowHolder instanceof ColorHolder) {
            setCheck((ColorHolder) nowHolder);
        }
    }

    public void setUnCheck(ColorHolder holder){
        animationOnUnCheck(holder.circleBg);
        animationOnUnCheck(holder.circle);
    }

    public void setParentView(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
    }


    private void animationOnCheck(View view){
        // Grows from 1 to 1.3 around the view's own centre (pivot 0.5, 0.5). setFillAfter keeps
        // the larger size after the animation ends.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF ,0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private void animationOnUnCheck(View view){
        // The reverse of animationOnCheck: it shrinks from 1.3 back to 1 around the centre and
        // keeps the final size.
        ScaleAnimation animation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF ,0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    public void setData(List<WatermarkSelectActivity.ColorBean> data){
        this.mColors = data;
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        CircleView circle;
        private CircleView circleBg;

        public ColorHolder(View itemView) {
            super(itemView);

            circle = (CircleView) itemView.findViewById(R.id.color_circle_in);
            circleBg = (CircleView) itemView.findViewById(R.id.color_circle);
            // The outer circle is always white; only the inner circle takes the item's colour in
            // onBindViewHolder.
            circleBg.setColor("#ffffff");

            circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // The adapter position is read at tap time, so the colour reported matches
                        // the item this holder shows now.
                        mListener.onCheckColor(mColors.get(getAdapterPosition()).color);
                    }

                    // Shrinking the last selected holder first means only the new swatch stays
                    // enlarged.
                    if(mHolder != null){
                        animationOnUnCheck(mHolder.circleBg);
                        animationOnUnCheck(mHolder.circle);
                    }

                    mHolder = ColorHolder.this;
                    animationOnCheck(mHolder.circleBg);
                    animationOnCheck(mHolder.circle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }


    public interface OnCheckColorListener{
        void onCheckColor(String colorStr);
    }
}
