/*
 * Shows one picture fitted to the view and keeps every edit in picture pixel coordinates, so edits
 * stay put when the view size or rotation changes. matrix maps picture to view and inverse maps
 * touches back; touches in DOODLE or MOSAIC append Stroke paths, while in NONE they drag the
 * topmost text sticker. drawEdits is shared by onDraw, which draws through matrix, and saveBitmap,
 * which draws at scale 1, so the saved picture holds the same layers as the screen. setImageBitmap
 * clears all edits and the rotation, so it must come before editing.
 */
package com.elronor.gallery.view.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas of the image editor. Shows one picture fitted to the view and keeps the edits in picture
 * coordinates: doodle strokes, mosaic strokes, text stickers and a quarter-turn rotation.
 * saveBitmap renders them onto a copy of the picture at its full size.
 */
public class IMGView extends View {

    public enum Mode {
        /**
         * No drawing; text stickers can be dragged.
         */
        NONE,
        DOODLE,
        /**
         * Strokes in this mode reveal the pixelated copy of the picture instead of a colour.
         */
        MOSAIC
    }

    private static final float DOODLE_WIDTH_DP = 4f;
    /**
     * Both widths are screen dp; each is turned into picture pixels when its stroke starts.
     */
    private static final float MOSAIC_WIDTH_DP = 24f;
    /**
     * Cell side in picture pixels: a 1024x768 picture shrinks to 32x24 and is scaled back up, so
     * each cell covers 32x32 pixels.
     */
    private static final int MOSAIC_BLOCK = 32;

    /**
     * Path points and width are in picture pixels, so the stroke scales with the picture on
     * screen.
     */
    private static class Stroke {
        final Path path = new Path();
        final int color;
        final boolean mosaic;
        final float width;

        Stroke(int color, boolean mosaic, float width) {
            this.color = color;
            this.mosaic = mosaic;
            this.width = width;
        }
    }

    /**
     * x is the horizontal centre of the text, because textPaint is centre aligned, and y is its
     * baseline, in picture pixels.
     */
    private static class Sticker {
        final String text;
        final int color;
        float x;
        float y;

        Sticker(String text, int color, float x, float y) {
            this.text = text;
            this.color = color;
            this.x = x;
            this.y = y;
        }
    }

    private Bitmap bitmap;
    private Bitmap mosaicBitmap;
    private Mode mode = Mode.NONE;
    private int penColor = Color.RED;
    /**
     * Degrees clockwise; rotate and setImageRotation keep it within 0 to 359.
     */
    private int rotation;

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Stroke being drawn or sticker being dragged; both are null between gestures.
     */
    private Stroke current;
    private Sticker dragging;
    private float lastX;
    private float lastY;

    private final Matrix matrix = new Matrix();
    /**
     * View to picture mapping, used to turn touch points into picture pixels.
     */
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The mosaic copy has the picture's size, so a stroke shader reads it at the same
        // coordinates.
        this.mosaicBitmap = bitmap == null ? null : makeMosaic(bitmap);
        strokes.clear();
        stickers.clear();
        rotation = 0;
        updateMatrix();
        invalidate();
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.NONE : mode;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    /**
     * Removes the last stroke of the current mode (of any mode when none is chosen).
     */
    public void undo() {
        for (int i = strokes.size() - 1; i >= 0; i--) {
            Stroke stroke = strokes.get(i);
            // With mode MOSAIC and strokes [doodle, mosaic, doodle], the mosaic stroke at index 1
            // is removed; stickers are never removed here.
            if (mode == Mode.NONE || stroke.mosaic == (mode == Mode.MOSAIC)) {
                strokes.remove(i);
                invalidate();
                return;
            }
        }
    }

    /**
     * Turns the picture a quarter turn clockwise.
     */
    public void rotate() {
        // 270 becomes 0.
        rotation = (rotation + 90) % 360;
        updateMatrix();
        invalidate();
    }

    public int getImageRotation() {
        return rotation;
    }

    public void setImageRotation(int rotation) {
        // Folds any value into 0 to 359: -90 becomes 270 and 450 becomes 90.
        this.rotation = ((rotation % 360) + 360) % 360;
        updateMatrix();
        invalidate();
    }

    /**
     * Adds a text sticker in the middle of the picture.
     */
    public void addText(String text, int color) {
        if (bitmap == null || text == null || text.trim().isEmpty()) {
            return;
        }
        // Placed at the picture's centre in picture pixels, so it lands in the middle whatever the
        // rotation.
        stickers.add(new Sticker(text, color, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f));
        invalidate();
    }

    private static Bitmap makeMosaic(Bitmap source) {
        // At least 1 cell per side, so a picture smaller than one block still scales.
        int w = Math.max(1, source.getWidth() / MOSAIC_BLOCK);
        int h = Math.max(1, source.getHeight() / MOSAIC_BLOCK);
        // No filtering, so each cell becomes a flat block of colour instead of a blur.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        // createScaledBitmap may return its input; only a distinct small bitmap is recycled.
        if (small != mosaic) {
            small.recycle();
        }
        return mosaic;
    }

    private float textSize() {
        // Text height follows the picture: a 2048 pixel long side gives about 113.8 pixels.
        return bitmap == null ? 0 : Math.max(bitmap.getWidth(), bitmap.getHeight()) / 18f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        boolean turned = rotation == 90 || rotation == 270;
        float shownW = turned ? bh : bw;
        float shownH = turned ? bw : bh;
        // A 1000x500 picture at 90 degrees in a 1080x1920 view shows as 500x1000, so scale is
        // min(2.16, 1.92) = 1.92.
        float scale = Math.min(getWidth() / shownW, getHeight() / shownH);
        // Centre the picture on the origin, turn it about that centre, scale it, then move it to
        // the view's centre; another order would turn or scale about a corner.
        matrix.postTranslate(-bw / 2f, -bh / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        matrix.invert(inverse);
    }

    private float viewScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // At 90 or 270 degrees MSCALE_X is 0 and the skew entry carries the scale, so the
        // hypotenuse gives it at any quarter turn.
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        return scale == 0 ? 1 : scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        drawEdits(canvas);
        canvas.restore();
    }

    /**
     * Draws the picture and the edits in picture coordinates.
     */
    private void drawEdits(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The layer is bounded to the picture, so stroke parts outside the picture are not drawn.
        int layer = canvas.saveLayer(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        for (Stroke stroke : strokes) {
            strokePaint.setStrokeWidth(stroke.width);
            if (stroke.mosaic && mosaicBitmap != null) {
                // The shader paints mosaic pixels at the stroke's own picture coordinates, so
                // painting uncovers the mosaic beneath; the opaque black only supplies the alpha.
                strokePaint.setShader(new BitmapShader(mosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                strokePaint.setColor(Color.BLACK);
            } else {
                strokePaint.setShader(null);
                strokePaint.setColor(stroke.color);
            }
            canvas.drawPath(stroke.path, strokePaint);
        }
        strokePaint.setShader(null);
        canvas.restoreToCount(layer);
        // Stickers are drawn after the stroke layer, so they always sit on top of strokes.
        textPaint.setTextSize(textSize());
        for (Sticker sticker : stickers) {
            textPaint.setColor(sticker.color);
            canvas.drawText(sticker.text, sticker.x, sticker.y, textPaint);
        }
    }

    private Sticker stickerAt(float x, float y) {
        float size = textSize();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            float half = textPaint.measureText(sticker.text) / 2f;
            // The hit box spans the text width around x and runs from one text size above the
            // baseline to a third below; the loop runs from the end, so the last added sticker,
            // drawn on top, wins.
            if (x >= sticker.x - half && x <= sticker.x + half && y >= sticker.y - size && y <= sticker.y + size / 3f) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                if (mode == Mode.NONE) {
                    // measureText in stickerAt reads textPaint, so its size is set here in case no
                    // draw has set it yet.
                    textPaint.setTextSize(textSize());
                    dragging = stickerAt(x, y);
                    // Returning false when no sticker is hit means the view gets no more events of
                    // this gesture.
                    return dragging != null;
                }
                float density = getResources().getDisplayMetrics().density;
                // With density 3 and view scale 0.5, a doodle is 4 * 3 / 0.5 = 24 picture pixels
                // wide, which shows as 12 screen pixels, that is 4dp.
                float width = (mode == Mode.MOSAIC ? MOSAIC_WIDTH_DP : DOODLE_WIDTH_DP) * density / viewScale();
                current = new Stroke(penColor, mode == Mode.MOSAIC, width);
                current.path.moveTo(x, y);
                strokes.add(current);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    dragging.x += x - lastX;
                    dragging.y += y - lastY;
                } else if (current != null) {
                    // The previous point is the control point and the midpoint is the end, which
                    // smooths the line between touch samples.
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // Ends the path at the real lift point, which the midpoint curves stop short
                    // of.
                    current.path.lineTo(x, y);
                }
                current = null;
                dragging = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * The picture with every edit, at the picture's own size and turned by the rotation.
     */
    public Bitmap saveBitmap() {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Drawn without the view matrix, so at the picture's own pixel size.
        drawEdits(canvas);
        if (rotation == 0) {
            return out;
        }
        Matrix turn = new Matrix();
        turn.postRotate(rotation);
        // A 90 or 270 degree turn gives a bitmap with width and height swapped.
        Bitmap turned = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), turn, true);
        if (turned != out) {
            out.recycle();
        }
        return turned;
    }
}
