/*
 * Turns a JSON share payload into a ShareData object and supplies byte, image and file helpers for
 * the sharing flow. parseShareData copies each key only when it is present, derives the watermark
 * type from the payload plus a stored default-watermark preference, and returns null when the JSON
 * cannot be read. The helpers convert a Bitmap to JPEG bytes, fetch a URL into bytes or a file,
 * copy streams, read a byte range from a file, decode a scaled or center-cropped thumbnail, look
 * up a file in a Glide disk cache, and read a whole file. The methods share no state beyond the
 * two constants and can be called in any order.
 */
package com.draterex.dragon.customizeInput.Service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDataParseUtil {
    private static final String TAG = "SDK_Sample.Util";
    /**
     * Pixel budget for a decoded bitmap: 1920 * 1440 = 2,764,800. extractThumbNail raises its
     * sample size until the image area divided by the sample size fits under this.
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;

    /**
     * Keys absent from the JSON leave the matching ShareData field at whatever new ShareData()
     * sets. Any JSONException, including one from the stored default-watermark preference, is
     * caught at the end, so the caller gets null instead of a partly filled object.
     */
    public static ShareData parseShareData(String shareData){
        try {

            ShareData data = new ShareData();

            JSONObject js = new JSONObject(shareData);

            if (js.has("title")){
                data.title = js.get("title").toString();
            }

            if (js.has("href_title")){
                data.linkTitle= js.get("href_title").toString();
            }

            if (js.has("shop_id")){
                data.album_id = js.get("shop_id").toString();
            }

            if (js.has("goods_id")){
                data.item_id = js.get("goods_id").toString();
            }

            if (js.has("theme_type")){
                data.type = js.getInt("theme_type");
                if (data.type == 2){
                    data.type = 0;//theme_type 2 按 0 处理
                }
            }

            if (js.has("duration")){
                data.duration = js.getLong("duration");
            }

            if (js.has("subTitle")) {
                data.subTitle = js.getString("subTitle");
            }

            if (js.has("videoUrl")) {
                data.videoURL = js.getString("videoUrl");
            }

            if (js.has("videoImg")) {
                data.videoImg = js.getString("videoImg");
            }

            if (js.has("tags")) {
                data.tags = js.getString("tags");
            }

            if (js.has("is_my_album")){
                data.isMyAlbum = js.getBoolean("is_my_album");
            }

            if (js.has("is_added")){
                data.isAdded = js.getBoolean("is_added");
            }

            if (js.has("personal")){
                data.personal = js.getInt("personal");
            }

            if (js.has("href")){
                data.linkHref = js.getString("href");
            }

            if (js.has("miniapp_name")){
                data.miniappName = js.get("miniapp_name").toString();
            }

            if (js.has("link")){
                data.link = js.get("link").toString();
            }

            if (js.has("miniapp_path")){
                data.miniappPath = js.get("miniapp_path").toString();
            }

            // miniapp_share is read from the payload only for the user's own album; for any other
            // album it is forced to true whatever the payload says.
            if (data.isMyAlbum) {
                if (js.has("miniapp_share")) {
                    data.miniapp_share = js.getBoolean("miniapp_share");
                }
            }else {
                data.miniapp_share = true;
            }

            if (js.has("formats")){
                data.formats = js.getString("formats");
            }
            if (js.has("colors")){
                data.colors = js.getString("colors");
            }
            if (js.has("miniCode")) {
                data.minicode = js.getString("miniCode");
            }

            if (js.has("shop_minicode")) {
                data.shopMinicode = js.getString("shop_minicode");
            }

            // The goods number is copied only when is_added was true. is_added is read above, so
            // it must be parsed before this point.
            if (js.has("goodsNum")){
                if (data.isAdded) {
                    data.goodsNo = js.getString("goodsNum");
                }
            }

            if (js.has("skuPriceMap")) {
                // fastjson needs the TypeReference to keep the nested generic types. The result is
                // a map from String keys to maps from Integer keys to price strings.
                data.skuPriceMap = JSON.parseObject(js.getString("skuPriceMap"), new TypeReference<HashMap<String, HashMap<Integer, String>>>() {}.getType());
            }

            if (js.has("vipCardPriceInfoList")) {
                data.vipCardPriceInfoList = JSON.parseArray(js.getString("vipCardPriceInfoList"), VipCardPriceBean.class);
            }

            if (js.has("skus")) {
                data.skus = GsonUtils.jsonToArrayList(js.getString("skus"), SkusBean.class);
            }


            // Each note's fields use opt* getters, so a missing permission becomes 0 and a missing
            // id or value becomes an empty string. tagIds is set on the bean only when the note
            // has that key.
            if (js.has("noteArr")) {
                JSONArray array = js.getJSONArray("noteArr");
                List<GoodsRemarkContentBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    GoodsRemarkContentBean bean = new GoodsRemarkContentBean();
                    JSONObject note = array.optJSONObject(i);
                    int permission = note.optInt("permission");
                    String id = note.optString("id");
                    String value = note.optString("value");
                    if (note.has("tagIds")) {
                        JSONArray tagArray = note.optJSONArray("tagIds");
                        List<Long> tags = new ArrayList<>();
                        for (int j = 0; j < tagArray.length(); j++) {
                            tags.add(tagArray.getLong(j));
                        }
                        bean.setTagIds(tags);
                    }
                    bean.setId(id);
                    bean.setPermission(permission);
                    bean.setValue(value);
                    list.add(bean);
                }
                data.remarkContent = list;
            }


            if (js.has("personalTagIds")) {
                JSONArray array = js.getJSONArray("personalTagIds");
                List<Long> personTags = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Going through String.valueOf means an element stored either as a JSON number
                    // or as a numeric string becomes the same Long.
                    personTags.add(Long.valueOf(String.valueOf(array.get(i))));
                }
                data.tagIds = personTags;
            }


            // Works like the noteArr loop, but value is read with optDouble, which yields NaN when
            // the key is missing, and a missing priceType becomes 0.
            if (js.has("priceArr")) {
                JSONArray array = js.getJSONArray("priceArr");
                List<GoodsRemarkPriceBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    GoodsRemarkPriceBean bean = new GoodsRemarkPriceBean();
                    JSONObject note = array.optJSONObject(i);
                    int permission = note.optInt("permission");
                    String id = note.optString("id");
                    double value = note.optDouble("value");
                    int priceType = note.optInt("priceType");
                    if (note.has("tagIds")) {
                        JSONArray tagArray = note.optJSONArray("tagIds");
                        List<Long> tags = new ArrayList<>();
                        for (int j = 0; j < tagArray.length(); j++) {
                            tags.add(tagArray.getLong(j));
                        }
                        bean.setTagIds(tags);
                    }
                    bean.setId(id);
                    bean.setPermission(permission);
                    bean.setValue(value);
                    bean.setPriceType(priceType);
                    list.add(bean);
                }
                data.remarkPrice = list;
            }

            // For the user's own album, a non-empty watermark string is parsed into the list of
            // chosen watermark images. An empty one clears the list.
            if (data.isMyAlbum) {
                if (js.has("watermark")) {
                    String watermark = js.optString("watermark");
                    if (!TextUtils.isEmpty(watermark)) {
                        //选用了几张水印图片
                        List<WatermarkBean> list = GsonUtils.jsonToArrayList(watermark, WatermarkBean.class);
                        data.watermarkType = 3; //有数据
                        data.watermark = list;
                    }else {
                        data.watermark = null;
                    }
                }
            }

            //没有水印的type=0，自定义水印的type=1，永久默认的水印type=2，会员独享的水印type=3
            if (js.has("goods_id")){
                // The stored preference is a JSON array whose first object holds the default
                // watermark. If that array is empty, getJSONObject(0) throws and the whole parse
                // returns null.
                String watermarkArrayStr = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_default_watermark");
                if (!TextUtils.isEmpty(watermarkArrayStr)) {//为永久水印
                    JSONArray jsonArray = new JSONArray(watermarkArrayStr);
                    JSONObject jsonOb = jsonArray.getJSONObject(0);
                    if (jsonOb.has("watermark")) {
                        //选用了几张水印图片
                        String watermark = jsonOb.optString("watermark");
                        // An empty stored watermark string gives an empty list rather than null,
                        // so callers can iterate defaultWatermark without a null check whenever
                        // the key exists.
                        data.defaultWatermark = TextUtils.isEmpty(watermark) ? new ArrayList<>() :
                                GsonUtils.jsonToArrayList(watermark, WatermarkBean.class);
                    }
                    String currentWatermark = js.optString("watermark");
                    // When a default watermark exists, the payload's own watermark wins (type 3)
                    // only for the user's own album with a non-empty value. Every other case falls
                    // back to the default (type 2).
                    if (TextUtils.isEmpty(currentWatermark) || !data.isMyAlbum) {
                        data.watermarkType = 2;
                    }else {
                        data.watermarkType  = 3;
                    }
                }else {//无永久水印
                    String currentWatermark = js.optString("watermark");
                    // With no default stored, only an own album with an empty watermark gets type
                    // 1. A non-empty watermark, or any album that is not the user's, gets type 3.
                    if (TextUtils.isEmpty(currentWatermark) && data.isMyAlbum) {
                        data.watermarkType = 1;
                    }else {
                        data.watermarkType = 3;
                    }
                }
            }else {//没有水印
                data.watermarkType = 0;
            }

            // mSelectedImg is always set to a list, empty when goods_imgs is missing, so callers
            // never see null here.
            List<String> list = new ArrayList<>();
            //选择内容
            if (js.has("goods_imgs")) {
                JSONArray array = js.getJSONArray("goods_imgs");
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i).toString());
                }
            }

            // The first image replaces any videoImg read from the payload earlier, so goods_imgs
            // takes precedence as the cover image.
            if (list.size() > 0){
                data.videoImg = list.get(0);
            }

            data.mSelectedImg = list;
            // Resets the download counter so a freshly parsed share starts with no images
            // downloaded.
            data.downloadImgNum = 0;
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Encodes at JPEG quality 100 into memory. The recycle happens only after compress has read
     * the pixels, so a caller passing needRecycle=true must not use bmp afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Only an HTTP 200 response supplies a stream. For any other status, or a failed connection,
     * inStream stays null; inputStreamToByte then fails on its first read, catches that, and
     * returns null.
     */
    public static  byte[] getHtmlByteArray(final String url) {
        URL htmlUrl = null;
        InputStream inStream = null;
        try {
            htmlUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) htmlUrl.openConnection();
            if (connection.getResponseCode() == 200) {
                inStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputStreamToByte(inStream);
    }

    /**
     * Same download as the byte-array overload, but the body is streamed into file. On a non-200
     * status the null stream is handed to writeToLocal, whose catch only logs the failure.
     */
    public static  void getHtmlByteArray(File file, final String url) {
        URL htmlUrl = null;
        InputStream inStream = null;
        try {
            htmlUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) htmlUrl.openConnection();
            if (connection.getResponseCode() == 200) {
                inStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        writeToLocal(file,inStream);
    }

    /**
     * Copies in 1 KB chunks, flushing after each chunk, and closes both streams only after the
     * loop ends normally. The FileOutputStream creates or truncates the file before the first
     * read.
     */
    public static void writeToLocal(File file, InputStream inStream){
        try{
            FileOutputStream fos = new FileOutputStream(file);
            int byteCount = 0;
            byte[] buffer = new byte[1024];
            while ((byteCount = inStream.read(buffer)) != -1){
                fos.write(buffer, 0, byteCount);
                fos.flush();
            }
            inStream.close();
            fos.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads one byte per call until end of stream and does not close is. Any exception, including
     * a null stream, is logged and turned into a null result.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        try{
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bao.write(ch);
            }
            byte[] imgdata = bao.toByteArray();
            bao.close();
            return imgdata;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 从文件中读取指定偏移和长度的二进制数据
     *
     * @param fileName 路径名称
     * @param offset 偏移
     * @param len 长度,  len = -1 表示从指定文件读取全部数据
     * @return 二进制数据, 失败时返回null
     * */
    public static byte[] readFromFile(String fileName, int offset, int len) {
        if (fileName == null) return null;

        byte[] result = null;
        File file = new File(fileName);
        if (!file.exists()) {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }

        // Passing -1 reads the whole file. Example: a 100-byte file with offset 90 and len 20
        // gives end 110, which exceeds the length, so the call returns null without opening the
        // file.
        if (len == -1) {
            len = (int) file.length();
        }

        int end = offset + len;
        Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + end);

        if (offset < 0) {
            Log.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        if (end > (int) file.length()) {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(fileName, "r");
            // The buffer is allocated before seeking, and readFully either fills all len bytes or
            // throws.
            result = new byte[len];
            raf.seek(offset);
            raf.readFully(result);
            raf.close();
        } catch (Exception e) {
            Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 读取一个缩放后的图片，限定图片大小，长宽为round
     *
     * @param imagePath  图片路径
     * @param square 参照长或宽
     * @param crop 参照长宽  true 中心裁剪， false 缩放
     * @return 返回Bitmap图片
     * */
    public static Bitmap extractThumbNail(final String imagePath, final int square, final int round, boolean crop) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap rawBitmap = null;

        try {
            // The first decode only fills outWidth and outHeight; with inJustDecodeBounds set it
            // is not expected to return pixels.
            options.inJustDecodeBounds = true;

            /*
             * In case decode failed, we need decode whole picture and zoom it.
             * We may use inSampleSize to decode, it's much more memory-saving
             * */
            rawBitmap = BitmapFactory.decodeFile(imagePath, options);
            if (null != rawBitmap) {
                rawBitmap.recycle();
            }

            Log.d(TAG, "extractThumbNail: round=" + round + "x"
                    + square + ", crop=" + crop);
            final double beY = options.outHeight * 1.0 / square;
            final double beX = options.outWidth * 1.0 / round;
            Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);

            // Cropping samples by the smaller ratio, so both sides stay at least as large as the
            // target; fitting samples by the larger ratio. Example: a 4000x3000 image with a
            // 200x200 target gives beX 20 and beY 15, so crop uses 15 and fit uses 20.
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }

            // NOTE: out of memory error
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                options.inSampleSize++;
            }

            int requiredWidth = round;
            int requiredHeight = square;
            // For crop, the side with the smaller ratio is pinned to the target and the other side
            // is scaled to keep the aspect ratio. The 4000x3000 example becomes 266x200.
            if (crop) {
                if (beY > beX) {
                    requiredWidth = round;
                    requiredHeight = (int) (1.0 * round * options.outHeight / options.outWidth);
                } else {
                    requiredHeight = square;
                    requiredWidth = (int) (1.0 * square * options.outWidth / options.outHeight);
                }
            } else {
                // When fitting, the side with the larger ratio is pinned instead. The 4000x3000
                // example becomes 200x150.
                if (beY < beX) {
                    requiredWidth = round;
                    requiredHeight = (int) (1.0 * round * options.outHeight / options.outWidth);
                } else {
                    requiredHeight = square;
                    requiredWidth = (int) (1.0 * square * options.outWidth / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;
            Log.i(TAG, "bitmap required size=" + requiredWidth + "x" + requiredHeight + ", orig=" + options.outWidth + "x"
                    + options.outHeight + ", sample=" + options.inSampleSize);
            rawBitmap = BitmapFactory.decodeFile(imagePath, options);
            if (rawBitmap == null) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }
            Log.i(TAG, "bitmap decoded size=" + rawBitmap.getWidth() + "x" + rawBitmap.getHeight());
            // Whatever size the sampled decode produced, this rescales it to the exact required
            // size before any cropping.
            final Bitmap midlleBitmap = Bitmap.createScaledBitmap(rawBitmap, requiredWidth, requiredHeight, true);
            if (null != midlleBitmap) {
                rawBitmap.recycle();
                rawBitmap = midlleBitmap;
            }

            if (crop) {
                // The offsets center the crop window. Example: 266x200 gives x = (266 - 200) >> 1
                // = 33 and y = 0, which yields a 200x200 bitmap.
                final Bitmap cropedBitmap = Bitmap.createBitmap(rawBitmap, (rawBitmap.getWidth() - round) >> 1,
                                                                (rawBitmap.getHeight() - square) >> 1, round,
                                                                square);
                if (cropedBitmap == null) {
                    return rawBitmap;
                }

                rawBitmap.recycle();
                rawBitmap = cropedBitmap;
                Log.i(TAG, "bitmap croped size=" + rawBitmap.getWidth() + "x" + rawBitmap.getHeight());
            }
            return rawBitmap;

        } catch (final OutOfMemoryError e) {
            Log.e(TAG, "decode bitmap failed: " + e.getMessage());
        }

        return null;
    }

    /**
     * Looks up the URL's cached file by building a cache key from the URL with an empty signature
     * and hashing it into a safe key. A file is found only if an entry was stored under that same
     * key in the app's cache directory.
     */
    public static File getFile(String url){
        GlideUrl glideUrl=new GlideUrl(url);
        final EmptySignature signature = EmptySignature.obtain();
        DataCacheKey cacheKey = new DataCacheKey(glideUrl, signature);
        SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
        String safeKey = safeKeyGenerator.getSafeKey(cacheKey);
        try {
            // Opens the cache with app version 1, one value per entry and a 100,000,000-byte size
            // limit. It returns value 0 of the entry, or null when there is no entry or opening
            // fails.
            DiskLruCache  mDiskLruCache = DiskLruCache.open(new File(FileUtil.getAppDir(DirType.cache)),1,1,100000000);
            DiskLruCache.Value value = mDiskLruCache.get(safeKey);
            if(value!=null){
                return value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole file in 1 KB chunks. A missing file or a read error is logged and leaves the
     * result null.
     */
    public static byte[] File2byte(String filePath)
    {
        byte[] buffer = null;
        try
        {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return buffer;
    }
}
