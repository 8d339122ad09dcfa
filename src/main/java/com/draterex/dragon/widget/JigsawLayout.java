/*
 * Arranges a set of image tiles in a spiral grid sized from a JSON layout asset, and binds image
 * paths to those tiles. The constructor reads jigsaw_layout.json and parses it into mJl, which
 * gives onMeasure the tile size fractions for each tile count and gives image binding a
 * tile-to-path order. Callers first add tiles with setPictureCount, optionally set the real total
 * with setTotalCount, and then pass paths to setImageBitmap. Tapping a tile's red dot runs
 * reLayout, which drops one path, removes that view and rebinds the remaining tiles. onLayout
 * walks the tiles right, down, left, up and right again, keeping its state in the shared direction
 * field.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.JigsawLayoutEntity;
import com.draterex.dragon.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JigsawLayout extends ViewGroup {
    /**
     * Direction codes for the onLayout walk; each switch branch turns to the next direction when
     * the current tile would cross the margin-bounded area.
     */
    public static final int DIRECTION_RIGHT = 1000;
    public static final int DIRECTION_DOWN = 2000;
    public static final int DIRECTION_LEFT = 3000;
    public static final int DIRECTION_UP = 4000;


    /**
     * Kept for Glide requests and for creating the tile views in setPictureCount.
     */
    private Context mContext;
    /**
     * Stays null when the asset is missing, unreadable or empty; onMeasure, reLayout and the
     * multi-path branch of setImageBitmap call into it without a check.
     */
    private JigsawLayoutEntity mJl = null;
    private int direction = DIRECTION_RIGHT;
    /**
     * Grows on every setImageBitmap call and shrinks by one for each deletion in reLayout.
     */
    private List<String> mPaths;
    /**
     * Height-to-width factor for onMeasure; it starts at 1.2 and is replaced by the real image's
     * aspect ratio in the single-image branch of setImageBitmap.
     */
    private double mRatio;
    private int mLeftMargin = 0;
    private int mRightMargin = 0;
    private int mTopMargin = 0;
    private int mBottomMargin = 0;

    private int mode= MODE_JIGSAW;
    //真实图片集的总张数，超出itemview数量时显示 +num
    private int mTotalCount = 0;

    /**
     * Reading and parsing happen once here, so mJl is ready before the first measure pass.
     */
    public JigsawLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaths = new ArrayList<>();
        mRatio = 1.2;
        mContext = context;

        //读取布局文件
        mLayoutJson = loadLayoutFile(context);
        //解析并生成类
        parseLayout();
    }

    public JigsawLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public JigsawLayout(Context context) {
        this(context,null);
    }

    /**
     * Only three values are taken; the bottom margin is set to the same value as the top.
     */
    public void setMargin(int left, int top, int right){
        mLeftMargin = left;
        mRightMargin = right;
        mTopMargin = top;
        mBottomMargin = top;
    }

    /**
     * Every child is cast to RedDotImageView, so only tiles created by setPictureCount may be
     * children. The delete callback ignores the position it receives and passes the tapped view
     * itself to reLayout.
     */
    private void initClick(){
        for (int i = 0; i < getChildCount(); i++){
            RedDotImageView iv = (RedDotImageView) getChildAt(i);
            iv.setClickCallback(new RedDotImageView.DelCallback() {
                @Override
                public void onDelClick(int position) {
                    reLayout(iv);
                }

                @Override
                public void onSelect(int position) {
                }
            });
        }
    }

    //删除某一个
    public void reLayout(View v){
        // This order is built for the path count before deletion, so the tapped child's index maps
        // to the path it currently shows.
        List<Integer> order = mJl.getOrderByCount(mPaths.size());
        //得到当前view的位置
        int position = 0;
        // If v is not a child, the loop leaves position at 0 and the first tile's path is dropped.
        for (int i = 0; i < getChildCount(); i++){
            if (v == getChildAt(i)) {
                position = i;
                break;
            }
        }
        //remove掉对应的图片
        mPaths.remove(mPaths.get(order.get(position)));

        // New order for the smaller path count, used below to rebind the remaining tiles.
        List<Integer> orde = mJl.getOrderByCount(mPaths.size());
        if (v != null && v.getParent() == this){
            this.removeView(v);
        }
        // When two tiles remain, their delete dots are hidden, in line with setPictureCount, which
        // hides them for two or fewer tiles.
        if (getChildCount() == 2){
            //只有两张图的时候 红点不显示
            View r1 = getChildAt(0);
            View r2 = getChildAt(1);
            View rd1 = r1.findViewById(R.id.ll_del);
            View rd2 = r2.findViewById(R.id.ll_del);
            rd1.setVisibility(View.GONE);
            rd2.setVisibility(View.GONE);
        }
        direction = DIRECTION_RIGHT;

        // The child count changed, so onMeasure must fetch sizes for the new count; requestLayout
        // only schedules that pass, and the images below are bound before it runs.
        requestLayout();

        for (int i = 0 ; i < getChildCount(); i++){
            View child = getChildAt(i);
            //设置图片
            ImageView imageView = child.findViewById(R.id.fiv_watermark);

            View frame = child.findViewById(R.id.frame_count);
            TextView tv = child.findViewById(R.id.tv_total_count);

            int dstPos = orde.get(i);
            // The "+N" overlay goes only on the tile showing the last path, and only when the real
            // total exceeds the number of paths held; setImageBitmap has a worked count.
            if (dstPos == mPaths.size() - 1 && mTotalCount > mPaths.size()){
                frame.setVisibility(VISIBLE);
                //设置张数
                tv.setText("+" + (mTotalCount - (mPaths.size() - 1)));
            } else {
                frame.setVisibility(GONE);
            }

            Glide.with(mContext)
                    .load(mPaths.get(dstPos))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    public static final int MODE_JIGSAW = 0;
    public static final int MODE_POSTER = 1;

    private String mLayoutJson = "";

    /**
     * Lines are joined with no separator, which is harmless for JSON; on an IOException the stack
     * trace is printed and whatever was read so far is returned.
     */
    private String loadLayoutFile(Context context){
        String jsonString = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open("jigsaw_layout.json");
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String text;
            while ((text = bufferedReader.readLine()) != null) {
                jsonString += text;
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        return jsonString;
    }

    private void parseLayout(){
        // An empty string skips parsing and leaves mJl null.
        if (!TextUtils.isEmpty(mLayoutJson)){
            mJl = GsonUtils.parseJSON(mLayoutJson, JigsawLayoutEntity.class);
        }
    }

    //测量自己
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量尺寸
        int w = MeasureSpec.getSize(widthMeasureSpec);
        //自己的宽高
        w = w - mLeftMargin - mRightMargin;
        // Example: a 1080 px width spec with zero margins and mRatio 1.2 gives w = 1080 and h =
        // 1296.
        int h = (int) (w * mRatio) + mTopMargin;

        int hh = MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec));

        //测量child
        List<List<Double>> jigsaw = mJl.getJigsawByCount(getChildCount());
        // Each entry from getJigsawByCount holds a width fraction at index 0 and a height fraction
        // at index 1, applied to w and h; the list needs at least one entry per child.
        for  (int i = 0; i < getChildCount(); i++){
            List<Double> sizeArray = jigsaw.get(i);
            View child = getChildAt(i);
            int width;
            int height = (int) (h * sizeArray.get(1));
            //-1 表示宽度取剩余部分
            if (sizeArray.get(0) == -1.0) {
                // A width of -1.0 takes what is left after two one-third columns: with w = 1080,
                // (int)(1080 * 0.333) = 359, so the tile gets 1080 - 718 = 362 px.
                width = w - (int) (w * 0.333) * 2;
            } else {
                width = (int) (w * sizeArray.get(0));
            }

            // Tiles are forced to exactly the computed size, so their own layout params do not
            // change it.
            int childWidthMS = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMS = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            child.measure(childWidthMS, childHeightMS);
        }

        setMeasuredDimension(widthMeasureSpec, hh);
    }

    //此处不需要理会path 仅仅管排序
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //可用区域的边界
        int minLeft = l + mLeftMargin;
        // Bounds of the area the walk may use; a tile is placed only if it stays inside them in
        // its direction of travel.
        int minTop = t + mTopMargin;
        int maxRight = r - mRightMargin;
        int maxBottom = b + mBottomMargin;

        // Resetting to DIRECTION_RIGHT makes each pass start from the top-left corner, even though
        // earlier passes and reLayout leave the field changed.
        direction = DIRECTION_RIGHT;
        //当前放置位置
        int curLeft = minLeft;
        int curTop = minTop;
        //上一个item的位置
        int lastLeft = 0;
        int lastRight = 0;
        int lastBottom = 0;
        int prevTop = 0;
        for (int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            int childHeight = MeasureSpec.getSize(child.getMeasuredHeight());
            int childWidth = MeasureSpec.getSize(child.getMeasuredWidth());
            // Example with maxRight = 1080 and 540 px tiles: tile 0 goes to 0..540 and tile 1 to
            // 540..1080; tile 2 would end at 1620, so the walk turns down and places it at left
            // 540, one tile height below the row's top.
            switch (direction){
                //向右
                case DIRECTION_RIGHT:{
                    int cr = curLeft + childWidth;
                    if (cr <= maxRight) {
                        lastBottom = curTop + childHeight;
                        child.layout(curLeft, curTop, cr, lastBottom);
                        //更新位置
                        lastRight = cr;
                        prevTop = curTop;
                        lastLeft = curLeft;
                        curLeft = lastRight;
                    } else {
                        //右侧放不下 改为向下
                        direction = DIRECTION_DOWN;
                        int ct = curTop + childHeight;
                        // If the turned tile does not fit either, it gets no layout call in this
                        // pass and keeps whatever bounds it had.
                        if (ct <= maxBottom) {
                            lastLeft = lastRight - childWidth;
                            lastBottom = ct + childHeight;
                            child.layout(lastLeft, ct, lastLeft + childWidth, lastBottom);
                            //更新位置
                            curTop = lastBottom;
                            prevTop = ct;
                            curLeft = lastLeft;
                        }
                    }
                    break;
                }
                //向下
                case DIRECTION_DOWN:{
                    int cb = curTop + childHeight;
                    if (cb <= maxBottom){
                        lastRight = curLeft + childWidth;
                        child.layout(curLeft, curTop, lastRight, cb);
                        //更新位置
                        prevTop = curTop;
                        curTop = cb;
                        lastBottom = cb;
                        lastLeft = curLeft;
                    } else {
                        //下方放不下 改为向左
                        direction = DIRECTION_LEFT;
                        // On turning left, the tile is placed against the left side of curLeft and
                        // bottom-aligned to lastBottom.
                        if (curLeft >= minLeft){
                            lastLeft = curLeft - childWidth;
                            lastRight = lastLeft + childWidth;
                            child.layout(lastLeft, lastBottom - childHeight, lastRight, lastBottom);
                            //更新位置
                            lastBottom = prevTop + childHeight;
                            if (i + 1 < getChildCount()) {
                                // Looking ahead at child i + 1 is needed because the left walk
                                // positions each tile by its left edge, which depends on that
                                // tile's own width.
                                curLeft = lastLeft - MeasureSpec.getSize(getChildAt(i + 1).getMeasuredWidth());
                            } else {
                                curLeft = lastLeft;
                            }
                            curTop = prevTop;
                        }
                    }
                    break;
                }
                //向左
                case DIRECTION_LEFT:{
                    if (curLeft >= minLeft){
                        lastRight = curLeft + childWidth;
                        lastBottom = curTop + childHeight;
                        child.layout(curLeft, curTop, lastRight, lastBottom);
                        //更新位置
                        lastLeft = curLeft;
                        prevTop = curTop;
                        if (i + 1 < getChildCount()) {
                            curLeft = curLeft - MeasureSpec.getSize(getChildAt(i + 1).getMeasuredWidth());
                        }
                    } else {
                        //左侧放不下 改为向上
                        direction = DIRECTION_UP;
                        // Turning up places the tile above the current row at lastLeft, and curTop
                        // moves a further tile height up for the next step.
                        int ct = curTop - childHeight;
                        if (ct >= minTop){
                            lastRight = lastLeft + childWidth;
                            lastBottom = ct + childHeight;
                            child.layout(lastLeft, ct, lastRight, lastBottom);
                            //更新位置
                            curTop = ct - childHeight;
                            curLeft = lastLeft;
                            prevTop = ct;
                        }
                    }
                    break;
                }
                //向上
                case DIRECTION_UP:{
                    int ct = curTop - childHeight;
                    if (ct >= minTop){
                        lastRight = curLeft + childWidth;
                        lastBottom = curTop + childHeight;
                        child.layout(curLeft, curTop, lastRight, lastBottom);
                        //更新位置
                        lastLeft = curLeft;
                        prevTop = curTop;
                        curTop = ct;
                    } else {
                        //上方放不下 改为向右
                        direction = DIRECTION_RIGHT;
                        if (curLeft + childWidth <= maxRight){
                            // The previous tile's width is added to step right past it; for i = 1
                            // the test i - 1 > 0 fails and no step is taken.
                            if (i - 1 > 0) {
                                curLeft += MeasureSpec.getSize(getChildAt(i - 1).getMeasuredWidth());
                            }
                            lastRight = curLeft + childWidth;
                            lastBottom = prevTop + childHeight;
                            child.layout(curLeft, prevTop, lastRight, lastBottom);
                            //更新位置
                            curTop = prevTop;
                            lastLeft = curLeft;
                            curLeft = lastRight;
                        }
                    }
                    break;
                }
            }
        }
    }

    //将图片显示到itemview 对应位置
    public void setImageBitmap(List<String> paths){
        // Paths are appended, so a second call adds to the earlier ones instead of replacing them;
        // the tiles must already exist via setPictureCount.
        mPaths.addAll(paths);

        // A single path takes the natural-aspect branch below; an empty list with no earlier paths
        // reaches mPaths.get(0) and throws.
        if (mPaths.size() > 1){
            //layout

            List<Integer> order = mJl.getOrderByCount(mPaths.size());

            for (int i = 0 ; i < getChildCount(); i++){
                View child = getChildAt(i);
                //设置图片
                ImageView imageView = child.findViewById(R.id.fiv_watermark);

                // order maps tile index i to the path index that tile displays, and must have an
                // entry for every child.
                int dstPos = order.get(i);

                View frame = child.findViewById(R.id.frame_count);
                TextView tv = child.findViewById(R.id.tv_total_count);

                // Example: with mTotalCount 12 and four paths, the tile showing index 3 gets the
                // overlay "+9", since 12 - (4 - 1) = 9, which counts that tile's own image plus
                // the eight not shown.
                if (dstPos == mPaths.size() - 1 && mTotalCount > mPaths.size()){
                    frame.setVisibility(VISIBLE);
                    //设置张数
                    tv.setText("+" + (mTotalCount - (mPaths.size() - 1)));
                } else {
                    frame.setVisibility(GONE);
                }

                // centerCrop fills each tile, and DiskCacheStrategy.ALL keeps both the source and
                // the resized copy on disk.
                Glide.with(mContext)
                        .load(paths.get(dstPos))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

            }
        } else {
            //单张图按原图比例自适应
            Glide.with(mContext).load(mPaths.get(0)).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    // Decoding with inJustDecodeBounds first reads only the dimensions, so the
                    // ratio is known before the full bitmap is decoded; a 3000x4000 image gives
                    // mRatio ≈ 1.33.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(resource.getAbsolutePath(), options);
                    // onMeasure reads this ratio on its next pass, so the single tile's height
                    // follows the image.
                    mRatio = 1.0f * options.outHeight / options.outWidth;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath(), options);


                    View child = getChildAt(0);
                    //设置图片
                    ImageView imageView = child.findViewById(R.id.fiv_watermark);
                    imageView.setAdjustViewBounds(true);
                    // FIT_XY, combined with a tile already sized to the image's ratio, draws the
                    // whole image without cropping.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Each call adds count more tiles; a single tile uses the rounded variant.
     */
    public void setPictureCount(int count){
        for (int i = 0; i < count; i++) {
            RedDotImageView imageView;

            //如果是1张图 使用圆角
            if (count == 1){
                imageView = new RedDotRoundImageView(mContext);
            } else {
                imageView = new RedDotImageView(mContext);
            }

            imageView.setRedDotmargin(0,0,0,0);
            ImageView fiv = imageView.findViewById(R.id.fiv_watermark);
            // The cast requires fiv_watermark's parent to be a FrameLayout; the image is stretched
            // to fill its tile.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fiv.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.addView(imageView);
            // Two or fewer tiles never show a delete dot, in line with reLayout hiding the dots
            // when two remain.
            if (count <= 2){
                View borderView1 = imageView.findViewById(R.id.ll_del);
                borderView1.setVisibility(View.GONE);
            }
        }

        if (count == 1){
            View v = getChildAt(0);
            View borderView1 = v.findViewById(R.id.ll_del);
            borderView1.setVisibility(View.GONE);
        }
        // Callbacks are attached only after all the tiles exist, because initClick walks every
        // current child.
        initClick();
    }

    public void hideAllRedDot(){
        for (int i = 0; i < getChildCount(); i++){
            RedDotImageView tempView = (RedDotImageView) getChildAt(i);
            View imageBorderView = tempView.findViewById(R.id.ll_del);
            // INVISIBLE keeps the dot's space in the tile, unlike the GONE used elsewhere.
            imageBorderView.setVisibility(INVISIBLE);
        }
    }

    public void showAllRedDot(){
        // A lone tile keeps its dot hidden.
        if (getChildCount() == 1)
            return;

        for (int i = 0; i < getChildCount(); i++){
            RedDotImageView tempView = (RedDotImageView) getChildAt(i);
            View imageBorderView = tempView.findViewById(R.id.ll_del);
            imageBorderView.setVisibility(VISIBLE);
        }
    }

    public void showPlayIcon(){
        // Only the first tile gets the play icon; with no tiles nothing happens.
        if (getChildCount() > 0){
            RedDotImageView tempView = (RedDotImageView) getChildAt(0);
            View play = tempView.findViewById(R.id.ib_play_icon);
            play.setVisibility(VISIBLE);
        }
    }

    //暴露真实图片集总张数
    public void setTotalCount(int totalCount) {
        // Must be set before setImageBitmap or reLayout for the "+N" overlay to appear; at 0 it
        // never shows.
        this.mTotalCount = totalCount;
    }


}
