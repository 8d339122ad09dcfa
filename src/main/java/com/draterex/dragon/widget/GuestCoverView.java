/*
 * Fills the whole view with a translucent dark overlay and cuts rounded-corner transparent holes
 * where registered rectangles lie. setHoleInfo adds a rectangle and schedules a redraw; onDraw
 * paints the overlay, then erases each hole.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.draterex.dragon.common.Utils;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.List;

public class GuestCoverView extends View {
    private Paint paint;

    public Paint getPaint() {
        return paint;
    }

    public GuestCoverView(Context context) {
        super(context);
        init(context);
    }

    public GuestCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuestCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#B309111C"));
        // A software layer gives the view its own bitmap, so the erasing mode in onDraw clears
        // only the overlay pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Rectangles are drawn as given, so they must be in this view's coordinates; the list only
     * grows.
     */
    protected List<HoleInfo> holeInfoList = new ArrayList<>();


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // DST_OUT removes the overlay wherever a hole is drawn; corners are rounded to 8dp.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        float radius = Utils.dp2px(WgApp.app.getApp(),8.0F);
        for (int i = 0; i < holeInfoList.size(); i++) {
            canvas.drawRoundRect(holeInfoList.get(i).getRect(),radius,radius, paint);
        }

        // Reset so the next frame's overlay fill paints normally instead of erasing.
        paint.setXfermode(null);
    }

    public void setHoleInfo(HoleInfo holeInfo) {
        holeInfoList.add(holeInfo);
        // postInvalidate lets holes be added from any thread.
        postInvalidate();
    }

    public static class HoleInfo {
        private RectF rect;


        public HoleInfo(RectF rect) {

            this.rect = rect;
        }

        public RectF getRect() {
            return rect;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }
    }
}
