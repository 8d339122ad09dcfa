/*
 * Builds watermark overlays and photo collages as Android bitmaps. createBitmaps turns a list of
 * watermark beans, or the stored watermark code, into image files. It caches them in a temp
 * download folder, keyed by positions 1 to 5. drawAll then copies a source photo and stamps each
 * cached file at a corner or the centre through the createWaterMask helpers, which shrink
 * oversized overlays and recycle them after drawing. genJigsawBitmap lays several photos on one
 * canvas by walking tile sizes read from an asset JSON around the canvas edge, then saves the
 * result as a JPEG; the other helpers render text, make round thumbnails and write timestamp-named
 * files.
 */
package com.draterex.dragon.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.JigsawLayoutEntity;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.common.Utils;
import com.elronor.wgfile.WgFileSave;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Holds only static helpers; the one shared lock is the class object itself, taken by
 * createBitmaps.
 */
public class ImageUtils {

    /**
     * Draws the overlay centred on the canvas, shrunk if needed, then recycles it, so the caller's
     * bitmap must not be used afterwards. Example on a 1080x1920 canvas: the caps are
     * (1080-2*54)/2.5 = 388 and (1920-2*96)/2.5 = 691. A 776x200 overlay gets ratio min(0.5,
     * 3.455) = 0.5, becomes 388x100, and lands at x=(1080-388)/2=346, y=(1920-100)/2=910.
     */
    private static Canvas createWaterMaskBitmapCenter(Canvas canvas, Bitmap bitmap, Paint paint) {
        if (bitmap==null){
            return canvas;
        }
        int imgwidth = bitmap.getWidth();
        int imgheight = bitmap.getHeight();
        // The cap is the canvas size minus a 5% margin on each side, divided by 2.5, so an overlay
        // never exceeds about 36% of either dimension; the inner cast floors the margin before it
        // is doubled.
        int maxWidth = (int) ((canvas.getWidth()-(int)(canvas.getWidth()*0.05)*2)*1.0f/2.5);
        int maxHeight = (int) ((canvas.getHeight()-(int)(canvas.getHeight()*0.05)*2)*1.0f/2.5);
        //如果高度过宽需要缩小
        if (imgwidth>maxWidth||imgheight>maxHeight){
            float widthRatio = maxWidth*1.0f/imgwidth;
            float heightRatio = maxHeight*1.0f/imgheight;
            // Taking the smaller ratio keeps the aspect ratio and fits both caps; overlays already
            // inside both caps are drawn at native size and never enlarged.
            float ratio = Math.min(widthRatio,heightRatio);
            imgwidth = (int) (imgwidth*ratio);
            imgheight = (int) (imgheight*ratio );
        }
        int x = (canvas.getWidth() - imgwidth) / 2;
        int y = (canvas.getHeight() - imgheight) / 2;

        Rect dstRect = new Rect(x, y, imgwidth + x, imgheight + y);
        // A null source rect draws the whole bitmap scaled into dstRect.
        canvas.drawBitmap(bitmap, null, dstRect, paint);
        recycleBitmap(bitmap);
        return canvas;
    }
    /**
     * Same scaling as the centred version, but (x, y) is the overlay's top-left corner, so both
     * insets are measured from the canvas origin.
     */
    private static Canvas createWaterMaskBitmapAtTopLeft(Canvas canvas, Bitmap bitmap,int x, int y, Paint paint) {
        if (bitmap==null){
            return canvas;
        }
        int imgwidth = bitmap.getWidth();
        int imgheight = bitmap.getHeight();
        int maxWidth = (int) ((canvas.getWidth()-(int)(canvas.getWidth()*0.05)*2)*1.0f/2.5);
        int maxHeight = (int) ((canvas.getHeight()-(int)(canvas.getHeight()*0.05)*2)*1.0f/2.5);
        //如果高度过宽需要缩小
        if (imgwidth>maxWidth||imgheight>maxHeight){
            float widthRatio = maxWidth*1.0f/imgwidth;
            float heightRatio = maxHeight*1.0f/imgheight;
            float ratio = Math.min(widthRatio,heightRatio);
            imgwidth = (int) (imgwidth*ratio);
            imgheight = (int) (imgheight*ratio );
        }
        Rect dstRect = new Rect(x, y, imgwidth + x, imgheight + y);
        canvas.drawBitmap(bitmap, null, dstRect, paint);
        recycleBitmap(bitmap);
        return canvas;
    }
    private static Canvas createWaterMaskBitmapAtTopRight(Canvas canvas, Bitmap bitmap,int x, int y, Paint paint) {
        if (bitmap==null){
            return canvas;
        }
        int imgwidth = bitmap.getWidth();
        int imgheight = bitmap.getHeight();
        int maxWidth = (int) ((canvas.getWidth()-(int)(canvas.getWidth()*0.05)*2)*1.0f/2.5);
        int maxHeight = (int) ((canvas.getHeight()-(int)(canvas.getHeight()*0.05)*2)*1.0f/2.5);
        //如果高度过宽需要缩小
        if (imgwidth>maxWidth||imgheight>maxHeight){
            float widthRatio = maxWidth*1.0f/imgwidth;
            float heightRatio = maxHeight*1.0f/imgheight;
            float ratio = Math.min(widthRatio,heightRatio);
            imgwidth = (int) (imgwidth*ratio);
            imgheight = (int) (imgheight*ratio );
        }

        // Here x is an inset from the right edge: the overlay's right side sits x pixels in from
        // the canvas width, and its left edge is found by subtracting the scaled width.
        int right = (canvas.getWidth() - x);

        Rect dstRect = new Rect(right-imgwidth, y, right, imgheight + y);
        canvas.drawBitmap(bitmap, null, dstRect, paint);
        recycleBitmap(bitmap);
        return canvas;
    }
    /**
     * Mirror of the top-left placement: x is the left inset and y is an inset from the bottom
     * edge.
     */
    private static Canvas createWaterMaskBitmapAtBottomLeft(Canvas canvas,Bitmap bitmap ,int x, int y, Paint paint) {
        if (bitmap==null){
            return canvas;
        }
        int imgwidth = bitmap.getWidth();
        int imgheight = bitmap.getHeight();
        int maxWidth = (int) ((canvas.getWidth()-(int)(canvas.getWidth()*0.05)*2)*1.0f/2.5);
        int maxHeight = (int) ((canvas.getHeight()-(int)(canvas.getHeight()*0.05)*2)*1.0f/2.5);
        //如果高度过宽需要缩小
        if (imgwidth>maxWidth||imgheight>maxHeight){
            float widthRatio = maxWidth*1.0f/imgwidth;
            float heightRatio = maxHeight*1.0f/imgheight;
            float ratio = Math.min(widthRatio,heightRatio);
            imgwidth = (int) (imgwidth*ratio);
            imgheight = (int) (imgheight*ratio );
        }
        // bottom is y pixels up from the canvas height; the overlay's top is bottom minus its
        // scaled height, so the overlay grows upward from the margin.
        int bottom = (canvas.getHeight() - y);

        Rect dstRect = new Rect(x, bottom-imgheight, imgwidth + x, bottom);
        canvas.drawBitmap(bitmap, null, dstRect, paint);
        recycleBitmap(bitmap);
        return canvas;
    }
    /**
     * Both insets are measured from the far edges, anchoring the overlay's bottom-right corner at
     * (width-x, height-y).
     */
    private static Canvas createWaterMaskBitmapAtBottomRight(Canvas canvas, Bitmap bitmap,int x, int y, Paint paint) {
        if (bitmap==null){
            return canvas;
        }
        int imgwidth = bitmap.getWidth();
        int imgheight = bitmap.getHeight();
        int maxWidth = (int) ((canvas.getWidth()-(int)(canvas.getWidth()*0.05)*2)*1.0f/2.5);
        int maxHeight = (int) ((canvas.getHeight()-(int)(canvas.getHeight()*0.05)*2)*1.0f/2.5);
        //如果高度过宽需要缩小
        if (imgwidth>maxWidth||imgheight>maxHeight){
            float widthRatio = maxWidth*1.0f/imgwidth;
            float heightRatio = maxHeight*1.0f/imgheight;
            float ratio = Math.min(widthRatio,heightRatio);
            imgwidth = (int) (imgwidth*ratio);
            imgheight = (int) (imgheight*ratio );
        }

        int right = (canvas.getWidth() - x);
        int bottom = (canvas.getHeight() - y);

        Rect dstRect = new Rect(right-imgwidth, bottom-imgheight, right, bottom);
        canvas.drawBitmap(bitmap, null, dstRect, paint);
        recycleBitmap(bitmap);
        return canvas;
    }
    /**
     * 从四角/中间添加到图片中
     * <p>
     * x    定位基于的x轴
     * <p>
     * y    定位基于的y轴
     *
     * @param canvas 原图
     * @param bitmap 水印图片
     * @param paint  画笔
     */
    public static Canvas createWaterMaskLeftTop(Canvas canvas, Bitmap bitmap,int x, int y, Paint paint) {
        // The public entry points only forward to the private placement helpers; each one still
        // recycles the overlay bitmap it is given.
        return createWaterMaskBitmapAtTopLeft(canvas, bitmap, x, y, paint);
    }
    public static Canvas createWaterMaskRightTop(Canvas canvas, Bitmap bitmap, int x,  int y,  Paint paint) {
        return createWaterMaskBitmapAtTopRight(canvas, bitmap, x, y, paint);
    }
    public static Canvas createWaterMaskLeftBottom(Canvas canvas,int height, Bitmap bitmap, int x,  int y,  Paint paint) {
        return createWaterMaskBitmapAtBottomLeft(canvas,bitmap, x, y, paint);
    }
    public static Canvas createWaterMaskRightBottom(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
        return createWaterMaskBitmapAtBottomRight(canvas, bitmap, x, y, paint);
    }
    public static Canvas createWaterMaskCenter(Canvas canvas, Bitmap bitmap, Paint paint) {
        return createWaterMaskBitmapCenter(canvas, bitmap, paint);
    }

    /**
     * Converts density-independent pixels using the display density and adds 0.5 before truncation
     * so the result rounds to nearest; for example 16dp at density 2.75 gives 44.0+0.5, which
     * truncates to 44.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 生成文字图片
     * @param width --- 图片宽度
     * @param height --- 图片高度
     * @param msg ---文字
     * @param colour ---颜色值
     * @param pos ---图片位置
     */
    public static Bitmap genTextBitmap(int width , int height , String msg , int colour , int pos) {
        // Null or empty text returns null without drawing; callers treat a null result as no file
        // written.
        if (!TextUtils.isEmpty(msg)){
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(colour);
            int size_v;
            // With the global watermark on, position 1 is forced to the smallest level so the
            // watermark code text stays small; otherwise the level comes from a per-position
            // preference that defaults to 1.
            if (WgFileSave.isOpenWaterMark() && pos == 1) {
                size_v = 0;
            } else {
                size_v = PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "key_save_text_size_prefix_" + pos, 1);
            }
            double textSizePercent = 0.05;
            // Levels 0, 1 and 2 map to 3.5%, 5% and 7.5% of the width; any other stored level
            // keeps the 5% default. At width 1080 they give text sizes 37, 54 and 81.
            switch (size_v){
                case 0 :
                    textSizePercent = 0.035;
                    break;
                case 1:
                    textSizePercent = 0.05;
                    break;
                case 2:
                    textSizePercent = 0.075;
                    break;
            }
            int textSixe = (int) (width*textSizePercent);
            // A very narrow width could truncate the size to 0, so 1 is used as the floor.
            paint.setTextSize(textSixe==0?1:textSixe);
            Rect rect = new Rect();
            // Bounds are measured over the trimmed length, which is also the divisor for the
            // average glyph width below.
            int length = msg.trim().length();
            paint.getTextBounds(msg, 0, length, rect);
            // 创建文本的layout
            Layout.Alignment alignment=Layout.Alignment.ALIGN_OPPOSITE;
            // Positions 1 and 2 (left side) align text to the start and 5 (centre) centres it. The
            // rest (right side) align to the opposite edge, so text hugs the side it is placed on.
            if (pos==1||pos==2){
                alignment=Layout.Alignment.ALIGN_NORMAL;
            }else if(pos==5){
                alignment=Layout.Alignment.ALIGN_CENTER;
            }
            // The wrap width is the average glyph width times one extra character, capped at half
            // the target width. Example: 10 characters measuring 300 px give 30*11 = 330, below
            // 540 for width 1080, so short text stays on one line and long text wraps within 540.
            StaticLayout layout = new StaticLayout(msg, paint,(int) Math.min((rect.width()*1.0f/length)*(length+1),width/2), alignment, 1.0F, 0.0F, true);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setShadowLayer(2.0f, 0.0f, 3.0f, Color.BLACK);
            int mWidth = layout.getWidth();
            int mHeight = layout.getHeight();
            // 创建ARGB_8888的Bitmap对象大小为上面计算出来的样子
            if (mWidth>0&&mHeight>0) {
                Bitmap b = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                layout.draw(canvas);
                return b;
            }
        }
        return null;
    }

    /**
     * Returns a map from position (1 to 5) to a file path inside the temp folder. Type 1 produces
     * only the watermark code text, types 2 and 3 both go through parseDraw for every bean, and
     * other types return an empty map.
     */
    public static HashMap<Integer, String> createBitmaps(Bitmap recodeBitmap,List<WatermarkBean> watermarkBeans, String tempDir, int type){
        HashMap<Integer, String> watermarkBitmaps = new HashMap<>();
        // The class-wide lock serialises calls, since each call may check for and write the same
        // cached files in the shared temp folder.
        synchronized (ImageUtils.class) {
            int h = recodeBitmap.getHeight();
            int w = recodeBitmap.getWidth();
            Bitmap bitmap;
            String waterMarkCode = PrefsUtils.loadPrefString(BaseActivity.topActivity(), "waterMarkCode", "");
            // mkdir creates only the last directory level, so the download folder itself must
            // already exist.
            String path = FileUtil.getAppDir(DirType.downloadWSXC)+"/"+tempDir;
            File smallDir = new File(path);
            if (!smallDir.exists()) {
                smallDir.mkdir();
            }
            switch (type) {
                case 1:
                    //生成背景水印图片
                    if (WgFileSave.isOpenWaterMark()){
                        // The text is rendered at a fixed 1080 reference width whatever the photo
                        // size; drawAll later rescales the file to the canvas caps.
                        bitmap = genTextBitmap(1080,1080, waterMarkCode,Color.WHITE,1);
                        if (bitmap!=null) {
                            path = path+"/"+"1.png";
                            // An existing 1.png is reused as is, so a changed watermark code shows
                            // up only once that file is gone.
                            if (!new File(path).exists()) {
                                Utils.saveBitmapToFile(path, bitmap, Bitmap.CompressFormat.PNG, 100);
                            }
                            watermarkBitmaps.put(1 , path);
                        }
                    }
                    break;
                case 2:
                    // Load and interrupt failures are only printed; entries added before the
                    // failure are still returned.
                    try {
                        parseDraw(watermarkBeans, watermarkBitmaps, w, h, path);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        parseDraw(watermarkBeans, watermarkBitmaps, w, h, path);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
            return watermarkBitmaps;
    }

    /**
     * Fills the map with cached overlay files, one per bean position, named by position inside
     * path. Position 1 is held back until after the loop because, with the global watermark on,
     * slot 1 goes to the watermark code text instead of that bean. A file that already exists is
     * reused without reloading, so cache files are keyed only by position, not by content.
     */
    private static void parseDraw(List<WatermarkBean> watermarkBeans, HashMap<Integer, String> WatermarkBitmaps, int w, int h, String path) throws InterruptedException, ExecutionException {
        Bitmap bitmap;
        String pathTmp;
        WatermarkBean watermarkBean = null;
        // Null beans are skipped. A later bean with the same position overwrites the earlier map
        // entry and reuses its cached file.
        for (int i = 0 ; i < watermarkBeans.size() ; i ++){
            WatermarkBean vo = watermarkBeans.get(i);
            if (vo != null){
                //左上角水印留到最后处理
                if (vo.position == 1){
                    watermarkBean = vo;
                    continue;
                }
                // Types 2 and 6 are images fetched through Glide; every other type is treated as
                // text.
                switch (vo.type){
                    case 2:
                    case 6:
                        //下载图片
                        pathTmp = path+"/"+vo.position+(!TextUtils.isEmpty(vo.content)&&vo.content.endsWith(".png")?".png":".jpg");
                        if (!new File(pathTmp).exists()){
                            // The Glide future blocks until the image is loaded at its original
                            // size, so this must run off the main thread. A type 6 bean with no
                            // content falls back to the bundled default drawable.
                            bitmap = Glide.with(DragonApplication.getInstance()).asBitmap().load(vo.type==6&&(vo.content==null||TextUtils.isEmpty(vo.content))?R.drawable.default_minicode:vo.content).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                            if (vo.type==6){
                                // Type 6 images are saved as round PNG thumbnails made by
                                // getCircleBitmap.
                                Utils.saveBitmapToFile(pathTmp,getCircleBitmap(bitmap), Bitmap.CompressFormat.PNG, 100);
                            }else {
                                Utils.saveBitmapToFile(pathTmp,bitmap, TextUtils.isEmpty(vo.content)||!vo.content.endsWith(".png")?
                                        Bitmap.CompressFormat.JPEG:Bitmap.CompressFormat.PNG, 100);
                            }
                        }
                        // Image entries are recorded whether or not the save produced a file.
                        WatermarkBitmaps.put(vo.position , pathTmp);
                        break;
                    default:
                        //生成文字图片
                        pathTmp = path+"/"+vo.position+".png";
                        File tempFile = new File(pathTmp);
                        if (!tempFile.exists()){
                            // A non-empty bean colour string goes through Color.parseColor, which
                            // throws on an unparseable value; an empty one falls back to white.
                            bitmap = ImageUtils.genTextBitmap(1080 , 1080 , vo.content , !TextUtils.isEmpty(vo.color)?Color.parseColor(vo.color):Color.WHITE , vo.position);
                            if (bitmap!=null) {
                                Utils.saveBitmapToFile(pathTmp, bitmap, Bitmap.CompressFormat.PNG, 100);
                            }
                        }
                        // Text entries are recorded only when the file now exists, so empty text,
                        // which genTextBitmap turns into null, leaves that position out of the
                        // map.
                        if (tempFile.exists()){
                            WatermarkBitmaps.put(vo.position , pathTmp);
                        }
                        break;
                }
            }
        }

        if (watermarkBean != null){
            //如果有水印的话 不去下载相同的背景
            if (WgFileSave.isOpenWaterMark()){
                pathTmp = path+"/"+1+".png";
                File tempFile = new File(pathTmp);
                if (!tempFile.exists()){
                    bitmap = ImageUtils.genTextBitmap(1080,1080, PrefsUtils.loadPrefString(BaseActivity.topActivity(), "waterMarkCode", ""),Color.WHITE,1);
                    if (bitmap!=null) {
                        Utils.saveBitmapToFile(pathTmp, bitmap, Bitmap.CompressFormat.PNG, 100);
                    }
                }
                if (tempFile.exists()){
                    WatermarkBitmaps.put(watermarkBean.position , pathTmp);
                }
            }else{
                // Without the watermark, the deferred bean is handled like the others but always
                // written to a file named 1, which matches its position since only position-1
                // beans are deferred.
                switch (watermarkBean.type){
                    case 2:
                    case 6:
                        pathTmp = path+"/"+1+(!TextUtils.isEmpty(watermarkBean.content)&&watermarkBean.content.endsWith(".png")?".png":".jpg");
                        if (!new File(pathTmp).exists()){
                            bitmap = Glide.with(DragonApplication.getInstance()).asBitmap().load(watermarkBean.type==6&&(watermarkBean.content==null||TextUtils.isEmpty(watermarkBean.content))?R.drawable.default_minicode:watermarkBean.content).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                            if (watermarkBean.type==6){
                                Utils.saveBitmapToFile(pathTmp,getCircleBitmap(bitmap), Bitmap.CompressFormat.PNG, 100);
                            }else {
                                Utils.saveBitmapToFile(pathTmp,bitmap, TextUtils.isEmpty(watermarkBean.content)||!watermarkBean.content.endsWith(".png")?
                                        Bitmap.CompressFormat.JPEG:Bitmap.CompressFormat.PNG, 100);
                            }
                        }
                        WatermarkBitmaps.put(watermarkBean.position , pathTmp);
                        break;
                    default:
                        //生成文字图片
                        pathTmp = path+"/"+1+".png";
                        File tempFile = new File(pathTmp);
                        if (!tempFile.exists()){
                            bitmap = ImageUtils.genTextBitmap(1080,1080, watermarkBean.content,  !TextUtils.isEmpty(watermarkBean.color)?Color.parseColor(watermarkBean.color):Color.WHITE,watermarkBean.position);
                            if (bitmap!=null) {
                                Utils.saveBitmapToFile(pathTmp, bitmap, Bitmap.CompressFormat.PNG, 100);
                            }
                        }
                        if (tempFile.exists()){
                            WatermarkBitmaps.put(1 , pathTmp);
                        }
                        break;
                }
            }

        }else{
            //生成默认背景水印图片
            if (WgFileSave.isOpenWaterMark()){
                pathTmp = path+"/"+1+".png";
                File tempFile = new File(pathTmp);
                if (!tempFile.exists()){
                    bitmap = ImageUtils.genTextBitmap(1080,1080, PrefsUtils.loadPrefString(BaseActivity.topActivity(), "waterMarkCode", ""),Color.WHITE,1);
                    if (bitmap!=null) {
                        Utils.saveBitmapToFile(pathTmp, bitmap, Bitmap.CompressFormat.PNG, 100);
                    }
                }
                if (tempFile.exists()){
                    WatermarkBitmaps.put(1 , pathTmp);
                }
            }
        }
    }

    /**
     * Returns a new ARGB_8888 copy of the photo with every overlay file drawn over it. The source
     * bitmap is recycled after the first draw, so the caller must not reuse it. Keys 1 to 5 select
     * top-left, bottom-left, top-right, bottom-right and centre; any other key is ignored.
     */
    public static Bitmap drawAll(HashMap<Integer, String> watermarkBitmaps,Bitmap bitmap) {
        Bitmap processedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(processedBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The draw filter turns on anti-aliasing and bitmap filtering for every draw on this
        // canvas, smoothing the downscaled overlays.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        //先绘制原图
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        //清空原图
        recycleBitmap(bitmap);
        //再绘制其他水印
        Iterator iterator = watermarkBitmaps.entrySet().iterator();

        // Entries are drawn in HashMap iteration order, which the map does not define, so where
        // two overlays overlap, the one drawn later covers the other.
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iterator.next();
            // Each file is decoded from disk as it is drawn; a file that fails to decode yields
            // null, which the placement helpers skip.
            if (entry.getValue() != null) {
                    // The inset is 2% of the canvas width on both axes, about 21 px for a
                    // 1080-wide photo, so vertical margins also follow the width.
                    switch (entry.getKey()){
                        case 1:
                            //左上角
                            canvas = ImageUtils.createWaterMaskLeftTop(
                                    canvas,
                                    BitmapFactory.decodeFile(entry.getValue()),
                                    (int) (canvas.getWidth() * 0.02),
                                    (int) (canvas.getWidth() * 0.02),
                                    paint);
                            break;
                        case 2:
                            //左下角
                            canvas = ImageUtils.createWaterMaskLeftBottom(
                                    canvas,bitmap.getHeight(),
                                    BitmapFactory.decodeFile(entry.getValue()),
                                    (int) (canvas.getWidth() * 0.02),
                                    (int) (canvas.getWidth() * 0.02),
                                    paint);
                            break;
                        case 3:
                            //右上角
                            canvas = ImageUtils.createWaterMaskRightTop(
                                    canvas,
                                    BitmapFactory.decodeFile(entry.getValue()),
                                    (int) (canvas.getWidth() * 0.02),
                                    (int) (canvas.getWidth() * 0.02),
                                    paint);
                            break;
                        case 4:
                            //右下角
                            canvas = ImageUtils.createWaterMaskRightBottom(
                                    canvas,
                                    BitmapFactory.decodeFile(entry.getValue()),
                                    (int) (canvas.getWidth() * 0.02),
                                    (int) (canvas.getWidth() * 0.02),
                                    paint);
                            break;
                        case 5:
                            //中间
                            canvas = ImageUtils.createWaterMaskCenter(
                                    canvas,
                                    BitmapFactory.decodeFile(entry.getValue()),
                                    paint);
                            break;
                    }
            }
        }
        canvas.save();
        canvas.restore();
        return processedBitmap;
    }

    /**
     * Guards against null and against recycling twice, since the placement helpers, drawAll and
     * the collage loop all recycle bitmaps they are handed.
     */
    private static void recycleBitmap(Bitmap bitmap){
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Composes the selected files onto one bitmapWidth x bitmapHeight canvas and saves it as a
     * JPEG named by the current time, returning that path. Tile sizes and the file order come from
     * jigsaw_layout.json for the number of files. Tiles are placed by a state machine in phase
     * that walks right along the top, down the right side, left along the bottom and back up,
     * turning when a tile no longer fits. The path is returned even if reading the asset failed
     * and nothing was saved.
     */
    public static String genJigsawBitmap(List<String> selectFiles,int bitmapWidth,int bitmapHeight) {
        String path =FileUtil.getAppDir(DirType.downloadWSXC)+"/"+System.currentTimeMillis()+".jpg";
        int currentHeight = bitmapHeight;
        int currentWidth = bitmapWidth;
        int totalSize = selectFiles.size();
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth , bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        int mCanvasWidth = mCanvas.getWidth();
        int mCanvasHeight = mCanvas.getHeight();
        try {
            //1.获取文件资源管理器
            AssetManager assetManager = DragonApplication.getInstance().getResources().getAssets();
            //2.通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("jigsaw_layout.json")));
            String line = "";
            String results = "";
            // Lines are concatenated without separators, which keeps the JSON valid.
            while ((line = bf.readLine()) != null) {
                results += line;
            }
            JigsawLayoutEntity jigsawListEntity = null;
            if (!TextUtils.isEmpty(results)){
                jigsawListEntity = GsonUtils.parseJSON(results,JigsawLayoutEntity.class);
            }
            // Each entry holds a width and a height as fractions of the canvas; the order list
            // maps each slot to the index of the file drawn in it.
            List<List<Double>> jigsawByCount = jigsawListEntity.getJigsawByCount(totalSize);
            List<Integer> jigsawOrderByCount = jigsawListEntity.getOrderByCount(totalSize);
            int phase = 1000;
            int xTemp = 0;//x轴
            int yTemp = 0;//y轴
            int xRecord = 0;//上个图的绘制左上角记录
            int yRecord = 0;
            int xLastRecord = 0;//上个图的绘制右下角记录
            int yLastRecord = 0;//上个图的绘制右下角记录
            for (int i = 0; i < totalSize; i++) {
                List<Double> jigsawSize = jigsawByCount.get(i);//拼图尺寸

                // A width of -1 means the middle third: for width 1080, (int)(1080*0.333) = 359,
                // so the tile is 1080 - 718 = 362 px, which absorbs the rounding so three columns
                // fill the width exactly.
                Double sampleW = jigsawSize.get(0)==-1?(currentWidth - (int) (currentWidth*0.333)*2):(currentWidth*jigsawSize.get(0));
                Double sampleH = currentHeight*jigsawSize.get(1);

                String filePath = selectFiles.get(i);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;//只解析边框大小
                BitmapFactory.decodeFile(filePath, opts);
                // The ratio of source size to tile size on each axis; the smaller one is used so
                // the decoded image still covers the tile on both axes.
                double xSize = opts.outWidth / sampleW * 1.0;
                double ySize = opts.outHeight / sampleH * 1.0;
                double scale = Math.min(xSize ,ySize);
                opts.inJustDecodeBounds = false;
                // inSampleSize truncates the ratio: a 4000x3000 source for a 362x640 tile gives
                // min(11.05, 4.69) = 4, decoding at 1000x750. Values below 1 decode at full size
                // and are upscaled below.
                opts.inSampleSize = (int) scale;
                Bitmap smallImage = BitmapFactory.decodeFile(selectFiles.get(jigsawOrderByCount.get(i)), opts);
                // A source smaller than its tile is enlarged by 1/scale so its relatively shorter
                // side matches the tile before cropping.
                if (scale < 1){
                    Matrix matrix = new Matrix();
                    float factor = 1.0f / (float) scale;
                    matrix.postScale(factor, factor);
                    Bitmap bm = Bitmap.createBitmap(smallImage, 0, 0, smallImage.getWidth(),
                            smallImage.getHeight(), matrix, true);
                    recycleBitmap(smallImage);
                    smallImage = bm;
                }
                //图片切割至指定尺寸
                int widthTemp = 0;
                int heightTemp = 0;
                // The crop offset centres the tile horizontally for images at least as wide as
                // tall, and vertically otherwise; the other axis starts at 0.
                if (smallImage.getWidth()>=smallImage.getHeight()){
                    widthTemp = (smallImage.getWidth()-sampleW.intValue())/2;
                }else {
                    heightTemp = (smallImage.getHeight() - sampleH.intValue())/2;
                }

                // Phase 1000 moves right, 2000 down, 3000 left and 4000 up. xTemp/yTemp is the
                // next drawing origin, and xRecord/yRecord with xLastRecord/yLastRecord keep the
                // last tile's top-left and bottom-right corners for aligning each turn.
                switch (phase){//绘制方向
                    case 1000:
                        //判断这张是否能放得下
                        //先向右
                        if (sampleW.intValue()+xTemp<=mCanvasWidth){
                            //能放得下
                            xRecord = xTemp;
                            yRecord = yTemp;
                            xLastRecord=xRecord+sampleW.intValue();//绘制右下坐标x
                            yLastRecord=yRecord+sampleH.intValue();//绘制右下坐标y
                            mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                    new Rect(xTemp, yTemp, xTemp+sampleW.intValue(), yTemp+sampleH.intValue()), null);
                            xTemp+=sampleW.intValue();
                        }else {
                            //向下
                            if (sampleH.intValue()+yTemp<=mCanvasHeight){
                                xTemp = xLastRecord-sampleW.intValue();
                                yRecord = yTemp+sampleH.intValue();
                                xLastRecord = xTemp+sampleW.intValue();//绘制右下坐标x
                                yLastRecord = yRecord+sampleH.intValue();//绘制右下坐标y
                                mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                        new Rect(xTemp, yRecord, xTemp+sampleW.intValue(), yRecord+sampleH.intValue()), null);
                                yTemp = yRecord+sampleH.intValue();
                                xRecord = xTemp;
                                phase = 2000;
                            }else{
                                //画不下了
                                phase = 2000;
                            }
                        }
                        break;
                    case 2000:
                        //判断这张是否能放得下
                        //先向下
                        if (sampleH.intValue()+yTemp<=mCanvasHeight){
                            //能放得下
                            xRecord = xTemp;
                            yRecord = yTemp;
                            xLastRecord=xRecord+sampleW.intValue();//绘制右下坐标x
                            yLastRecord=yRecord+sampleH.intValue();//绘制右下坐标y
                            mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                    new Rect(xTemp, yTemp, xTemp+sampleW.intValue(), yTemp+sampleH.intValue()), null);
                            yTemp+=sampleH.intValue();
                        }else {
                                //向左
                            if (xTemp>=0){
                                xTemp-=sampleW.intValue();
                                mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                        new Rect(xTemp, yLastRecord-sampleH.intValue(), xTemp+sampleW.intValue(), yLastRecord), null);
                                xLastRecord=xTemp+sampleW.intValue();//绘制右下坐标x
                                yLastRecord=yRecord+sampleH.intValue();//绘制右下坐标y
                                xRecord = xTemp;
                                yTemp = yRecord;
                                if (i+1<totalSize){
                                    xTemp-=(jigsawByCount.get(i+1).get(0)==-1?(currentWidth - (int) (currentWidth*0.333)*2):(currentWidth*jigsawSize.get(0)));
                                }
                                phase = 3000;
                            }else{
                                //画不下了
                                phase = 3000;
                            }
                        }
                        break;
                    case 3000:
                        //判断这张是否能放得下
                        if (xTemp>=0){
                            xRecord = xTemp;
                            yRecord = yTemp;
                            xLastRecord=xRecord+sampleW.intValue();//绘制右下坐标x
                            yLastRecord=yRecord+sampleH.intValue();//绘制右下坐标y
                            mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                    new Rect(xRecord, yLastRecord-sampleH.intValue(), xRecord+sampleW.intValue(), yLastRecord), null);
                            if (i+1<totalSize){
                                xTemp-=(jigsawByCount.get(i+1).get(0)==-1?(currentWidth - (int) (currentWidth*0.333)*2):(currentWidth*jigsawSize.get(0)));
                            }
                        }else{
                            //向上
                            if (yTemp-sampleH.intValue()>=0){
                                yTemp-=sampleH.intValue();
                                xTemp = xRecord;
                                yRecord = yTemp;
                                xLastRecord=xRecord+sampleW.intValue();//绘制右下坐标x
                                yLastRecord=yRecord+sampleH.intValue();//绘制右下坐标y
                                mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                        new Rect(xRecord, yRecord, xRecord+sampleW.intValue(), yRecord+sampleH.intValue()), null);
                                yTemp-=sampleH.intValue();
                            }
                            phase = 4000;
                        }
                        break;
                    case 4000:
                        //判断这张是否能放得下
                        if (yTemp-sampleH.intValue()>=0){
                            xRecord = xTemp;
                            yRecord = yTemp;
                            xLastRecord=xRecord+sampleW.intValue();//绘制右下坐标x
                            yLastRecord=yRecord+sampleH.intValue();//绘制右下坐标y
                            mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                    new Rect(xRecord, yRecord, xRecord+sampleW.intValue(), yRecord+sampleH.intValue()), null);
                            yTemp-=sampleH.intValue();
                        }else{
                            //向右
                            if (xTemp+sampleW.intValue()<=mCanvasWidth){
                                if (i-1>0){
                                    xTemp+=(jigsawByCount.get(i-1).get(0)==-1?(currentWidth - (int) (currentWidth*0.333)*2):(currentWidth*jigsawSize.get(0)));
                                }
                                xRecord = xTemp;
                                xLastRecord=xRecord+sampleW.intValue();//绘制右下坐标x
                                yLastRecord=yRecord+sampleH.intValue();//绘制右下坐标y
                                mCanvas.drawBitmap(smallImage, new Rect(widthTemp, heightTemp, widthTemp+sampleW.intValue(), heightTemp+sampleH.intValue()),
                                        new Rect(xRecord, yRecord, xRecord+sampleW.intValue(), yRecord+sampleH.intValue()), null);
                                xTemp+=sampleW.intValue();
                                yTemp=yRecord;
                                yRecord=yTemp;
                                phase = 1000;
                            }else{
                                phase = 1000;
                            }
                        }
                        break;
                }
                // Each decoded tile is recycled after drawing, so only one source image is held at
                // a time.
                recycleBitmap(smallImage);
            }

            Utils.saveBitmapToFile(path, bitmap, Bitmap.CompressFormat.JPEG, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }


    /**
     * Returns a new bitmap copy with white text and a dark drop shadow. The text size is 4% of the
     * width, 43 for a 1080-wide bitmap, and (x, y) is the baseline start, not the top-left of the
     * text.
     */
    public static Bitmap drawTextOnLeftTop(String text, Bitmap bitmap, int x, int y) {
        Bitmap bitmapWm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWm);
        canvas.drawBitmap(bitmap, 0, 0, null);//直接将老图画上
        //以下是加字
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setShadowLayer(2.0f, 0.0f, 3.0f, Color.BLACK);

        int textSixe = (int) (bitmapWm.getWidth()*0.04);
        textPaint.setTextSize(textSixe==0?1:textSixe);
        canvas.drawText(text, x, y, textPaint);
        return bitmapWm;
    }

    /**
     * 裁切bitmp为方形
     * @param bitmap
     * @return
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        // Returns a square of side min(w, h) + 12 filled white, with the source drawn unscaled at
        // offset (6, 6). This leaves a 6 px white margin at top and left, and whatever of the
        // source extends past the square is cut off.
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int newPxSize = 0;
        if (w>=h){
            newPxSize = h;
        }else{
            newPxSize = w;
        }
        Bitmap output = Bitmap.createBitmap(newPxSize+12, newPxSize+12, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 6, 6, null);
        return output;
    }
    /**
     * 把图片变成圆角
     *
     * @param bitmap 需要修改的图片
     * @return 圆角图片
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap)
    {
        // Null input yields null.
        if (bitmap==null){
            return null;
        }
        // The input is first squared and bordered by cropBitmap, so the circle is cut from that
        // square.
        bitmap = cropBitmap(bitmap);


        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            // A corner radius equal to the full side exceeds half the side, so the rounded
            // rectangle is drawn as a circle filling the square.
            float roundPx = bitmap.getWidth();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps the photo's pixels only where the white disc was drawn, leaving the
            // corners transparent; ARGB_8888 is needed to hold that transparency.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }catch (Exception e){
            // On any failure the squared, bordered bitmap is returned instead of the round one.
            return bitmap;
        }
    }

    /**
     * Builds a path from the current time to the second plus the given suffix, creating only the
     * last folder level if missing; two calls within the same second give the same path.
     */
    public  static String getSaveFile(String path,String fileType) {
        File baseDir = new File(path);

        if (!baseDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            baseDir.mkdir();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeText = simpleDateFormat.format(System.currentTimeMillis());
        return baseDir.getAbsolutePath()+"/"+timeText+fileType;
    }


    public static String saveBitmap(Bitmap bitmap){
        String filePath = getSaveFile(FileUtil.getAppDir(DirType.downloadWSXC),".jpg");
        try {
            // append is false, so an existing file at the same timestamp path is overwritten.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath,false));
            // JPEG carries no alpha channel, so transparency in the bitmap is not kept in the
            // saved file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            // On any failure the error is printed and null is returned, so callers must check for
            // null.
            return filePath;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a 1000x10 strip filled white; RGB_565 has no alpha channel and uses two bytes per
     * pixel.
     */
    public static Bitmap createWhiteBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(1000, 10, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }
}
