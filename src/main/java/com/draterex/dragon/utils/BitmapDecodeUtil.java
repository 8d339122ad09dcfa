/*
 * Decodes images by first reading only their bounds to pick a sample size, loads bitmaps through
 * Glide at fixed sizes, and composes share cards and watermarked images by drawing those bitmaps,
 * text and inflated views onto canvases. A card builder allocates an ARGB_8888 BitmapBean, fills
 * it back to front through the private draw helpers, and each image tile is loaded, centre-cropped
 * by getSuitBitmap, often copied through roundCrop, drawn, and then released through
 * recycleBitmapBean. Most of the loaders block on Glide futures, and one text step runs a
 * synchronous HTTP request, so the builders have to run on a worker thread. getSampleSize is
 * shared by decodeBitmap, computeSize and the getBitmapSize overloads, which shrink a {width,
 * height} array in place before watermark bitmaps are loaded at that size. A BitmapBean's mIsGlide
 * flag marks a bitmap that recycleBitmapBean must leave alone.
 */
package com.draterex.dragon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.draterex.base.list.tranform.CircleBorderTransform;
import com.draterex.base.list.tranform.GlideCircleTransformation;
import com.draterex.base.list.tranform.RoundBitmapTransformation;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.luban.Checker;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.watermark.BitmapWatermarkDecoration;
import com.draterex.dragon.watermark.ParamsComputer;
import com.draterex.dragon.watermark.TextWatermarkDecoration;
import com.draterex.dragon.watermark.WatermarkDecoration;
import com.draterex.dragon.widget.CustomStaticLayout;
import com.draterex.imageloader.ImageLoader;
import com.draterex.imageloader.listener.IGetBitmapFullListener;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jni.WaterMakeHandler;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Bitmap解析处理工具类
 */
public class BitmapDecodeUtil {

    // 设置bitmap的密度
    private static final int DEFAULT_DENSITY = 240;

    private static final float SCALE_FACTOR = 0.75f;

    /**
     * RGB_565 stores two bytes per pixel and has no alpha channel, half the memory of the
     * ARGB_8888 bitmaps the canvas builders here allocate.
     */
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.RGB_565;

    /**
     * 获取bitmap解析器
     */
    public static BitmapFactory.Options getBitmapOptions() {
        // Returns options in bounds-only mode: a decode with them fills outWidth, outHeight and
        // outMimeType but allocates no pixels and returns null, so a caller that wants pixels must
        // first clear inJustDecodeBounds, as getAfterBitmap does.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    /**
     * Two-pass decode. The first call only reads the size, getAfterBitmap turns that size into
     * inSampleSize and switches the options to a full decode, and the second call returns the
     * downsampled bitmap. Without getAfterBitmap the options would stay bounds-only and the second
     * call would return null. The path and byte-array overloads follow the same three steps.
     */
    public static Bitmap decodeBitmap(int id) {
        BitmapFactory.Options options = getBitmapOptions();
        BitmapFactory.decodeResource(DragonApplication.getInstance().getResources(), id, options);
        getAfterBitmap(options);
        return BitmapFactory.decodeResource(DragonApplication.getInstance().getResources(), id, options);
    }

    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = getBitmapOptions();
        BitmapFactory.decodeFile(path, options);
        getAfterBitmap(options);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Reads only the header. outMimeType stays null when the file cannot be decoded, so unreadable
     * or missing files give false rather than an exception.
     */
    public static boolean isJPG(String path) {
        BitmapFactory.Options options = getBitmapOptions();
        BitmapFactory.decodeFile(path, options);
        if (TextUtils.equals(options.outMimeType, "image/jpeg")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns {outWidth, outHeight} from a bounds-only decode without allocating pixels; the
     * getBitmapSize overloads start from this array and shrink it in place.
     */
    public static int[] getBitmapOptions(String path) {
        BitmapFactory.Options options = getBitmapOptions();
        BitmapFactory.decodeFile(path, options);
        int[] nums = {0, 0};
        nums[0] = options.outWidth;
        nums[1] = options.outHeight;
        return nums;
    }

    /**
     * 将视频中的第一帧作为缩略图，并转成本地文件路径
     *
     * @param videoPath 视频的本地路径
     * @param listener  缩略图生成后返回操作
     */
    public static void getVideoThumb(final String videoPath, final int type, final OnBitmapToPathListener listener) {
        // When listener is null the method does nothing at all, because the result would have
        // nowhere to go.
        if (listener != null) {
            // The name joins the current time in milliseconds with the hash of the video path, so
            // repeated thumbnails of one video get distinct files unless they are made in the same
            // millisecond.
            final String path = FileUtil.getAppDir(DirType.tempSave) + File.separator + "video_" + System.currentTimeMillis() + "_" + videoPath.hashCode() + ".jpg";
            // Frame extraction runs on the calling thread; only the compression and the file write
            // below move to the io scheduler.
            Bitmap bitmap = Utils.getVideoThumbnail(videoPath);

            if (bitmap != null) {
                final Bitmap finalBitmap = bitmap;
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) {
                        try {
                            File file = new File(path);
                            // The bound handed to CompressUtil is 600, or 300 when type is 2; the
                            // value 50 and type itself are passed through unchanged.
                            int maxSide = 600;
                            if (type == 2) {
                                maxSide = 300;
                            }
                            CompressUtil.compressBmpToFile(new BitmapBean(finalBitmap, false), file, maxSide, 50, type);
                            emitter.onNext(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<File>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(File value) {
                                // observeOn moves this callback to the main thread, so the
                                // listener receives the absolute path there.
                                listener.onBitmapToPathListener(value.getAbsolutePath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure only shows the exception message through
                                // ToastUtils; the listener is not called.
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                // Fallback when no frame could be taken: the bitmap comes from ImageLoader's
                // getBitmapFromCache, is saved without being recycled, and its path goes to the
                // listener. This branch adds no thread switch of its own.
                ImageLoader.getInstance().getBitmapFromCache(DragonApplication.getInstance(), videoPath, new IGetBitmapFullListener() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        // A fresh timestamped path is built inside the callback, so it can differ
                        // from the path computed at the top of the method.
                        String path = FileUtil.getAppDir(DirType.tempSave) + File.separator + "video_" + System.currentTimeMillis() + "_" + videoPath.hashCode() + ".jpg";
                        CompressUtil.saveImageNotRecycle(bitmap, path);
                        listener.onBitmapToPathListener(path);
                    }

                    @Override
                    public void onError(String s) {
                        ToastUtils.showShort(s);
                    }
                });
            }

        }

    }

    /**
     * Synchronous variant: the Glide load blocks the calling thread, and the result is saved under
     * the cache directory with no file extension. The path is returned even when loading or saving
     * failed, so callers should check that the file exists.
     */
    public static String getVideoThumb(String videoPath) {
        String path = FileUtil.getAppDir(DirType.cache) + File.separator + "video_" + System.currentTimeMillis() + "_" + videoPath.hashCode();
        try {
            Bitmap bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .load(videoPath)
                    .into(-1, -1)
                    .get();
            CompressUtil.saveImageNotRecycle(bitmap, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Same two-pass decode as the resource and path overloads, over the whole array; a null array
     * throws at bytes.length.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        BitmapFactory.Options options = getBitmapOptions();
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        getAfterBitmap(options);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Builds the key as string2 + "_width" + string + "_height" + string1, so ("100", "200", "a")
     * gives "a_width100_height200".
     */
    private static String getKey(String string, String string1, String string2) {
        return string2 + "_width" + string + "_height" + string1;
    }

    private static void putInMemoryCache(String key, Bitmap bitmap) {
    }

    /**
     * Turns the bounds from a first decode into a sample size through getSampleSize with the
     * unrotated thresholds, then clears inJustDecodeBounds so the next decode with these options
     * allocates pixels. It must run after a bounds-only decode, because it reads outWidth and
     * outHeight.
     */
    public static void getAfterBitmap(BitmapFactory.Options options) {
        // 取得采样率
        options.inSampleSize = getSampleSize(new int[]{options.outWidth, options.outHeight}, true);
        options.inJustDecodeBounds = false;
    }

    /**
     * Null or already recycled bitmaps are dropped, so this method hands only live bitmaps to the
     * application's pool.
     */
    public static void bitmapPollPut(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        DragonApplication.getInstance().getBitmapPoll().put(bitmap);
    }


    /**
     * Bitmap压缩
     *
     * @param fis       图片源
     * @param maxWidth  要求的最大宽
     * @param maxHeight 要求的最大高
     * @return 压缩后的图片
     */
    public static Bitmap compressBitmap(FileInputStream fis, int maxWidth, int maxHeight) {
        // A null stream throws NullPointerException here before anything is decoded; an
        // IOException from getFD is printed and the method returns null.
        checkParam(fis);
        // 创建解析参数实例
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解析边界
        options.inJustDecodeBounds = true;
        // Read the MIME type and dimensions without decoding the rest
        try {
            BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
            // 计算参数
            final int actualWidth = options.outWidth;
            final int actualHeight = options.outHeight;
            // The first pass has filled outWidth and outHeight, so the factor can be chosen before
            // the second, full decode on the same descriptor.
            options.inSampleSize = computeSampleSize(actualWidth, actualHeight, maxWidth, maxHeight);
            // 真正解析图片
            options.inJustDecodeBounds = false;
            // 解码
            return BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Rounds height/roundHeight and width/roundWidth and keeps the smaller ratio, never going
     * below 1. Example: 4000x3000 into 1000x1000 gives widthRatio 4 and heightRatio 3, so 3. For
     * 1200x900 into 1000x1000 both ratios round to 1, so the factor is 1.
     */
    public static int computeSampleSize(int width, int height, int roundWidth, int roundHeight) {
        int sampleSize = 1;

        if (height > roundHeight
                || width > roundWidth) {
            // 取宽高缩放比例中较小的一个
            final int heightRatio = Math.round((float) height / roundHeight);
            final int widthRatio = Math.round((float) width / roundWidth);
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return sampleSize > 1 ? sampleSize : 1;
    }

    /**
     * 计算图片的缩放比例
     *
     * @param imagePath 图片文件地址
     * @param miniSize  图片宽高
     * @return 要缩放的比例
     */
    public static int computeSize(File imagePath, int[] miniSize) {
        // An orientation of 90 or 270 from Checker calls getSampleSize with flag false, which
        // lowers the limit for no downsampling from 2048 to 1664. The array is only read here.
        int orientation = Checker.getOrientation(imagePath.getAbsolutePath());
        // 正负90度图片宽高相反
        boolean flag = orientation == 90 || orientation == 270;
        return getSampleSize(miniSize, !flag);
    }

    /**
     * Chooses a downsampling factor from the longer side and the ratio of short to long side;
     * miniSize may hold the sides in either order and is only read. A 0x0 input gives 0/0 = NaN
     * for the ratio, every comparison fails, and the last branch yields (int) NaN = 0. The
     * getBitmapSize helpers skip dividing when they get 0.
     */
    public static int getSampleSize(int[] miniSize, boolean flag) {
        int sampleSize = 1;
        // 原始宽高
        int longSide = miniSize[0];
        int shortSide = miniSize[1];
        // 如果为奇数呢加1
        if (longSide % 2 == 1) {
            longSide++;
        }
        if (shortSide % 2 == 1) {
            shortSide++;
        }
        // 取较大的边
        int maxSide = Math.max(longSide, shortSide);
        // 求较小边的长宽比
        float minSide = (float) Math.min(longSide, shortSide) / maxSide;
        // Near-square images, with a ratio above 9:16. Example: 3000x4000 has ratio 0.75 and long
        // side 4000, which is not under 2048 but is under 4990, so the factor is 2.
        if (minSide <= 1 && minSide > 0.5625) {
            // flag false, a 90 or 270 degree image from computeSize, uses 1664 instead of 2048. A
            // 1800x1800 image therefore gets 1 unrotated but 2 when rotated.
            if (maxSide < (flag ? 2048 : 1664)) {
                sampleSize = 1;
            } else if (maxSide < 4990) {
                sampleSize = 2;
            } else if (maxSide > 4990 && maxSide < 10240) {
                sampleSize = 4;
            } else {
                // Long sides of 10240 and above use long side / 1280, so 12800 gives 10.
                sampleSize = (maxSide / 1280) == 0 ? 1 : maxSide / 1280;
            }
        } else if (minSide <= 0.5625 && minSide > 0.5) {
            // Ratios in (0.5, 0.5625], such as 1080x1920 at exactly 0.5625, use long side / 1280
            // with a floor of 1: 1920 / 1280 gives 1.
            sampleSize = (maxSide / 1280) == 0 ? 1 : maxSide / 1280;
        } else {
            // Long, thin images divide the long side by 1280 / ratio and round up. For 1000x3000
            // the ratio is 0.333, 1280 / 0.333 is 3840, and 3000 / 3840 = 0.78 rounds up to 1. For
            // 2000x8000 the ratio is 0.25, 8000 / 5120 = 1.56, so the factor is 2.
            sampleSize = (int) Math.ceil(maxSide / (1280.0 / minSide));
        }
        return sampleSize;
    }

    /**
     * Throws NullPointerException with no message for a null argument; any other value passes.
     */
    private static <T> void checkParam(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
    }


    /**
     * 根据View创建Bitmap，创建前会清除焦点
     *
     * @param source 待创建的View
     * @return 生成的图片
     */
    public static BitmapBean createBitmapFromView(View source) {
        // The capture uses the view's current width and height, so the view must already be laid
        // out; a zero size makes Bitmap.createBitmap throw IllegalArgumentException.
        source.clearFocus();
        BitmapBean b = createBitmap(source.getWidth(), source.getHeight());
        if (b.mBitmap != null) {
            Canvas canvas = new Canvas(b.mBitmap);
            source.draw(canvas);
            // Detaches the bitmap from the canvas after drawing. The bitmap stays with the
            // returned bean, which is flagged as not Glide-owned.
            canvas.setBitmap(null);
        }
        return b;
    }


    /**
     * Builds the 210x168 card back to front: background, circular avatar, shop text, white panel,
     * image tiles, then the arrow, so each later layer covers the earlier ones. The image loads
     * block, so call this from a worker thread.
     */
    public static BitmapBean getWxShareBitmap(HomeShareData data) {
        BitmapBean bitmapBean = null;
        try {
            int imgWidth = ViewSizeUtil.getCustomDimen(210);
            int imgHeight = ViewSizeUtil.getCustomDimen(168);
            bitmapBean = createBitmap(imgWidth, imgHeight);
            Canvas canvas = new Canvas(bitmapBean.mBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);//设置抗锯齿
            paint.setDither(true);
            // White is the color drawShareWxText uses, since it draws through this shared paint
            // without setting a color of its own.
            paint.setColor(Color.WHITE);

            drawBackground(canvas, R.drawable.ic_share_background, paint, 0,
                    0, ViewSizeUtil.getCustomDimen(210), ViewSizeUtil.getCustomDimen(168));
            drawAvatar(data, canvas, paint, ViewSizeUtil.getCustomDimen(6), ViewSizeUtil.getCustomDimen(8), ViewSizeUtil.getCustomDimen(36));
            drawShareWxText(data, canvas, paint);
            drawWhiteBitmap(canvas, ViewSizeUtil.getCustomDimen(6), ViewSizeUtil.getCustomDimen(53), ViewSizeUtil.getCustomDimen(198), ViewSizeUtil.getCustomDimen(115));
            // Tile layout by image count: 2 or 3 images draw only the first two, 4 or 5 only the
            // first four, and exactly 6 the full 3x2 grid. Counts of 0, 1 or more than 6 leave the
            // panel empty.
            if (data.ims.size() > 1 && data.ims.size() < 4) {
                drawTwoShareImg(data, canvas, paint);
            } else if (data.ims.size() > 3 && data.ims.size() < 6) {
                drawFourShareImg(data, canvas, paint);
            } else if (data.ims.size() == 6) {
                drawShareImg(data, canvas, paint);
            }
            drawArrow(canvas, paint, ViewSizeUtil.getCustomDimen(12));
        } catch (Exception e) {
            // Any exception while drawing discards the card: a toast is shown and null is returned
            // instead of a partial bitmap.
            e.printStackTrace();
            ToastUtils.showShort("生成图片失败！");
            return null;
        }
        return bitmapBean;
    }


    /**
     * Video share card of 210x168: the cover is loaded and centre-cropped to the whole card, a
     * play icon is centred on it, and a price strip is added at the bottom only when price is
     * positive and the openPayment preference is true. There is no try/catch here, so exceptions
     * reach the caller, and the Glide loads block the calling thread.
     */
    public static BitmapBean getVideoBitmap(String videoUrl, double price) {
        int imgWidth = ViewSizeUtil.getCustomDimen(210);
        int imgHeight = ViewSizeUtil.getCustomDimen(168);
        BitmapBean bitmapBean = createBitmap(imgWidth, imgHeight);
        Canvas canvas = new Canvas(bitmapBean.mBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setDither(true);
        paint.setColor(Color.WHITE);

        Bitmap bm= BitmapDecodeUtil.getGlideBitmap(videoUrl, imgWidth, imgHeight);
        BitmapBean bean = getSuitBitmap(bm, imgWidth, imgHeight);
        if (bean != null && bean.mBitmap != null) {
            canvas.drawBitmap(bean.mBitmap, 0, 0, paint);
            // The cropped copy is recycled once drawn, unless getSuitBitmap returned the loaded
            // bitmap itself and flagged it mIsGlide.
            recycleBitmapBean(bean);
        }

        int videoBtnWH = ViewSizeUtil.getCustomDimen(40);
        Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.icon_video_play, videoBtnWH, videoBtnWH);
        if (bitmap != null) {
            // Integer halves of the free space centre the icon; a 40 by 40 icon on a 210 by 168
            // card lands at (85, 64).
            canvas.drawBitmap(bitmap, (imgWidth - bitmap.getWidth())/2, (imgHeight - bitmap.getHeight())/2, paint);
        }

        boolean isEnable = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false);
        if (price > 0 && isEnable) {
            View view = LayoutInflater.from(WgApp.app.getApp()).inflate(R.layout.layout_share_minapp_group, null, false);
            TextView tvPrice = view.findViewById(R.id.tv_share_minapp_group_price);
            // Prices of 10000 or more are shown in units of 万 with two decimals rounded down and
            // trailing zeros stripped: 12345.6 gives 1.23万 and 20000 gives 2万.
            if (price >= 10000d) {
                BigDecimal bigDecimal = new BigDecimal(price);
                BigDecimal result = bigDecimal.divide(new BigDecimal("10000"), 2, RoundingMode.FLOOR);
                String priceStr = result.stripTrailingZeros().toPlainString();
                if (result.compareTo(new BigDecimal(1)) > -1) {
                    priceStr = priceStr + "万";
                }
                tvPrice.setText(priceStr);
            } else {
                // Smaller prices go through String.valueOf so the printed decimal form of the
                // double is kept: 99.50 shows as 99.5 and 100.0 as 100.
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
                tvPrice.setText(bigDecimal.stripTrailingZeros().toPlainString());
            }

            // Width is forced to the card width, and height may grow up to the card height. The
            // measured height then decides how far up from the bottom the strip starts.
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(imgWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(imgHeight, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The strip is drawn into a temporary RGB_565 bitmap, copied onto the card at y =
            // imgHeight minus its height so it sits on the bottom edge, and recycled right after.
            Bitmap bitmapTemp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvasTemp = new Canvas(bitmapTemp);
            view.draw(canvasTemp);
            canvas.drawBitmap(bitmapTemp, 0, imgHeight - view.getHeight(), paint);

            if (bitmapTemp != null && !bitmapTemp.isRecycled()) {
                bitmapTemp.recycle();
            }
        }

        return bitmapBean;
    }

    /**
     * Builds the 300x650 poster: full background, an inner image frame, a 70-wide bordered avatar
     * at x 115 so it is centred on 150, title and counters, up to two columns of captioned tiles,
     * the iconMiniCode image when that is set, and a footer line centred at x 150, half the width.
     * Failures show a toast and return null.
     */
    public static BitmapBean getWxCircleShareBitmap(HomeShareData data) {
        BitmapBean bitmapBean = null;
        try {
            int imgWidth = ViewSizeUtil.getCustomDimen(300);
            int imgHeight = ViewSizeUtil.getCustomDimen(650);
            bitmapBean = createBitmap(imgWidth, imgHeight);
            Canvas canvas = new Canvas(bitmapBean.mBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);//设置抗锯齿
            paint.setDither(true);
            drawBackground(canvas, R.drawable.ic_share_wx_circle, paint, 0,
                    0, ViewSizeUtil.getCustomDimen(300), ViewSizeUtil.getCustomDimen(650));
            drawBackground(canvas, R.drawable.ic_share_wx_circle_img, paint, ViewSizeUtil.getCustomDimen(16),
                    ViewSizeUtil.getCustomDimen(91), ViewSizeUtil.getCustomDimen(268), ViewSizeUtil.getCustomDimen(538));
            drawCircleBorderAvatar(data, canvas, paint, ViewSizeUtil.getCustomDimen(115), ViewSizeUtil.getCustomDimen(56), ViewSizeUtil.getCustomDimen(70));
            drawWxCircleText(data, canvas, paint);
            // maxNum is the column count, 1 or 2. The caption width in getCustomDimen units is 204
            // / maxNum: 102 for two columns, and 204 + 21 = 225 for one, matching the doubled
            // single tile drawShareImg uses (102 * 2 + 21). An empty ims list makes this division
            // throw, and the catch turns that into a null card.
            int maxNum = Math.min(data.ims.size(), 2);
            int size = 204/maxNum;
            if (maxNum == 1) {
                size += 21;
            }
            // Arguments in order: tile size 102, play icon 28, left 38, top 208, column count,
            // column gap 21, row gap 49, icon offset 37, caption width, caption text size 10 and
            // caption gap 7, each converted by getCustomDimen.
            drawShareImg(data, canvas, paint, ViewSizeUtil.getCustomDimen(102), ViewSizeUtil.getCustomDimen(28),
                    ViewSizeUtil.getCustomDimen(38),ViewSizeUtil.getCustomDimen(208), maxNum, ViewSizeUtil.getCustomDimen(21),
                    ViewSizeUtil.getCustomDimen(49), ViewSizeUtil.getCustomDimen(37),ViewSizeUtil.getCustomDimen(size),
                    ViewSizeUtil.getCustomDimen(10), ViewSizeUtil.getCustomDimen(7));
            if (!TextUtils.isEmpty(data.iconMiniCode)) {
                drawBitmap(data.iconMiniCode, canvas, paint, ViewSizeUtil.getCustomDimen(115), ViewSizeUtil.getCustomDimen(514), ViewSizeUtil.getCustomDimen(70));
            }
            paint.setColor(0xff2E2E2F);
            drawCenterText("长按识别，查看更多宝贝", canvas, paint, ViewSizeUtil.getCustomDimen(12), ViewSizeUtil.getCustomDimen(150), ViewSizeUtil.getCustomDimen(610));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("生成图片失败！");
            return null;
        }
        return bitmapBean;
    }


    /**
     * The shop name is measured with a separate 12-unit TextPaint only to ellipsize it into 140
     * units. It is then drawn with the shared paint at the same size, in the color the caller set.
     * The second line joins the new-goods and follower counts into one string at size 9.
     */
    private static void drawShareWxText(HomeShareData data, Canvas canvas, Paint paint) {
        if (!TextUtils.isEmpty(data.shop_name)) {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(ViewSizeUtil.getCustomDimen(12));
            String shopNameStr = TextUtils.ellipsize(data.shop_name, textPaint,
                    ViewSizeUtil.getCustomDimen(140), TextUtils.TruncateAt.END).toString();
            drawText(shopNameStr, canvas, paint, ViewSizeUtil.getCustomDimen(12), ViewSizeUtil.getCustomDimen(48), ViewSizeUtil.getCustomDimen(24));
        }
        drawText("上新" + data.new_goods + "    人气" + data.follow_num, canvas, paint, ViewSizeUtil.getCustomDimen(9), ViewSizeUtil.getCustomDimen(48), ViewSizeUtil.getCustomDimen(39));
    }

    /**
     * The title is ellipsized to 224 units with a 15-unit TextPaint, then drawn centred at x 150
     * through the shared paint, which drawCenterText sets to the same size.
     */
    private static void drawWxCircleText(HomeShareData data, Canvas canvas, Paint paint) {
        paint.setColor(0xff2E2E2F);
        if (!TextUtils.isEmpty(data.posterTitle)) {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(0xff2E2E2F);
            textPaint.setTextSize(ViewSizeUtil.getCustomDimen(15));
            String shopNameStr = TextUtils.ellipsize(data.posterTitle, textPaint,
                    ViewSizeUtil.getCustomDimen(224), TextUtils.TruncateAt.END).toString();
            drawCenterText(shopNameStr, canvas, paint, ViewSizeUtil.getCustomDimen(15), ViewSizeUtil.getCustomDimen(150), ViewSizeUtil.getCustomDimen(152));
        }
        boolean hidePopularity = false;
        try {
            // Synchronous execute() request on the calling thread; the flag is read from
            // result.albumShopFilterDetailVO.hidePopularity. A missing body or key, a parse error
            // or a network failure all leave hidePopularity false, so the follower count is shown
            // by default.
            ResponseBody body = HttpCenter.getInstance().getApi().getHidePopularity(data.shop_id).execute().body();
            if (body != null) {
                String resStr = body.string();
                JSONObject resObj = new JSONObject(resStr);
                if (resObj.has("result")) {
                    JSONObject object = resObj.optJSONObject("result");
                    if (object != null && object.has("albumShopFilterDetailVO")) {
                        JSONObject jsonObject = object.optJSONObject("albumShopFilterDetailVO");
                        if (jsonObject != null) {
                            hidePopularity = jsonObject.optBoolean("hidePopularity");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hidePopularity = false;
        }

        paint.setColor(0xFF6F7071);
        drawText("上新", canvas, paint, ViewSizeUtil.getCustomDimen(9), ViewSizeUtil.getCustomDimen(71), ViewSizeUtil.getCustomDimen(174));
        paint.setColor(0xff2E2E2F);
        // When popularity is hidden, the right-hand counter shows 总数 with total_goods instead of
        // 人气 with follow_num. The new-goods counter on the left is drawn in both cases.
        if (!hidePopularity) {
            drawText("人气", canvas, paint, ViewSizeUtil.getCustomDimen(9), ViewSizeUtil.getCustomDimen(179), ViewSizeUtil.getCustomDimen(174));
            drawText(String.valueOf(data.follow_num), canvas, paint, ViewSizeUtil.getCustomDimen(15), ViewSizeUtil.getCustomDimen(204), ViewSizeUtil.getCustomDimen(175));
        } else {
            drawText("总数", canvas, paint, ViewSizeUtil.getCustomDimen(9), ViewSizeUtil.getCustomDimen(179), ViewSizeUtil.getCustomDimen(174));
            drawText(String.valueOf(data.total_goods), canvas, paint, ViewSizeUtil.getCustomDimen(15), ViewSizeUtil.getCustomDimen(204), ViewSizeUtil.getCustomDimen(175));
        }
        drawText(String.valueOf(data.new_goods), canvas, paint, ViewSizeUtil.getCustomDimen(15), ViewSizeUtil.getCustomDimen(96), ViewSizeUtil.getCustomDimen(175));
    }

    /**
     * Sets the size on the shared paint, so it stays in effect for later draws; y is the text
     * baseline, not its top.
     */
    private static void drawText(String str, Canvas canvas, Paint paint, int textSize, int x, int y) {
        paint.setTextSize(textSize);
        canvas.drawText(str, x, y, paint);
    }

    /**
     * x is the horizontal centre: the text width measured at this size is halved and subtracted. y
     * is the baseline.
     */
    private static void drawCenterText(String str, Canvas canvas, Paint paint, int textSize, int x, int y) {
        paint.setTextSize(textSize);
        float length = paint.measureText(str);
        canvas.drawText(str, x - length / 2, y, paint);
    }

    /**
     * When the circular load fails, getCircleGlideBitmap returns null and the avatar is simply not
     * drawn.
     */
    private static void drawAvatar(HomeShareData data, Canvas canvas, Paint paint, int x, int y, int w) {
        Bitmap userHead = BitmapDecodeUtil.getCircleGlideBitmap(data.user_icon, w, w);
        if (userHead != null) {
            canvas.drawBitmap(userHead, x, y, paint);
        }
    }

    private static void drawCircleBorderAvatar(HomeShareData data, Canvas canvas, Paint paint, int x, int y, int w) {
        Bitmap userHead = BitmapDecodeUtil.getCircleBorderBitmap(data.user_icon, w, w);
        if (userHead != null) {
            canvas.drawBitmap(userHead, x, y, paint);
        }
    }

    /**
     * Loads a w-by-w square from a path or URL through getGlideBitmap and draws it with its
     * top-left corner at (x, y).
     */
    public static void drawBitmap(String resourcesPath, Canvas canvas, Paint paint, int x, int y, int w) {
        Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(resourcesPath, w, w);
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public static void drawBitmap(int resourcesId, Canvas canvas, Paint paint, int x, int y, int w) {
        Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(resourcesId, w, w);
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /**
     * Loads a drawable resource scaled to w by h and draws it at (x, y); a failed load skips the
     * draw.
     */
    public static void drawBackground(Canvas canvas, int resourcesId, Paint paint, int x, int y, int w,  int h) {
        Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(resourcesId, w, h);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }

    /**
     * Six-image grid with three columns. Top-row tiles are topW square, and lower-row tiles are
     * topW wide and lowH tall, spaced by topW + hPadding. With the numbers as written, i = 4 falls
     * in column 1, row 1, so its left is 12 + 63 = 75 and its top 60 + 63 = 123.
     */
    private static void drawShareImg(HomeShareData data, Canvas canvas, Paint paint) {
        int topW = ViewSizeUtil.getCustomDimen(60);
        int lowH = ViewSizeUtil.getCustomDimen(46);
        int padding = ViewSizeUtil.getCustomDimen(18);
        int paddingLeft = ViewSizeUtil.getCustomDimen(12);
        int hPadding = ViewSizeUtil.getCustomDimen(3);
        int playBtnWH = ViewSizeUtil.getCustomDimen(23);

        for (int i = 0; i < data.ims.size(); i++) {
            int x = 0;
            // y is the row, i / 3. For i < 3 the column is i, which equals i % 3, so both branches
            // set x to i % 3.
            int y = i / 3;
            if (i < 3) {
                x = i;
            }  else {
                x = i % 3;
            }
            HomeShareData.shareItem item = data.ims.get(i);
            BitmapBean bitmapBean = null;
            if (i < 3) {
                // Both rows load at topW square; getSuitBitmap then crops lower-row tiles to lowH
                // in height.
                bitmapBean = getShareItemBitmap(item, topW, topW, topW, topW);
            } else {
                bitmapBean = getShareItemBitmap(item, topW, topW, topW, lowH);
            }
            if (bitmapBean != null && bitmapBean.mBitmap != null) {
                // With radius 0, roundCrop returns a plain ARGB_8888 copy. That copy and the
                // cropped bean are both released as soon as the tile is drawn.
                Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(0));
                canvas.drawBitmap(bitmap,  paddingLeft + x * (topW + hPadding), topW + y * (topW + hPadding), paint);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                recycleBitmapBean(bitmapBean);
            }
            // Items of type 1 get a play icon offset by padding from the tile's top-left corner,
            // whether or not the tile image loaded.
            if (item.type == 1) {
                Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.icon_video_play, playBtnWH, playBtnWH);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap,  paddingLeft + x * (topW + hPadding) + padding, topW + y * (topW + hPadding) + padding, paint);
                }
            }
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap with transparent rounded corners: an opaque rounded rectangle
     * is drawn as a mask, then SRC_IN keeps source pixels only where the mask is. The input is
     * neither changed nor recycled, so the caller owns both bitmaps.
     */
    private static Bitmap roundCrop(Bitmap bitmap, float radius) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so only the area covered by the mask can
        // keep pixels.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The mask color only supplies alpha; SRC_IN replaces it with the source colors.
        canvas.drawRoundRect(rectF, radius, radius, paint);


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outBitmap;
    }

    /**
     * Two-by-two grid of the first four images at 95-unit steps (91 + 4), starting at (12, 60).
     * Top-row tiles are 91 square, and lower-row tiles are cropped to 91 by 14, so only a strip of
     * them shows. The builder calls this only for 4 or 5 images, so index 3 exists.
     */
    private static void drawFourShareImg(HomeShareData data, Canvas canvas, Paint paint) {
        int topW = ViewSizeUtil.getCustomDimen(91);
        int lowH = ViewSizeUtil.getCustomDimen(14);
        int paddingLeft = ViewSizeUtil.getCustomDimen(4);
        int playBtnWH = ViewSizeUtil.getCustomDimen(23);
        int playPaddingTop = ViewSizeUtil.getCustomDimen(32);
        int lowPaddingLeft = ViewSizeUtil.getCustomDimen(12);
        int lowPaddingTop = ViewSizeUtil.getCustomDimen(60);
        for (int i = 0; i < 4; i++) {
            int x = 0;
            int y = i / 2;
            if (i < 2) {
                x = i;
            } else {
                x = i % 2;
            }
            HomeShareData.shareItem item = data.ims.get(i);
            BitmapBean bitmapBean = null;
            if (i < 2) {
                bitmapBean = getShareItemBitmap(item, topW, topW, topW, topW);
            } else {
                bitmapBean = getShareItemBitmap(item, topW, topW, topW, lowH);
            }
            if (bitmapBean != null && bitmapBean.mBitmap != null) {
                Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(0));
                canvas.drawBitmap(bitmap, lowPaddingLeft + x * (topW + paddingLeft), lowPaddingTop + y * (topW + paddingLeft), paint);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                recycleBitmapBean(bitmapBean);
            }
            // Play icons go only on the top row, 32 units in from the tile corner.
            if (item.type == 1 && i < 2) {
                Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.icon_video_play, playBtnWH, playBtnWH);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap,  lowPaddingLeft + x * (topW + paddingLeft) + playPaddingTop, lowPaddingTop + y * (topW + paddingLeft) + playPaddingTop, paint);
                }
            }
        }
    }

    /**
     * Places the first two images side by side, each 91 by 109 with corner radius 2, at lefts 12
     * and 12 + 95 and top 60. The builder reaches it with 2 or 3 images; fewer than two would make
     * get(1) throw.
     */
    private static void drawTwoShareImg(HomeShareData data, Canvas canvas, Paint paint) {
        int topMargin = ViewSizeUtil.getCustomDimen(60);
        int wh = ViewSizeUtil.getCustomDimen(91);
        int lowH = ViewSizeUtil.getCustomDimen(109);
        int halfPadding = ViewSizeUtil.getCustomDimen(4);
        int playBtnWH = ViewSizeUtil.getCustomDimen(28);
        int playBtnMarginLeft = ViewSizeUtil.getCustomDimen(31);
        int playBtnMarginTop = ViewSizeUtil.getCustomDimen(46);
        int padding = ViewSizeUtil.getCustomDimen(12);
        for (int i = 0; i < 2; i++) {
            HomeShareData.shareItem item = data.ims.get(i);
            BitmapBean bitmapBean = getShareItemBitmap(item, wh, lowH, wh, lowH);
            if (bitmapBean != null && bitmapBean.mBitmap != null) {
                Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(2));
                canvas.drawBitmap(bitmap, padding + i * (wh + halfPadding), topMargin, paint);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                recycleBitmapBean(bitmapBean);
            }
            if (item.type == 1) {
                Bitmap videoBitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.icon_video_play, playBtnWH, playBtnWH);
                if (videoBitmap != null) {
                    canvas.drawBitmap(videoBitmap, padding + i * (wh + halfPadding) + playBtnMarginLeft, topMargin + playBtnMarginTop, paint);
                }
            }
        }
    }

    /**
     * Uses item.firstImg and falls back to item.image when firstImg is empty. The image is loaded
     * at itemWidth by itemHeight and centre-cropped to width by height. Null comes back when
     * loading fails, including for a null path, because getGlideBitmap catches the exception.
     */
    private static BitmapBean getShareItemBitmap(HomeShareData.shareItem item, int itemWidth, int itemHeight, int width, int height) {
        Bitmap tempBitmap = null;
        BitmapBean bitmapBean = null;
        if (!TextUtils.isEmpty(item.firstImg)) {
            tempBitmap = getGlideBitmap(item.firstImg, itemWidth, itemHeight);
            bitmapBean = getSuitBitmap(tempBitmap, width, height);
        } else {
            tempBitmap = getGlideBitmap(item.image, itemWidth, itemHeight);
            bitmapBean = getSuitBitmap(tempBitmap, width, height);
        }
        return bitmapBean;
    }

    /**
     * General tile grid for the poster. num is the column count; x holds the row (i / num) and y
     * the column. Each tile is wh square at videoMarginLeft + (wh + padding) * column and
     * videoMarginTop + (wh + lowPadding) * row, with an optional play icon and up to two caption
     * lines below it.
     */
    private static void drawShareImg(HomeShareData data, Canvas canvas, Paint paint, int wh,
                                     int videoBtnWH, int videoMarginLeft, int videoMarginTop, int num,
                                     int padding, int lowPadding, int padding1, int tvWidth, int tvSize,
                                     int padding2) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(0xff6F7071);
        textPaint.setTextSize(tvSize);
        // A single image spans both columns: wh becomes 2 * wh + padding, for example 2 * 102 + 21
        // = 225 in getCustomDimen units.
        if (data.ims.size() == 1) {
            wh = wh*2 + padding;
        }
        for (int i = 0; i < data.ims.size(); i++) {
            int x = i / num;
            int y = 0;
            if (i < num) {
                y = i;
            } else {
                y = i % num;
            }
            HomeShareData.shareItem item = data.ims.get(i);
            int itemLeft = videoMarginLeft + (wh + padding)*y;
            int itemTop = videoMarginTop + (wh + lowPadding)*x;
            BitmapBean bitmapBean = getShareItemBitmap(item, wh, wh, wh, wh);
            if (bitmapBean != null && bitmapBean.mBitmap != null) {
                Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(2));
                canvas.drawBitmap(bitmap, itemLeft, itemTop, paint);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                recycleBitmapBean(bitmapBean);
            }
            if (item.type == 1) {
                Bitmap videoBitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.icon_video_play, videoBtnWH, videoBtnWH);
                if (videoBitmap != null) {
                    // With one column the icon sits a quarter of the enlarged tile plus padding1
                    // in from the first tile's corner; otherwise it sits padding1 in from its own
                    // tile's corner.
                    if (num == 1) {
                        int paddingTop = wh/4;
                        canvas.drawBitmap(videoBitmap, videoMarginLeft + paddingTop + padding1, videoMarginTop + paddingTop + padding1, paint);
                    } else {
                        canvas.drawBitmap(videoBitmap, itemLeft + padding1, itemTop + padding1, paint);
                    }
                }
            }

            if (!TextUtils.isEmpty(item.desc)) {
                StaticLayout staticLayout;
                // From API 23 the Builder limits the caption to two ellipsized lines of tvWidth.
                // Earlier versions ellipsize the text to twice tvWidth first and wrap it at
                // tvWidth in CustomStaticLayout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    staticLayout = StaticLayout.Builder.obtain(item.desc, 0, item.desc.length(), textPaint, tvWidth)
                            .setEllipsize(TextUtils.TruncateAt.END)
                            .setMaxLines(2)
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
                } else {
                    String str = TextUtils.ellipsize(item.desc, textPaint,
                            tvWidth * 2, TextUtils.TruncateAt.END).toString();
                    staticLayout = new CustomStaticLayout(str,
                            textPaint, tvWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
                }
                // The layout draws from its own origin, so the canvas is shifted to padding2 below
                // the tile and restored afterwards for the next tile.
                canvas.save();
                canvas.translate(itemLeft, itemTop + wh + padding2);
                staticLayout.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Leaves beans flagged mIsGlide untouched, which covers the case where getSuitBitmap returned
     * the loaded bitmap unchanged; any other live bitmap is recycled. The bean itself must not be
     * null, which is why callers check it before calling.
     */
    private static void recycleBitmapBean(BitmapBean bitmapBean) {
        if (bitmapBean.mIsGlide) {
            return;
        }
        if (bitmapBean.mBitmap != null && !bitmapBean.mBitmap.isRecycled()) {
            bitmapBean.mBitmap.recycle();
        }
    }

    /**
     * Loads the arrow icon into a w-square box and draws it at (191, 20) in getCustomDimen units.
     */
    private static void drawArrow(Canvas canvas, Paint paint, int w) {
        Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.ic_share_arrow, w, w);
        canvas.drawBitmap(bitmap, ViewSizeUtil.getCustomDimen(191), ViewSizeUtil.getCustomDimen(20), paint);
    }

    /**
     * Centre-crops origin to width by height and records in the bean whether the result is origin
     * itself. scale is the larger of the two ratios, so the scaled image covers the target on both
     * axes. A null origin returns null.
     */
    public static BitmapBean getSuitBitmap(final Bitmap origin, int width, int height) {
        if (origin == null)
            return null;
        float scaleX = width * 1.0f / origin.getWidth();
        float scaleY = height * 1.0f / origin.getHeight();
        float scale = Math.max(scaleX, scaleY);

        BitmapBean bitmapBean;
        // When origin already has exactly the target size it is returned as is and flagged
        // mIsGlide true, so recycleBitmapBean will not recycle it.
        if ((scaleX == scaleY) && (scale == 1.0f)) {
            bitmapBean = new BitmapBean(origin, true);
        } else {
            // 居中裁剪
            int x = (int) Math.abs((origin.getWidth() * scale - width) / 2.0f);
            // Each offset is half the overflow on its axis. Example: 200x100 into 100x100 gives
            // scale max(0.5, 1) = 1, x = 50 and y = 0, so the middle square is cut out.
            int y = (int) Math.abs((origin.getHeight() * scale - height) / 2.0f);

            Canvas canvas = new Canvas(origin);
            canvas.scale(scale, scale);

            Bitmap tempOriginBitmap = Bitmap.createBitmap(origin, x, y, width, height);

            // Bitmap.createBitmap can hand back origin itself, so the flag is set by comparing
            // identity rather than assumed false.
            bitmapBean = new BitmapBean(tempOriginBitmap, (tempOriginBitmap == origin));
        }
        return bitmapBean;
    }

    /**
     * Loads the image circle-cropped by GlideCircleTransformation at width by height. get() blocks
     * the calling thread, and DiskCacheStrategy.DATA keeps the fetched source data in Glide's disk
     * cache. Any exception is printed and null is returned.
     */
    public static Bitmap getCircleGlideBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .transform(new GlideCircleTransformation())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(path)
                    .override(width, height)
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rounded-corner load at width by height, with no override() call. Only ExecutionException and
     * InterruptedException are caught here, so runtime exceptions reach the caller.
     */
    public static Bitmap getConnerGlideBitmap(String path, int radius, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .transform(new RoundBitmapTransformation(radius))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(path)
                    .into(width, height)
                    .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Asynchronous counterpart: Glide delivers the rounded bitmap to target, so this call does not
     * block.
     */
    public static void getConnerGlideBitmap(String path, int radius, SimpleTarget<Bitmap> target) {
        Glide.with(DragonApplication.getInstance())
                .asBitmap()
                .transform(new RoundBitmapTransformation(radius))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(path)
                .into(target);
    }

    /**
     * Asynchronous circle-crop load; Glide delivers the result to target instead of blocking the
     * caller.
     */
    public static void getCircleGlideBitmap(String path, SimpleTarget<Bitmap> target) {
        Glide.with(DragonApplication.getInstance())
                .asBitmap()
                .transform(new GlideCircleTransformation())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(path)
                .into(target);
    }

    /**
     * Circle crop with a white border 2 getCustomDimen units wide, blocking and failing to null in
     * the same way as getCircleGlideBitmap.
     */
    public static Bitmap getCircleBorderBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .transform(new CircleBorderTransform(ViewSizeUtil.getCustomDimen(2), Color.WHITE))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(path)
                    .override(width, height)
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getGlideBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith("http://local")) {
                path = path.replace("http://local", "");
            } else if (path.startsWith("https://local")) {
                path = path.replace("https://local", "");
            }
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(width, height)
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same prefix handling and blocking load as getGlideBitmap, with centerCrop so the result
     * fills width by height.
     */
    public static Bitmap getGlideCenterBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith("http://local")) {
                path = path.replace("http://local", "");
            } else if (path.startsWith("https://local")) {
                path = path.replace("https://local", "");
            }
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .centerCrop()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(width, height)
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same prefix handling as getGlideBitmap, with corners rounded by 2 getCustomDimen units.
     */
    public static Bitmap getRectRoundGlideBitmap(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith("http://local")) {
                path = path.replace("http://local", "");
            } else if (path.startsWith("https://local")) {
                path = path.replace("https://local", "");
            }
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .load(path)
                    .transform(new RoundBitmapTransformation(ViewSizeUtil.getCustomDimen(2)))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(width, height)
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * round is given in getCustomDimen units and converted before the transformation is built.
     */
    public static Bitmap getCenterRectRoundGlideBitmap(String path, int round, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith("http://local")) {
                path = path.replace("http://local", "");
            } else if (path.startsWith("https://local")) {
                path = path.replace("https://local", "");
            }
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .load(path)
                    .centerCrop()
                    .transform(new RoundBitmapTransformation(ViewSizeUtil.getCustomDimen(round)))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(width, height)
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Resource variant; DiskCacheStrategy.NONE keeps app resources out of the disk cache. It
     * blocks and returns null on failure.
     */
    public static Bitmap getGlideBitmap(int res, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(DragonApplication.getInstance())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(res)
                    .override(width, height)
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Allocates an ARGB_8888 bitmap flagged as not Glide-owned, so recycleBitmapBean will recycle
     * it. Zero or negative sizes make Bitmap.createBitmap throw.
     */
    public static BitmapBean createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return new BitmapBean(bitmap, false);
    }
    /**
     * Sets the white rounded drawable's bounds to x, y, x + width, y + height and draws it there.
     */
    public static void drawWhiteBitmap(Canvas canvas, int x, int y, int width, int height) {

        Drawable background = DragonApplication.getInstance().getResources().getDrawable(
                R.drawable.btn_round_top_corner_white_dp_2);
        background.setBounds(x , y , x + width, y + height);
        background.draw(canvas);
    }



    /**
     * Draws watermarks onto bitmap in place, so the bitmap must be mutable, since Canvas throws
     * for an immutable one. Decorations are drawn in list order, so later ones cover earlier ones.
     * Type 1 entries are bitmap watermarks and type 0 text watermarks, other types are skipped,
     * and a null list does nothing.
     */
    public static void getShareWaterBitmap(Bitmap bitmap, List<WatermarkDecoration> watermarkDecorationList, boolean isWaterMark) {
        if (watermarkDecorationList != null) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);//设置抗锯齿
            paint.setDither(true);
            // The draw filter adds anti-aliasing and bitmap filtering to every draw on this
            // canvas, including the text layouts.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            for (int i = 0; i < watermarkDecorationList.size(); i++) {
                WatermarkDecoration decoration = watermarkDecorationList.get(i);
                if (decoration.getType() == 1) {
                    BitmapWatermarkDecoration bitmapWatermarkDecoration2 = (BitmapWatermarkDecoration) decoration;
                    drawBitmap(canvas, bitmapWatermarkDecoration2, isWaterMark, paint);
                } else if (decoration.getType() == 0) {
                    TextWatermarkDecoration textWatermarkDecoration = (TextWatermarkDecoration) decoration;
                    drawText(canvas, textWatermarkDecoration);
                }
            }
        }
    }

    /**
     * Places a bitmapWidth by bitmapHeight box margin pixels in from the chosen corner; for the
     * centre the margin is ignored. Any other position leaves an empty Rect at 0,0. Example:
     * canvas 1080x1920, box 207, margin 28 and position 4 give left 845, top 1685, right 1052 and
     * bottom 1892.
     */
    private static Rect getRect(int canvasWidth, int canvasHeight, int bitmapWidth, int bitmapHeight, int margin, int position) {
        Rect rect = new Rect();
        switch (position) {
            case 1: // 左上
                rect.left = margin;
                rect.top = margin;
                rect.right = rect.left + bitmapWidth;
                rect.bottom = rect.top + bitmapHeight;
                break;
            case 2: // 左下
                rect.left = margin;
                rect.bottom = canvasHeight - margin;
                rect.top = rect.bottom - bitmapHeight;
                rect.right = rect.left + bitmapWidth;
                break;
            case 3: // 右上
                rect.right = canvasWidth - margin;
                rect.top = margin;
                rect.left = rect.right - bitmapWidth;
                rect.bottom = rect.top + bitmapHeight;
                break;
            case 4: // 右下
                rect.right = canvasWidth - margin;
                rect.bottom = canvasHeight - margin;
                rect.left = rect.right - bitmapWidth;
                rect.top = rect.bottom - bitmapHeight;
                break;
            case 5: // 居中
                rect.left = (canvasWidth - bitmapWidth) / 2;
                rect.right = rect.left + bitmapWidth;
                rect.top = (canvasHeight - bitmapHeight) / 2;
                rect.bottom = rect.top + bitmapHeight;
                break;
        }
        return rect;
    }

    /**
     * Resolves the decoration's content to a file through Glide's download cache and does nothing
     * if that fails. detailType 6 draws a circular image sized from the canvas width and placed by
     * getRect; every other detail type is loaded by getShareBitmap and placed by ParamsComputer.
     */
    private static void drawBitmap(Canvas canvas, BitmapWatermarkDecoration decoration, boolean isShare, Paint paint) {
        File file = getFile(decoration.getContent());
        if (file != null && file.exists()) {
            if (decoration.getDetailType() == 6) {
                // The circle diameter is 19.2% of the canvas width and the margin about 2.67%, so
                // a 1080-wide canvas gives 207 and 28 after truncation.
                int size = (int)(canvas.getWidth() * 0.192f);
                String content = file.getAbsolutePath();
                Bitmap bitmap1 = BitmapDecodeUtil.getCircleGlideBitmap(content, size, size);
                if (bitmap1 != null) {
                    int margin = (int)(canvas.getWidth() * 0.026666667f);
                    canvas.drawBitmap(bitmap1, null, getRect(canvas.getWidth(), canvas.getHeight(), bitmap1.getWidth(), bitmap1.getHeight(), margin, decoration.getPosition()), paint);
                } else {
                    NLog.e(BitmapDecodeUtil.class.getSimpleName(), "drawBitmap:生成小程序码失败!");
                }
            } else {
                // The isShare flag, passed down from getShareWaterBitmap, decides whether
                // getBitmapSize applies the watermark display-size cap before loading.
                Bitmap bitmap = getShareBitmap(file, isShare);
                canvas.drawBitmap(bitmap, null, new ParamsComputer(canvas.getWidth(), canvas.getHeight(), bitmap.getWidth(), bitmap.getHeight(), 1).getRect(decoration.getPosition()), paint);
            }
        }
    }

    /**
     * Downloads the URL at original size into Glide's cache and returns the cached file. It blocks
     * the caller and returns null on any failure.
     */
    public static File getFile(String url) {
        File file = null;
        try {
            file = Glide.with(DragonApplication.getInstance())
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The target size comes from getBitmapSize, so the circular load is sampled and, when isShare
     * and watermarking are on, capped by the display-size preference.
     */
    public static Bitmap getShareCircleBitmap(File file, boolean isShare) {
        int[] ints = BitmapDecodeUtil.getBitmapSize(file, isShare);
        return BitmapDecodeUtil.getCircleGlideBitmap(file.getAbsolutePath(), ints[0], ints[1]);
    }

    /**
     * Same sizing as getShareCircleBitmap, but the image is loaded without a circle crop.
     */
    public static Bitmap getShareBitmap(File file, boolean isShare) {
        int[] ints = BitmapDecodeUtil.getBitmapSize(file, isShare);
        return BitmapDecodeUtil.getGlideBitmap(file.getAbsolutePath(), ints[0], ints[1]);
    }

    /**
     * Like getShareBitmap, but the shorter side is capped at limit pixels instead of at the
     * preference value.
     */
    public static Bitmap getLimitBitmap(File file, long limit) {
        int[] ints = getBitmapSize(file, limit);
        return BitmapDecodeUtil.getGlideBitmap(file.getAbsolutePath(), ints[0], ints[1]);
    }

    /**
     * Lays the text out in a StaticLayout no wider than half the canvas and draws it at the
     * rectangle ParamsComputer gives for the decoration's position. Empty content draws nothing.
     */
    private static void drawText(Canvas canvas, TextWatermarkDecoration textWatermarkDecoration) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setDither(true);
        String content = textWatermarkDecoration.getContent();
        int position = textWatermarkDecoration.getPosition();
        if (TextUtils.isEmpty(content)) {
            return;
        } else {

            int size = textWatermarkDecoration.getSize(canvas.getWidth());
            Rect rect = new Rect();
            paint.setColor(textWatermarkDecoration.getColor() == -1 ? Color.WHITE : textWatermarkDecoration.getColor());
            // A size of 0 is replaced by 1.
            paint.setTextSize(size == 0 ? 1 : size);
            int len = content.trim().length();
            paint.getTextBounds(content, 0, len, rect);
            // Positions 1 and 2 align left, 3 and 4 align right, 5 centres, and any other value
            // keeps the right alignment set above.
            Layout.Alignment alignment = Layout.Alignment.ALIGN_OPPOSITE;
            switch (position) {
                case 1:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case 3:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
                case 2:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case 4:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
                case 5:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                default:
                    break;
            }

            // Layout width is the average glyph width times len + 1, capped at half the canvas
            // width. Example: bounds 200 wide for 10 characters give 20 * 11 = 220, under the 540
            // cap of a 1080-wide canvas, so the layout is 220 wide.
            StaticLayout staticLayout = new StaticLayout(content, paint,
                    (int) Math.min(1.0f * rect.width() / len * (len + 1), canvas.getWidth() / 2),
                    alignment, 1.0f, 0, true);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
            // Adds a black shadow 3 pixels below the glyphs with a blur radius of 2.
            paint.setShadowLayer(2, 0, 3, Color.BLACK);
            int textWidth = staticLayout.getWidth();
            int textHeight = staticLayout.getHeight();
            Rect mRect1 = new ParamsComputer(canvas.getWidth(), canvas.getHeight(), textWidth, textHeight, 0).getRect(textWatermarkDecoration.getPosition());
            // An empty layout is skipped; otherwise the canvas moves to the rectangle's top-left
            // so the layout draws there, and is then restored.
            if (textWidth > 0 && textHeight > 0) {
                canvas.save();
                canvas.translate(mRect1.left, mRect1.top);
                staticLayout.draw(canvas);
                canvas.restore();
            }

        }
    }

    /**
     * 通过File获取宽高值
     */
    public static int[] getBitmapSize(File file, boolean isShare) {
        // 把BitmapOptions对象的inJustDecodeBounds属性设置为true可以让解析方法禁止为bitmap分配内存，
        // 返回值也不再是一个Bitmap对象，而是null
        // 但是可以获得一些解码边界信息，比如图片原始宽/高信息（即outWidth/outHeight）或时Mime类型等
        String path = file.getAbsolutePath();
        // bounds starts as the decoded {width, height}, is shrunk in place by the overload below,
        // and is then returned.
        int[] bounds = BitmapDecodeUtil.getBitmapOptions(path);
        BitmapDecodeUtil.getBitmapSize(file, isShare, bounds);
        return bounds;
    }

    /**
     * 通过File获取宽高值
     */
    public static int[] getBitmapSize(File file, long limitSize) {
        // 把BitmapOptions对象的inJustDecodeBounds属性设置为true可以让解析方法禁止为bitmap分配内存，
        // 返回值也不再是一个Bitmap对象，而是null
        // 但是可以获得一些解码边界信息，比如图片原始宽/高信息（即outWidth/outHeight）或时Mime类型等
        String path = file.getAbsolutePath();
        int[] bounds = BitmapDecodeUtil.getBitmapOptions(path);
        BitmapDecodeUtil.getBitmapSize(file,bounds,limitSize);
        return bounds;
    }

    /**
     * Shrinks bounds in place. First it divides by computeSize's factor, unless that factor is 0
     * or would bring a side to 0. Then it scales so the shorter side fits within limitSize.
     * Example: 3000x4000 unrotated samples by 2 to 1500x2000; with limit 1000 the ratios are 1.5
     * and 2, the smaller wins, and bounds become 1000x1333.
     */
    private static void getBitmapSize(File file,int[] bounds,long limitSize){
        int sampleSize = BitmapDecodeUtil.computeSize(file, bounds);
        if (sampleSize != 0) {
            if (!(bounds[0] / sampleSize == 0 || bounds[1] / sampleSize == 0)) {
                bounds[0] /= sampleSize;
                bounds[1] /= sampleSize;
            }
        }
        float sw = bounds[0] * 1.0f / limitSize;
        float sh = bounds[1] * 1.0f / limitSize;
        float s = Math.min(sw, sh);
        if (s > 1) {
            bounds[0] =  (int) (bounds[0] / s);
            bounds[1] =  (int) (bounds[1] / s);
        }
    }

    /**
     * 通过bounds获取宽高值
     */
    public static void getBitmapSize(File file, boolean isWaterMark, int[] bounds) {
        // Same sampling step as the limit overload. The shorter side is then capped by the
        // PREF_WATERMARK_DISPLAY_SIZE preference, but only when isWaterMark is set and
        // WaterMakeHandler.isAddWaterMark() returns true.
        int sampleSize = BitmapDecodeUtil.computeSize(file, bounds);
        if (sampleSize != 0) {
            if (!(bounds[0] / sampleSize == 0 || bounds[1] / sampleSize == 0)) {
                bounds[0] /= sampleSize;
                bounds[1] /= sampleSize;
            }
        }
        if (isWaterMark && WaterMakeHandler.isAddWaterMark()) {
            int s = PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "PREF_WATERMARK_DISPLAY_SIZE", 1080);
            // A stored value of -1 or below keeps the sampled size with no cap.
            if (s <= -1) return;
            // Values outside 640..2048 fall back to 1080. Example: 1500x2000 with 1080 gives
            // ratios 1.39 and 1.85, and dividing by 1.39 brings the shorter side to about 1080.
            if (s < 640 || s > 2048) {
                s = 1080;
            }

            float sw = bounds[0] * 1.0f / s;
            float sh = bounds[1] * 1.0f / s;
            float scale = Math.min(sw, sh);
            if (scale > 1) {
                bounds[0] = (int) (bounds[0] / scale);
                bounds[1] = (int) (bounds[1] / scale);
            }
        }
    }


    /**
     * 通过bounds获取宽高值
     */
    public static void getBitmapSize(boolean isWaterMark, int[] bounds) {
        // Variant without a file: sampling uses getSampleSize with the unrotated thresholds, since
        // there is no file to read an orientation from. The watermark cap then works as in the
        // file overload.
        int sampleSize = BitmapDecodeUtil.getSampleSize(bounds, true);
        if (sampleSize != 0) {
            if (!(bounds[0] / sampleSize == 0 || bounds[1] / sampleSize == 0)) {
                bounds[0] /= sampleSize;
                bounds[1] /= sampleSize;
            }
        }
        if (isWaterMark && WaterMakeHandler.isAddWaterMark()) {
            int s = PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "PREF_WATERMARK_DISPLAY_SIZE", 1080);
            if (s <= -1) return;
            if (s < 640 || s > 2048) {
                s = 1080;
            }
            // sy is the width ratio and sx the height ratio; only their minimum is used.
            float sy = bounds[0] * 1.0f / s;
            float sx = bounds[1] * 1.0f / s;
            float scale = Math.min(sy, sx);
            if (scale > 1) {
                bounds[0] = (int) (bounds[0] / scale);
                bounds[1] = (int) (bounds[1] / scale);
            }
        }
    }

    /**
     * view生成bitmap
     *
     * @param view   要生成图片的view
     * @param width  生成图片的宽
     * @param height 生成图片的高
     * @return 生成的bitmap
     */
    public static Bitmap getBitmapByView(View view, int width, int height) {
        // 注意下面两行代码，相当于View重新测量，很重要
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The layout uses the same exact size as the measure, so the view, its layout and the
        // bitmap agree. width and height must be positive for Bitmap.createBitmap.
        view.layout(0, 0, width, height);

        // 创建bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 填充白色背景
        canvas.drawColor(view.getResources().getColor(R.color.white));
        // The view draws over a white fill, so its transparent areas come out white in the result.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Measures with the given specs, but sizes the layout and bitmap from the sizes packed in the
     * specs rather than from the measured size. Both specs must therefore carry positive sizes, or
     * createBitmap throws.
     */
    public static Bitmap createViewBitmap(View v, int widthSpec, int heightSpec) {
        v.measure(widthSpec, heightSpec);
        int finalWidthSpec = View.MeasureSpec.getSize(widthSpec);
        int finalHeightSpec = View.MeasureSpec.getSize(heightSpec);

        v.layout(0, 0, finalWidthSpec, finalHeightSpec);
        Bitmap bitmap = Bitmap.createBitmap(finalWidthSpec, finalHeightSpec,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        return bitmap;
    }

    /**
     * 获取单行文字高度
     */
    public static int getSingleTextHeight() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(ViewSizeUtil.getCustomDimen(14));
        String text = "哈哈";
        Rect rect = new Rect();
        // The result is the ink height of two CJK characters at size 14 in getCustomDimen units,
        // tighter than the font's line height.
        paint.getTextBounds(text, 0, 2, rect);
        int height = rect.height();
        return height;
    }

    /**
     * Goods share card of 210x168 on a white fill. One or two selected images show the first at
     * full size, 3 to 5 use the three-tile layout, 6 or more the three-column grid, and none
     * leaves the card blank. A white gradient then covers the lower band from 102 to 168. Failures
     * show a toast and return null.
     */
    public static BitmapBean getMiniAppGoodsShareBitmap(ShareData shareData) {
        BitmapBean bitmapBean = null;
        try {
            int imgWidth = ViewSizeUtil.getCustomDimen(210);
            int imgHeight = ViewSizeUtil.getCustomDimen(168);
            bitmapBean = createBitmap(imgWidth, imgHeight);
            Canvas canvas = new Canvas(bitmapBean.mBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);//设置抗锯齿
            paint.setDither(true);
            // White here is the fill of the background rectangle drawn below, before any image.
            paint.setColor(Color.WHITE);

            int size = shareData.mSelectedImg.size();
            canvas.drawRect(0, 0, ViewSizeUtil.getCustomDimen(210), ViewSizeUtil.getCustomDimen(168), paint);
            if (size >= 1 && size < 3) {
                drawGoodsShareImgSingle(shareData, canvas, paint);
            } else if (size >= 3 && size < 6) {
                drawGoodsShareImgThree(shareData, canvas, paint);
            } else if (size >= 6) {
                drawGoodsShareImgSix(shareData, canvas, paint);
            }
            drawBmWhiteGradient(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("生成图片失败！");
            return null;
        }
        return bitmapBean;
    }

    /**
     * Renders the inflated layout at exactly 186 by 32 into a temporary bitmap, draws it with its
     * left edge at 12 and its bottom edge at 160, and then recycles the temporary bitmap.
     */
    private static void drawBmButton(Canvas canvas, Paint paint) {
        View view = LayoutInflater.from(WgApp.app.getApp()).inflate(R.layout.layout_share_minapp_bm, null, false);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(ViewSizeUtil.getCustomDimen(186), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ViewSizeUtil.getCustomDimen(32), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmapTemp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bitmapTemp);
        view.draw(canvasTemp);
        canvas.drawBitmap(bitmapTemp, ViewSizeUtil.getCustomDimen(12), ViewSizeUtil.getCustomDimen(160) - view.getHeight(), paint);

        if (bitmapTemp != null && !bitmapTemp.isRecycled()) {
            bitmapTemp.recycle();
        }
    }

    private static void drawBmWhiteGradient(Canvas canvas) {
        Drawable background = DragonApplication.getInstance().getResources().getDrawable(R.drawable.shape_white_gradient);
        background.setBounds(0 ,
                ViewSizeUtil.getCustomDimen(102),
                ViewSizeUtil.getCustomDimen(210),
                ViewSizeUtil.getCustomDimen(168));
        background.draw(canvas);
    }

    /**
     * The first image fills the left side at 140 wide by 183 tall, taller than the 168 card, so
     * its bottom is cut off. The second and third are 68 square at left 142 (140 + 2) and tops 0
     * and 70 (68 + 2). For type 1 or 4 a play icon goes on the first image only, at (52, 51).
     */
    private static void drawGoodsShareImgThree(ShareData shareData, Canvas canvas, Paint paint) {
        int topW = ViewSizeUtil.getCustomDimen(140);
        int topH = ViewSizeUtil.getCustomDimen(68);

        int lowW = ViewSizeUtil.getCustomDimen(183);
        int lowH = ViewSizeUtil.getCustomDimen(68);

        int hPadding = ViewSizeUtil.getCustomDimen(2);
        int playBtnWH = ViewSizeUtil.getCustomDimen(36);
        int playBtnMarginLeft = ViewSizeUtil.getCustomDimen(52);
        int playBtnMarginTop = ViewSizeUtil.getCustomDimen(51);
        // Returns without drawing when fewer than three images are selected, since indices 0 to 2
        // are read.
        if (shareData.mSelectedImg.size() < 3) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            int x = 0;
            // The i / 2 start value is overwritten for all three indices by the explicit column
            // and row below.
            int y = i / 2;
            if (i == 0) {
                x = 0;
                y = 0;
            } else if (i == 1) {
                x = 1;
                y = 0;
            } else if (i == 2) {
                x = 1;
                y = 1;
            }

            if (i == 0) {
                BitmapBean bitmapBean = getSuitBitmap(getGlideBitmap(shareData.mSelectedImg.get(i), topW, lowW), topW, lowW);
                if (bitmapBean != null && bitmapBean.mBitmap != null) {
                    Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(0));
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    recycleBitmapBean(bitmapBean);
                }
            } else {
                BitmapBean bitmapBean = getSuitBitmap(getGlideBitmap(shareData.mSelectedImg.get(i), topH, lowH), topH, lowH);
                if (bitmapBean != null && bitmapBean.mBitmap != null) {
                    Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(0));
                    canvas.drawBitmap(bitmap,  0 + x * (topW + hPadding), 0 + y * (lowH + hPadding), paint);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    recycleBitmapBean(bitmapBean);
                }
            }
            if ((shareData.type == 1 || shareData.type == 4) && i == 0) {
                Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.jigsaw_play_icon, playBtnWH, playBtnWH);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap,  (playBtnMarginLeft), playBtnMarginTop, paint);
                }
            }
        }
    }

    /**
     * Three-column grid of 68-unit squares at 71-unit steps (68 + 3), one tile per selected image;
     * i = 5 lands in column 2, row 1, at (142, 71). For type 1 or 4 a play icon goes on the first
     * tile at (22, 22).
     */
    private static void drawGoodsShareImgSix(ShareData shareData, Canvas canvas, Paint paint) {
        int topW = ViewSizeUtil.getCustomDimen(68);
        int padding = ViewSizeUtil.getCustomDimen(3);
        int playBtnWH = ViewSizeUtil.getCustomDimen(24);
        int playBtnMargin = ViewSizeUtil.getCustomDimen(22);
        for (int i = 0; i < shareData.mSelectedImg.size(); i++) {
            int x = 0;
            int y = i / 3;
            if (i < 3) {
                x = i;
            }  else {
                x = i % 3;
            }
            BitmapBean bitmapBean = getSuitBitmap(getGlideBitmap(shareData.mSelectedImg.get(i), topW, topW), topW, topW);
            if (bitmapBean != null && bitmapBean.mBitmap != null) {
                Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(0));
                canvas.drawBitmap(bitmap,  0 + x * (topW + padding), 0 + y * (topW + padding), paint);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                recycleBitmapBean(bitmapBean);
            }
            if ((shareData.type == 1 || shareData.type == 4) && i == 0) {
                Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.jigsaw_play_icon, playBtnWH, playBtnWH);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, playBtnMargin, playBtnMargin, paint);
                }
            }
        }
    }

    /**
     * Fills the whole 210x168 card with the first selected image, and returns at once for an empty
     * list. For type 1 or 4 a 40-unit play icon is drawn at (85, 44); 85 is (210 - 40) / 2, which
     * centres it horizontally.
     */
    private static void drawGoodsShareImgSingle(ShareData shareData, Canvas canvas, Paint paint) {
        if (shareData.mSelectedImg.size() == 0) {
            return;
        }
        int topW = ViewSizeUtil.getCustomDimen(210);
        int topH = ViewSizeUtil.getCustomDimen(168);
        int playBtnWH = ViewSizeUtil.getCustomDimen(40);
        int margin1 = ViewSizeUtil.getCustomDimen(44);
        int margin2 = ViewSizeUtil.getCustomDimen(85);
        BitmapBean bitmapBean = getSuitBitmap(getGlideBitmap(shareData.mSelectedImg.get(0), topW, topH), topW, topH);
        if (bitmapBean != null && bitmapBean.mBitmap != null) {
            Bitmap bitmap = roundCrop(bitmapBean.mBitmap, ViewSizeUtil.getCustomDimen(0));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            recycleBitmapBean(bitmapBean);
        }
        if (shareData.type == 1 || shareData.type == 4) {
            Bitmap videoBitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.jigsaw_play_icon, playBtnWH, playBtnWH);
            if (videoBitmap != null) {
                canvas.drawBitmap(videoBitmap, margin2, margin1, paint);
            }
        }
    }

    /**
     * Single-image thumbnail: white background, the image at str centre-cropped to 210x168, and a
     * centred play icon when type is 1 or 4.
     */
    public static BitmapBean getMiniAppThumbBitmap(String str, double price, int type, ShareData shareData) {

        int imgWidth = ViewSizeUtil.getCustomDimen(210);
        int imgHeight = ViewSizeUtil.getCustomDimen(168);
        BitmapBean bitmapBean = createBitmap(imgWidth, imgHeight);
        Canvas canvas = new Canvas(bitmapBean.mBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setDither(true);
        paint.setColor(Color.WHITE);

        canvas.drawColor(Color.WHITE);
        Bitmap bm= BitmapDecodeUtil.getGlideBitmap(str, imgWidth, imgHeight);
        BitmapBean bean = getSuitBitmap(bm, imgWidth, imgHeight);
        if (bean != null && bean.mBitmap != null) {
            canvas.drawBitmap(bean.mBitmap, 0, 0, paint);
            recycleBitmapBean(bean);
        }

        if (type == 1 || type == 4) {
            int videoBtnWH = ViewSizeUtil.getCustomDimen(40);
            Bitmap bitmap = BitmapDecodeUtil.getGlideBitmap(R.drawable.icon_video_play, videoBtnWH, videoBtnWH);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, (imgWidth - bitmap.getWidth())/2, (imgHeight - bitmap.getHeight())/2, paint);
            }
        }

        return bitmapBean;
    }

    /**
     * Writes price into the TextView: 10000 or more as 万 with two decimals rounded down, otherwise
     * as the double's decimal text with trailing zeros stripped, with a ¥ prefix when isNeedRMB is
     * true.
     */
    private static void setPrice(double price, TextView priceTextView, boolean isNeedRMB) {

        if (price >= 10000d) {
            BigDecimal bigDecimal = new BigDecimal(price);
            BigDecimal result = bigDecimal.divide(new BigDecimal("10000"), 2, RoundingMode.FLOOR);
            String priceStr = result.stripTrailingZeros().toPlainString();
            if (result.compareTo(new BigDecimal(1)) > -1) {
                priceStr = priceStr + "万";
            }
            if (isNeedRMB) {
                priceTextView.setText("¥" + priceStr);
            } else {
                priceTextView.setText(priceStr);
            }
        } else {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
            if (isNeedRMB) {
                priceTextView.setText("¥" + bigDecimal.stripTrailingZeros().toPlainString());
            } else {
                // Without the ¥ prefix, the part from the decimal point onward gets an absolute
                // 14dp size: 12.50 becomes 12.5 with .5 spanned. Whole prices have no point and
                // are set as plain text.
                String value = bigDecimal.stripTrailingZeros().toPlainString();
                int pointIndex = value.indexOf(".");
                if (pointIndex >= 0) {
                    SpannableString spannableString = new SpannableString(value);
                    spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(WgApp.app.getApp(), 14)), pointIndex, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceTextView.setText(spannableString);
                } else {
                    priceTextView.setText(value);
                }
            }
        }
    }


    /**
     * Thumbnail callback in the form ShareActivity uses: idLoadSuccess gets the path that
     * getVideoThumb hands to onBitmapToPathListener.
     */
    public static abstract class OnLoadSuccess implements OnBitmapToPathListener {
        public abstract void idLoadSuccess(String path);

        /**
         * Forwards the listener callback to idLoadSuccess unchanged, so a subclass only has to
         * implement that one method.
         */
        @Override
        public void onBitmapToPathListener(String path) {
            idLoadSuccess(path);
        }
    }
}
