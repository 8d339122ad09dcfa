/*
 * Stamps watermarks onto already downloaded images and reports the new files to a listener. The
 * constructor copies the download map and builds an id-to-value table from the goods' price and
 * text remarks. run then picks a watermark list: either the share's own watermarks with remark ids
 * resolved through that table, or, for watermark type 2, the default watermarks filled with the
 * goods number and mini code. Each image is decoded, stamped, saved beside its source with a .jpg
 * suffix, recorded in resultMap and added to shareData.localImgList. The listener is called on
 * whichever thread runs run.
 */
package com.draterex.dragon.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.SHContext;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.share.ShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WatermarkRunnable implements Runnable {

    private ShareData shareData;
    /**
     * A copy of the caller's map from a key to a downloaded file path, so later changes to the
     * caller's map do not reach the loops in run.
     */
    private ConcurrentHashMap<String, String> downloadMap;
    private WatermarkCompeleteListener listener;
    // 价格 关键字对应的备注内容，为了不要重复遍历
    private ConcurrentHashMap<String, String> map;
    /**
     * Filled by run with the same keys as downloadMap, each mapped to the path of its watermarked
     * file.
     */
    private ConcurrentHashMap<String, String> resultMap = new ConcurrentHashMap<>();

    private int mShareType;

    public WatermarkRunnable(ShareData shareData, Map<String, String> downloadMap,
                             int shareType, WatermarkCompeleteListener listener) {
        this.shareData = shareData;
        this.downloadMap = new ConcurrentHashMap<>(downloadMap);
        this.listener = listener;
        mShareType = shareType;
        // This has to be built here, before run, because run reads map for watermark types 4 and
        // 5.
        this.initId2ValueMap();
        dealWatermark();
    }

    @Override
    public void run() {
        // Old uris are dropped so localImgList ends up holding only this run's output, in
        // downloadMap's iteration order.
        if(shareData.localImgList!=null){
            shareData.localImgList.clear();
        }
        List<WatermarkBean> beans = new ArrayList<WatermarkBean>();
        // Share types 111 and 112 get no custom watermarks and have watermarkType forced to 0,
        // which also keeps them out of the type-2 branch below.
        if (mShareType != 112 && mShareType != 111) {
            if (shareData.watermark != null) {
                // 处理商品备注里面的水印
                for (int i = 0; i < shareData.watermark.size(); ++i) {
                    WatermarkBean watermarkBean = shareData.watermark.get(i);
                    // For types 4 and 5, content holds a remark id and is replaced by that
                    // remark's value from map; an unknown id yields null content.
                    if (watermarkBean.type == 4 || watermarkBean.type == 5) {
                        beans.add(new WatermarkBean(watermarkBean.position, watermarkBean.type,
                                map.get(watermarkBean.content), watermarkBean.color));
                    } else if (shareData.watermarkType == 3 && watermarkBean.type == 3) {
                        // The goods number is stamped only when goodsNo is non-empty and not the
                        // literal text "null"; otherwise this watermark is dropped rather than
                        // drawn blank.
                        if (!TextUtils.isEmpty(shareData.goodsNo) && shareData.goodsNo != null && !"null".equals(shareData.goodsNo)) {
                            beans.add(new WatermarkBean(watermarkBean.position, watermarkBean.type, shareData.goodsNo, watermarkBean.color));
                        }
                    } else {
                        beans.add(new WatermarkBean(watermarkBean.position, watermarkBean.type, watermarkBean.content, watermarkBean.color));
                    }
                }
            }
        } else {
            shareData.watermarkType = 0;
        }
        // Type 2 ignores beans and stamps the default watermarks instead. Those beans are edited
        // in place, so shareData keeps the filled-in content.
        if (shareData.watermarkType == 2) {
            if (shareData.defaultWatermark != null) {
                for (int i = 0; i < shareData.defaultWatermark.size(); i++) {
                    WatermarkBean bean = shareData.defaultWatermark.get(i);
                    if (bean.type == 3) {
                        bean.content = TextUtils.isEmpty(shareData.goodsNo) ? "" : shareData.goodsNo;
                    } else if (bean.type == 6) {
                        if (shareData.isAdded) {
                            // The mini code comes from shareData when isAdded is set; otherwise it
                            // comes from the saved "shop_mini_code" preference.
                            bean.content = shareData.shopMinicode;
                        } else {
                            bean.content = PrefsUtils.loadPrefString(SHContext.getInstance().getApplicationContext(),
                                    "shop_mini_code");
                        }
                    }

                }
            }
            Set<Map.Entry<String, String>> entries = downloadMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String filePath = next.getValue();
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                Bitmap watermarkBitmap = Utils.waterMarkToImage(shareData.defaultWatermark, shareData.watermarkType, "watertemp", bitmap);
                // The decoded source is recycled only when waterMarkToImage returned a different
                // bitmap, since recycling the same object would destroy the image about to be
                // saved.
                if (bitmap != null && !bitmap.isRecycled() && watermarkBitmap != bitmap) {
                    bitmap.recycle();
                }
                // For example, /cache/a.png is written to /cache/a.png.jpg, and the source file
                // stays in place.
                String dstPath = filePath + ".jpg";
                Utils.saveBitmapToFile(dstPath, watermarkBitmap);
                resultMap.put(next.getKey(), dstPath);
                shareData.localImgList.add(Uri.fromFile(new File(dstPath)));
            }
        } else {
            Set<Map.Entry<String, String>> entries = downloadMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String filePath = next.getValue();
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                Bitmap watermarkBitmap = Utils.waterMarkToImage(beans, shareData.watermarkType, "watertemp", bitmap);
                if (bitmap != null && !bitmap.isRecycled() && watermarkBitmap != bitmap) {
                    bitmap.recycle();
                }
                String dstPath = filePath + ".jpg";
                Utils.saveBitmapToFile(dstPath, watermarkBitmap);
                resultMap.put(next.getKey(), dstPath);
                shareData.localImgList.add(Uri.fromFile(new File(dstPath)));
            }
        }
        // Temporary watermark files are removed before the listener is told the work is complete.
        FileUtil.deleteWaterTemp();
        if(listener!=null){
            listener.onWatermarkComplete(shareData,resultMap);
        }
    }

    private void dealWatermark() {
    }

    private void initId2ValueMap() {
        map = new ConcurrentHashMap<>();
        // ConcurrentHashMap rejects null keys and values, so every remark needs a non-null id and
        // value, and both remark lists must be non-null. A price value becomes a string through
        // String.valueOf, so 12.5 gives "12.5".
        for (int i = 0; i < shareData.remarkPrice.size(); i++) {
            GoodsRemarkPriceBean goodsRemarkPriceBean = shareData.remarkPrice.get(i);
            map.put(goodsRemarkPriceBean.getId(), String.valueOf(goodsRemarkPriceBean.getValue()));
        }
        // Text remarks go in after price remarks, so a text remark wins when the two share an id.
        for (int i = 0; i < shareData.remarkContent.size(); i++) {
            GoodsRemarkContentBean goodsRemarkContentBean = shareData.remarkContent.get(i);
            map.put(goodsRemarkContentBean.getId(), goodsRemarkContentBean.getValue());
        }
    }


    /**
     * Receives the updated shareData and the key-to-watermarked-path map once every image has been
     * processed.
     */
    public interface WatermarkCompeleteListener{
        void onWatermarkComplete(ShareData shareData,Map<String, String> resultMap);
    }
}
