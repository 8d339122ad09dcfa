/*
 * Rounded card that shows one image with center crop, an optional play icon and a full-size
 * overlay carrying a selector background. loadUrl sizes the card either as a square grid cell or,
 * when isMore is true, from a size stored on the bean or from the loaded bitmap's aspect ratio. It
 * then fills the image from the bean's bitmap list or by URL. In the isMore path the bitmap is
 * fetched on a background executor, and the size computed from it is written back to the bean, so
 * later binds of the same bean size the card at once.
 */
package com.elronor.home.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.elronor.home.R;
import com.elronor.home.utils.HomeUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

public class ImageLayout extends CardView {
    private ImageView videoPlay;
    public ImageView imageView;

    public ImageLayout(Context context) {
        super(context);
        init();
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Works after init has run, which every constructor does.
     */
    public void showVideoPlayBtn(boolean show) {
        videoPlay.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Children are added as image, play icon, overlay, so the overlay is drawn on top and shows
     * the pressed state over both.
     */
    private void init() {
        setCardElevation(0);
        setElevation(0);
        setMaxCardElevation(0);
        setRadius(HomeUtils.dip2px(getContext(), 2));
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageLayoutParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageLayoutParams);
        addView(imageView);
        videoPlay = new ImageView(getContext());
        videoPlay.setImageResource(R.drawable.ic_play_icon);
        videoPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The play icon is a centered 38 dp square, hidden until showVideoPlayBtn(true).
        LayoutParams layoutParams = new LayoutParams(HomeUtils.dip2px(getContext(), 38), HomeUtils.dip2px(getContext(), 38));
        layoutParams.gravity = Gravity.CENTER;
        videoPlay.setLayoutParams(layoutParams);
        videoPlay.setVisibility(GONE);
        addView(videoPlay);
        View btnView = new View(getContext());
        btnView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        btnView.setBackgroundResource(R.drawable.img_bg_selector);
        addView(btnView);
    }

    /**
     * index selects the bitmap in the bean's list; url must not be null.
     */
    public void loadUrl(Object obj, String url, int index, boolean isMore) {
        int newWidth;
        int newHeight;
        float singleImageWidth = 0;
        float singleImageHeight = 0;
        List<Bitmap> bmList = new ArrayList<>();
        // Only GoodsListBean supplies cached bitmaps; GoodsSource contributes just its stored
        // size.
        if (obj instanceof GoodsListBean) {
            GoodsListBean goodsListBean = (GoodsListBean) obj;
            singleImageWidth = goodsListBean.singleImageWidth;
            singleImageHeight = goodsListBean.singleImageHeight;
            bmList = goodsListBean.getBms();
        } else if (obj instanceof GoodsSource) {
            GoodsSource goodsListBean = (GoodsSource) obj;
            singleImageWidth = goodsListBean.singleImageWidth;
            singleImageHeight = goodsListBean.singleImageHeight;
        }
        if (url.startsWith("http://local")) {
            url = url.replaceFirst("http://local", "");
        } else if (url.startsWith("https://local")) {
            url = url.replaceFirst("https://local", "");
        } else if (url.startsWith("file://")) {
            url = url.replaceFirst("file://", "");
        }
        String imageUrl = url;
        List<Bitmap> finalBmList = bmList;
        // Grid width is the screen minus 94 dp, split into three cells; sw spans two cells plus 4
        // dp. Example at 1080 px wide and 3 px per dp: width 798, cell 266, sw 544.
        int width = HomeUtils.getScreenWidth(getContext()) - HomeUtils.dip2px(getContext(), 94);
        int cell = width / 3;
        int sw = (cell) * 2 + HomeUtils.dip2px(getContext(), 4);
        int pad = HomeUtils.dip2px(getContext(), 0);
        // With isMore the card gets an 8 dp radius and a stored positive size, or an sw square
        // until the bitmap is measured; otherwise it is a cell square.
        if (isMore) {
            this.setRadius(HomeUtils.dip2px(getContext(), 8));
            if (singleImageWidth > 0 && singleImageHeight > 0) {
                newWidth = (int) singleImageWidth;
                newHeight = (int) singleImageHeight;
                this.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
            } else {
                newWidth = sw;
                newHeight = newWidth;
                this.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
            }
        } else {
            newWidth = (cell - pad);
            newHeight = newWidth;
            this.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
        }
        if (!isMore) {
            if (finalBmList != null && !finalBmList.isEmpty()) {
                // index must be within the list or get throws; a null entry falls back to loading
                // by URL.
                Bitmap bitmap = finalBmList.get(index);
                if (bitmap != null) {
                    this.imageView.setImageBitmap(bitmap);
                } else {
                    Shadow.getService(ICommonService.class).displayImage(this.getContext(), imageUrl, imageView);
                }
            } else {
                Shadow.getService(ICommonService.class).displayImage(this.getContext(), imageUrl, imageView);
            }
        } else {
            // Bitmap lookup and download run off the main thread. Without a bitmap nothing
            // changes; otherwise sizing happens back on the view's thread through post.
            AppExecutors.autoExecute(() -> {
                //以下操作是耗时操作
                Bitmap bitmap = null;
                if (finalBmList != null && !finalBmList.isEmpty()) {
                    bitmap = finalBmList.get(index);
                }
                if (bitmap == null) {
                    bitmap = Shadow.getService(ICommonService.class).getGlideBitmap(imageUrl,
                            Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
                Bitmap finalBitmap = bitmap;
                if (finalBitmap == null) {
                    return;
                }
                post(() -> {
                    float w = (float) sw;
                    float h = (float) sw;
                    float width2 = finalBitmap.getWidth();
                    float height2 = finalBitmap.getHeight();
                    // Landscape keeps width sw and scales height, not below cell: with sw 544,
                    // 1200x600 gives 272, and 2000x600 gives 163, which becomes 266. Portrait
                    // mirrors this on width; a square bitmap stays sw by sw.
                    if (width2 > height2) {
                        w = sw;
                        h = (height2 / width2) * w;
                        if (((int) h) <= cell) {
                            h = cell;
                        }
                    } else if (width2 < height2) {
                        h = sw;
                        w = h / (height2 / width2);
                        if (((int) w) <= cell) {
                            w = cell;
                        }
                    }
                    float newWidth1 = w - pad;
                    float newHeight1 = h - pad;
                    // Storing the size lets the next loadUrl for this bean take the stored-size
                    // branch above.
                    if (obj instanceof GoodsListBean) {
                        GoodsListBean goodsListBean1 = (GoodsListBean) obj;
                        goodsListBean1.singleImageWidth = newWidth1;
                        goodsListBean1.singleImageHeight = newHeight1;
                    } else if (obj instanceof GoodsSource) {
                        GoodsSource goodsListBean1 = (GoodsSource) obj;
                        goodsListBean1.singleImageWidth = newWidth1;
                        goodsListBean1.singleImageHeight = newHeight1;
                    }
                    this.setLayoutParams(new LinearLayout.LayoutParams((int) newWidth1, (int) newHeight1));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.imageView.setImageBitmap(finalBitmap);
                });
            });
        }
    }
}
