// Stand-in for CZXing (me.devilsen:czxing, not served): image decoding is handed on to ZXing core; the camera
// preview is a device and is not rebuilt (opening it reports onOpenCameraError).
package me.devilsen.czxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** The scan frame drawn over the preview, with the notice text under it. */
public class ScanBoxView extends View {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int boxTopOffset;
    private int flashLightOnDrawable;
    private int flashLightOffDrawable;
    private String flashLightOnText;
    private String flashLightOffText;
    private String scanNoticeText;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        boxPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Moves the box down (positive) or up (negative) from the centre, in pixels. */
    public void setBoxTopOffset(int offset) {
        this.boxTopOffset = offset;
        invalidate();
    }

    public void setFlashLightOnDrawable(int resId) {
        this.flashLightOnDrawable = resId;
    }

    public void setFlashLightOffDrawable(int resId) {
        this.flashLightOffDrawable = resId;
    }

    public void setFlashLightOnText(String text) {
        this.flashLightOnText = text;
    }

    public void setFlashLightOffText(String text) {
        this.flashLightOffText = text;
    }

    public void setScanNoticeText(String text) {
        this.scanNoticeText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2 + boxTopOffset;
        canvas.drawRect(left, top, left + side, top + side, boxPaint);
        if (scanNoticeText != null) {
            canvas.drawText(scanNoticeText, w / 2f, top + side + textPaint.getTextSize() * 2, textPaint);
        }
    }
}
