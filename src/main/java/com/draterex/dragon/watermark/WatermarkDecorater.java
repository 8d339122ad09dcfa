/*
 * Draws watermark decorations onto a canvas: text through a wrapped StaticLayout, and images from
 * a downloaded file. For each decoration, ParamsComputer turns the canvas size and the content
 * size into a destination rect at the decoration's position. Image files are fetched through Glide
 * and decoded through the compression task, both with blocking calls, so drawing happens on the
 * caller's thread. One TextPaint is shared by all text drawing, so settings from one call carry
 * into the next.
 */
package com.draterex.dragon.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.draterex.dragon.luban.BitmapDecorater;
import com.draterex.dragon.luban.CompressTask;
import com.draterex.dragon.luban.Compresser;
import com.draterex.dragon.luban.SimpleCompressListener;
import com.draterex.dragon.utils.BitmapUtil;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.util.List;

public class WatermarkDecorater implements BitmapDecorater<WatermarkDecoration> {
    /**
     * Reused across calls; color and size are set for each text, while antialias, typeface and
     * shadow stay set after the first text.
     */
    private TextPaint mTextPaint = new TextPaint();


    @Override
    public void decorateBitmap(Canvas canvas, List<WatermarkDecoration> decorations) {
        if (decorations != null) {
            for (WatermarkDecoration decoration: decorations) {
                // Types other than TYPE_BITMAP and TYPE_TEXT are skipped; the casts rely on the
                // factory creating the matching subclass for each type.
                if(decoration.getType()  == WatermarkDecoration.TYPE_BITMAP){
                    drawBitmap(canvas,(BitmapWatermarkDecoration) decoration);
                }else if (decoration.getType() == WatermarkDecoration.TYPE_TEXT){
                    drawText(canvas,(TextWatermarkDecoration) decoration);
                }
            }
        }
    }

    /**
     *  加水印内容信息
     *
     */
    private void drawText(Canvas canvas,TextWatermarkDecoration decoration) {
        String text = decoration.getContent();
        int position = decoration.getPosition();
        // Null or empty text draws nothing.
        if (!TextUtils.isEmpty(text)) {
            int size = decoration.getSize(canvas.getWidth());
            Rect rect = new Rect();

            mTextPaint.setColor(decoration.getColor() != -1 ? decoration.getColor() : Color.WHITE);
            // 字体大小最小为1
            size = size == 0 ? 1 : size;
            mTextPaint.setTextSize(size);
            //字符长度
            int length = text.toString().trim().length();
            mTextPaint.getTextBounds(text, 0, length, rect);
            Layout.Alignment alignment;
            // Positions 1 and 2 are on the left and align left, 5 centres, and 3, 4 and any other
            // position align to the opposite edge.
            switch (position) {
                case 1:
                case 2:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case 5:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                default:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
            }
            //计算文字宽度，最多为画布宽度的一半
            StaticLayout staticLayout = new StaticLayout(text, mTextPaint
                    , (int) Math.min(rect.width()*1.0f/length*(length + 1), canvas.getWidth() / 2), alignment,
                    1.0f, 0.0f,true);

            mTextPaint.setAntiAlias(true);  //设置抗锯齿
            mTextPaint.setTypeface(Typeface.DEFAULT);

            // Draws a black shadow 3 px below the glyphs with a 2 px blur radius.
            mTextPaint.setShadowLayer(2.0f, 0.0f, 3.0f, Color.BLACK);
            // The layout width is the measured text width plus one average character: 4 characters
            // 200 px wide give 250, capped at half the canvas width so that longer text wraps onto
            // more lines.
            int width = staticLayout.getWidth();
            int height = staticLayout.getHeight();

            // TYPE_TEXT skips the size reduction, so only the margin applies and the layout keeps
            // its own size.
            ParamsComputer paramsComputer = new ParamsComputer(canvas.getWidth(), canvas.getHeight(),
                    width, height, WatermarkDecoration.TYPE_TEXT);

            Rect dstRect = paramsComputer.getRect(decoration.getPosition());
            // A zero-size layout is not drawn.
            if (width > 0 && height > 0) {
                canvas.save();
                // The layout draws from its own origin, so the canvas is moved to the rect corner;
                // save and restore keep that shift from reaching later decorations.
                canvas.translate(dstRect.left, dstRect.top);
                staticLayout.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * 加水印图片信息
     *
     * @param canvas
     * @param decoration
     */
    private void drawBitmap(Canvas canvas,BitmapWatermarkDecoration decoration) {
        // A null file, from a failed download, skips the image.
        File file = getFile(decoration.getContent());
        if (file != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header, giving outWidth and outHeight without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (file.exists()) {
                //outHeight / outWidth 文件的宽和尺寸
                ParamsComputer paramsComputer = new ParamsComputer(canvas.getWidth(), canvas.getHeight(),
                        options.outWidth, options.outHeight, WatermarkDecoration.TYPE_BITMAP);

                // The bitmap rect is shrunk to fit within about 2/5 of the canvas on each side and
                // keeps the file's aspect ratio.
                final Rect dstRect = paramsComputer.getRect(decoration.getPosition());
                sampleToBitmapSync(file, new SimpleCompressListener() {
                    @Override
                    public Bitmap onBitmap(Bitmap bitmap) {

                        // Detail type 6 beans are drawn as a circular crop; every bitmap is
                        // stretched into dstRect.
                        if (decoration.getDetailType() == 6){
                            canvas.drawBitmap(BitmapUtil.getCircleBitmap(bitmap),null,dstRect,null);
                        } else {
                            canvas.drawBitmap(bitmap, null, dstRect, null);
                        }
                        return null;
                    }
                });
            }
        }
    }

    private void sampleToBitmapSync(File file, SimpleCompressListener listener) {
        // A file that no longer exists is skipped without calling the listener.
        if (file.exists()) {
            CompressTask task = CompressTask.with(file.getAbsolutePath(), null)
                    .setFocusAlpha(true)
                    .isSync(true)
                    .setListener(listener)
                    .build();
            Compresser.getInstance().compressSingleSync(task);
        }
    }

    private File getFile(String url) {
        File file = null;
        try {
            // get() blocks until Glide has the original-size file.
            file = Glide.with(WgApp.app.getApp()).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            // Any failure is printed and turns into a null file.
            e.printStackTrace();
        }
        return file;
    }

}
