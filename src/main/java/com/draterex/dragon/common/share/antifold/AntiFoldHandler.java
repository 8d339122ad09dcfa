/*
 * Prepares share text for a Moments post and can render it as a picture. resetContent strips
 * zero-width characters, and transferPrice then removes ¥ amounts only when
 * AntiFoldUtils.isRemovePrice() allows it. getAntiFoldBitmap runs both steps on the share title in
 * a worker thread, draws the result with textToBitmap, and posts the bitmap, or null, back through
 * a handler on the main looper.
 */
package com.draterex.dragon.common.share.antifold;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.draterex.base.utils.OnSuccessListener;
import com.draterex.dragon.share.ShareData;

import java.util.regex.Pattern;

/**
 * Anti-fold helpers for sharing to WeChat Moments: clean pasted text of the invisible marks that
 * anti-fold sharing inserts, drop prices when the word-to-pic config asks for it, and draw the
 * share text as a picture ("图加文").
 */
public class AntiFoldHandler {

    /** 反折叠时插入的不可见字符 */
    private static final Pattern INVISIBLE_CHARS = Pattern.compile("[\\u200B\\u200C\\u200D\\u2060\\uFEFF]");

    /** 价格: ¥/￥ 后的数字 */
    private static final Pattern PRICE = Pattern.compile("[¥￥]\\s*\\d+(\\.\\d+)?");

    /**
     * Bitmap width in px. The text column is 720 minus twice the 48 px padding, which gives 624
     * px.
     */
    private static final int TEXT_BITMAP_WIDTH = 720;
    private static final int TEXT_BITMAP_PADDING = 48;
    private static final float TEXT_SIZE = 36f;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread no matter which thread
     * built the bitmap.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 去除反折叠插入的不可见字符
     */
    public static String resetContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return INVISIBLE_CHARS.matcher(content).replaceAll("");
    }

    /**
     * 配置了去除价格时去掉文案中的价格
     */
    public static String transferPrice(String content) {
        if (TextUtils.isEmpty(content) || !AntiFoldUtils.isRemovePrice()) {
            return content;
        }
        // Only the match is removed, so "Shoes ¥ 99.5 sale" becomes "Shoes  sale" with two inner
        // spaces. trim only cleans the ends, so "Tea ￥12" gives "Tea".
        return PRICE.matcher(content).replaceAll("").trim();
    }

    /**
     * 把分享文案画成图片，在主线程回调。文案为空时回调null。
     */
    public static void getAntiFoldBitmap(Context context, ShareData shareData, OnSuccessListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                // Invisible characters are stripped first because the price pattern does not treat
                // them as whitespace. A zero-width space between ¥ and the digits would otherwise
                // stop the price from matching.
                String text = shareData == null ? null : transferPrice(resetContent(shareData.title));
                if (!TextUtils.isEmpty(text)) {
                    bitmap = textToBitmap(text);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            sMainHandler.post(() -> {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            });
        }).start();
    }

    private static Bitmap textToBitmap(String text) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        int textWidth = TEXT_BITMAP_WIDTH - TEXT_BITMAP_PADDING * 2;
        StaticLayout layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
        // The height follows the wrapped text: a layout 300 px tall gives a 396 px bitmap once the
        // top and bottom padding are added.
        int height = layout.getHeight() + TEXT_BITMAP_PADDING * 2;
        Bitmap bitmap = Bitmap.createBitmap(TEXT_BITMAP_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Shifting the canvas by the padding puts the layout's origin inside the white margin.
        canvas.translate(TEXT_BITMAP_PADDING, TEXT_BITMAP_PADDING);
        layout.draw(canvas);
        return bitmap;
    }
}
