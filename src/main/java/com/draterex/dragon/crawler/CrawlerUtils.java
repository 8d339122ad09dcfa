/*
 * Scrapes product titles, images and videos from shopping and social pages and packs them into a
 * CatchResBean of LocalMedia items for sharing. catchGoodsForShare picks a site handler by an
 * integer type. Each handler fetches pages through getDocFromURL, which returns null on an empty
 * URL or an I/O failure, and then mines the jsoup Document with CSS selectors, regular expressions
 * over raw HTML or script text, and JSON embedded in scripts. Several helpers turn
 * protocol-relative "//" links into absolute ones by prefixing "http:". Every method is static,
 * and the only fields are constants, so calls share no mutable state beyond the WebView cookie
 * store they read.
 */
package com.draterex.dragon.crawler;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.app.framework.log.NLog;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.HtmlRegexpUtil;
import com.draterex.dragon.bean.CatchResBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.utils.JsonUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CrawlerUtils {
    private static final String TAG = CrawlerUtils.class.getSimpleName();


    public static final String ALI_DETAIL_KEY = "m.1688.com/offer/";
    public static final String ALI_DETAIL_KEY1 = "dj.1688.com/ci_bb";

    /**
     * Offer pages are fetched as this prefix plus the offer id plus ".html", so id "123" yields
     * the prefix followed by "123.html".
     */
    private static final String BASE_URL_ALI = "http://m.1688.com/offer/";
    private static final String BASE_URL_TAOBAO = "http://hws.m.taobao.com/cache/wdetail/5.0/?ttid=2013@taobao_h5_1.0.0&exParams={}&id=";
    /**
     * catchGoodsForShareTaobao appends the item id directly to this desktop item URL to get the
     * page it scrapes.
     */
    private static final String TAOBAO_PC_URL = "https://item.taobao.com/item.htm?id=";

    private static Document getDocFromURL(String url, boolean isIgnoreTypeContent) {
        // An empty or null URL short-circuits to null, so callers that pass a URL from a failed
        // lookup, such as an empty detailUrl, get null instead of a jsoup exception.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        NLog.e(TAG, "catch:" + url);
        Connection conn = Jsoup.connect(url);
        // Every request carries the same fixed desktop-browser User-Agent string.
        conn.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Safari/537.36");

        // For any taobao.com URL, the cookies the app's WebView CookieManager holds for taobao.com
        // are forwarded, so the fetch reuses that session. No Cookie header is sent when the store
        // has none.
        if (url.contains("taobao.com")) {
            String taobaoCookie = CookieManager.getInstance().getCookie("taobao.com");
            if (!TextUtils.isEmpty(taobaoCookie)) {
                conn.header("Cookie", taobaoCookie);
            }
        }

        Document doc = null;
        try {
            // ignoreContentType is needed for JSON endpoints. Without it, jsoup rejects non-HTML
            // responses with an IOException, which this catch turns into a null return.
            doc = isIgnoreTypeContent ? conn.ignoreContentType(true).get() : conn.get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;
    }


    /**
     * Builds a map from each SKU key under skuModel.skus to "quantity;price", where price comes
     * from the first priceUnits entry or is empty. Example: quantity "5" with first price "12.00"
     * gives "5;12.00", and an empty priceUnits array gives "5;". A JSONException stops the loop
     * and returns whatever entries were already put.
     */
    private static Map<String, String> getQuantityByTaobao(JSONObject dataResult) {
        Map<String, String> quantityMap = new HashMap<>();
        try {
            JSONObject skus = dataResult.getJSONObject("skuModel").getJSONObject("skus");
            Iterator iterator = skus.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject nextSku = skus.getJSONObject(key);
                JSONArray priceUnitsArray = nextSku.getJSONArray("priceUnits");
                String price = "";
                if (priceUnitsArray.length() > 0) {
                    JSONObject priceUnit = priceUnitsArray.getJSONObject(0);
                    price = priceUnit.getString("price");
                }
                quantityMap.put(key, nextSku.getString("quantity") + ";" + price);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quantityMap;
    }

    /**
     * When type is 1, nothing is fetched, and the bean keeps an empty media list, no title and its
     * default catch type. Otherwise the offer page is fetched: the title comes from getTitleAli
     * and the images from getGoodsDetailImgAli. A failed fetch also leaves an empty list.
     */
    public static CatchResBean catchGoodsForShareAli(String ID, int type) {
        NLog.v(TAG, BASE_URL_ALI + ID + ".html");
        CatchResBean catchBean = new CatchResBean();


        List<String> imgUrlList;
        if (type == 1) {
            imgUrlList = new ArrayList<>();
        } else {
            Document doc = getDocFromURL(BASE_URL_ALI + ID + ".html", false);
            if (doc == null) {
                imgUrlList = new ArrayList<>();
            } else {
                NLog.e(TAG, doc.toString());
                String goodsTitle = getTitleAli(doc);
                NLog.e(TAG, goodsTitle);
                imgUrlList = getGoodsDetailImgAli(doc);
                catchBean.setmTitle(goodsTitle);
            }
        }

        List<LocalMedia> mLocalMedias = new ArrayList<>();
        // Each image URL becomes a LocalMedia through Utils.createLocalMedialImg, preserving list
        // order.
        for (String imgUrl : imgUrlList) {
            LocalMedia _locaLMedia = Utils.createLocalMedialImg(imgUrl);
            mLocalMedias.add(_locaLMedia);
        }
        // Catch type 1 is set only when at least one image was found; otherwise the bean's default
        // stays.
        if (imgUrlList.size() > 0) {
            catchBean.setmCatchType(1);
        }
        catchBean.setmLocalMedias(mLocalMedias);
        return catchBean;
    }

    public static String getTabaoConfigData(String oriHtmlData) {
        String configUrl = "";
        Pattern p = Pattern.compile("\\/\\/desc[^.]+.taobao.com[^\"']+");
        Matcher m = p.matcher(oriHtmlData);
        boolean result = m.find();
        if (result) {
            configUrl = m.group(0).toString();
            configUrl = "http:" + configUrl;
        }

        return configUrl;
    }

    public static String getTabaoDescConfigData(String oriHtmlData) {
        String configUrl = "";
        Pattern p = Pattern.compile("\\/\\/dsc\\.taobaocdn\\.com.*?\"");
        Matcher m = p.matcher(oriHtmlData);
        boolean result = m.find();
        if (result) {
            configUrl = m.group(0).toString();
            configUrl = "http:" + configUrl.replaceAll("\"", "");
        }

        return configUrl;
    }

    /**
     * The capture starts at the first href=" on a line that contains ".mp4". Because .* is greedy
     * and stops at line breaks, it runs to the last ".mp4" on that line. Returns "" if no match.
     */
    public static String getTabaoVideoURL(String oriHtmlData) {
        String configUrl = "";
        Pattern p = Pattern.compile("href=\"(.*\\.mp4)");
        Matcher m = p.matcher(oriHtmlData);
        boolean result = m.find();
        if (result) {
            configUrl = m.group(1).toString();
        }
        return configUrl;
    }

    /**
     * Collects the non-empty src of every img in the description document, in document order. A
     * null document yields an empty list.
     */
    public static List<String> catchDescImglistTaobao(Document desDoc) {
        List<String> list = new ArrayList<>();


        if (desDoc != null) {
            Elements media = desDoc.getElementsByTag("img");
            for (Element src : media) {
                String localSrc = src.attr("src");
                if (!TextUtils.isEmpty(localSrc)) {
                    list.add(localSrc);
                }
            }
        }

        return list;
    }

    /**
     * Turns the first matching .mp4 href in the description document into a LocalMedia of type 1,
     * with the large thumbnail of preViewImg as its video thumb. Returns null for a null document
     * or when no .mp4 link is found. The thumb is skipped when preViewImg is empty.
     */
    public static LocalMedia catchVideoTaobao(Document desDoc, String preViewImg) {
        LocalMedia _media = null;
        if (desDoc != null) {
            String videoURL = getTabaoVideoURL(desDoc.toString());
            NLog.e(TAG, videoURL);
            if (TextUtils.isEmpty(videoURL)) {
                return null;
            }
            _media = new LocalMedia();
            _media.setPath(videoURL);
            _media.setType(1);
        }

        if (_media != null && !TextUtils.isEmpty(preViewImg)) {
            _media.setVideoThumb(CommonUtils.getThumbnail_large(preViewImg));
        }
        return _media;
    }

    /**
     * 格式1：set('video', {"videoId":...,"videoOwnerId":"...","poster":"","videoUrl":""})
     * 格式2："imgVedioPic":"//.../xxx.jpg", "imgVedioUrl":"//.../e/1/t/8/xxx.swf"，swf 处理成 "/e/6/t/1/xxx.mp4"
     *
     * @param desDoc
     * @param perViewImg
     * @return
     */
    public static LocalMedia catchPCMainVideoTaobao(Document desDoc, String perViewImg) {
        // The imgVedioUrl format is tried first. Only when it is absent is the set('video', ...)
        // JSON format parsed.
        LocalMedia _media = null;
        String imgVedioUrl = "";
        if (desDoc != null) {

            Pattern p = Pattern.compile("imgVedioUrl\":\"(.*?)\"");
            Matcher m = p.matcher(desDoc.toString());
            boolean result = m.find();
            if (result) {
                imgVedioUrl = m.group(1).toString();
                // A .swf link is rewritten to its mp4 form: "//h/e/1/t/8/v.swf" becomes
                // "//h/e/6/t/1/v.mp4", then gains "http:" below.
                if (imgVedioUrl.endsWith(".swf")) {
                    imgVedioUrl = imgVedioUrl.replace("/e/1/t/8/", "/e/6/t/1/").replace(".swf", ".mp4");
                }
                if (imgVedioUrl.startsWith("//")) {
                    imgVedioUrl = "http:" + imgVedioUrl;
                }

                // In this format the poster comes from imgVedioPic and replaces the caller's
                // preview image when present.
                p = Pattern.compile("imgVedioPic\":\"(.*?)\"");
                m = p.matcher(desDoc.toString());
                result = m.find();
                if (result) {
                    perViewImg = m.group(1).toString();
                    if (perViewImg.startsWith("//")) {
                        perViewImg = "http:" + perViewImg;
                    }
                }
            } else {
                // The lazy {.*?} stops at the first closing brace, so the captured JSON must be a
                // flat object without nested braces.
                p = Pattern.compile("set\\('video',\\s*(\\{.*?\\})");
                m = p.matcher(desDoc.toString());
                result = m.find();
                if (result) {
                    String videoJson = m.group(1).toString();
                    try {
                        JSONObject videoObj = JsonUtils.getJSONObject(videoJson);
                        if (videoObj.has("picUrl")) {
                            perViewImg = videoObj.getString("picUrl");
                            if (perViewImg.startsWith("//")) {
                                perViewImg = "http:" + perViewImg;
                            }
                        }
                        // Both ids are required to build the play URL. Owner "7" and video "9"
                        // give a path ending /play/u/7/p/1/e/6/t/1/9.mp4.
                        if (videoObj.has("videoId") && videoObj.has("videoOwnerId")) {
                            //http://cloud.video.taobao.com/play/u/'+videoOwnerId+'/p/1/e/6/t/1/'+videoId+'.mp4
                            String videoId = videoObj.getString("videoId");
                            String videoOwnerId = videoObj.getString("videoOwnerId");
                            imgVedioUrl = "http://cloud.video.taobao.com/play/u/" + videoOwnerId + "/p/1/e/6/t/1/" + videoId + ".mp4";
                        }
                    } catch (JSONException e) {
                        // A malformed object leaves imgVedioUrl empty, so the method returns null
                        // below.
                        e.printStackTrace();
                    }
                }
            }

            NLog.e(TAG, imgVedioUrl);
            // When neither format gives a URL, the result is null rather than an empty LocalMedia.
            if (TextUtils.isEmpty(imgVedioUrl)) {
                return null;
            }

            _media = new LocalMedia();
            _media.setPath(imgVedioUrl);
            _media.setType(1);
        }

        // The thumbnail is the large variant of whichever preview image survived: the argument, or
        // the one taken from the page.
        if (_media != null && !TextUtils.isEmpty(perViewImg)) {
            _media.setVideoThumb(CommonUtils.getThumbnail_large(perViewImg));
        }
        return _media;
    }

    /**
     * Removes the storefront suffixes, trims, and drops one trailing dash. Example: "Red
     * Shoes-淘宝网" becomes "Red Shoes-" after removal, then "Red Shoes". Null or empty input returns
     * "".
     */
    public static String filterTitle(String orgStr) {
        String _title = "";
        if (TextUtils.isEmpty(orgStr)) {
            return _title;
        }
        _title = orgStr.replaceAll("tmall.com天猫", "");
        _title = _title.replaceAll("淘宝网", "");
        _title = _title.replaceAll("天猫Tmall.com", "");
        _title = _title.trim();
        if (_title.endsWith("-")) {
            _title = _title.substring(0, _title.length() - 1);
        }
        return _title;
    }

    /**
     * Prefers the text of the first title element and falls back to the first .tb-detail-hd
     * element. Either way the text goes through filterTitle, so a page with neither returns "".
     */
    public static String catchTaobaoTitleFromPC(Document desDoc) {
        String _title = "";
        Elements titleName = desDoc.select("title");
        if (titleName.size() > 0) {
            _title = titleName.get(0).text();
        } else {
            titleName = desDoc.select(".tb-detail-hd");
            if (titleName.size() > 0) {
                _title = titleName.get(0).text();
            }
        }
        return filterTitle(_title);
    }

    /**
     * Looks for the description URL with the "//desc" pattern first and the dsc.taobaocdn.com
     * pattern second, then fetches it. Returns null when neither pattern matches or the fetch
     * fails.
     */
    public static Document catchTaobaoDescFromPC(Document desDoc) {
        String descURL = CrawlerUtils.getTabaoConfigData(desDoc.html());
        if (TextUtils.isEmpty(descURL)) {
            descURL = CrawlerUtils.getTabaoDescConfigData(desDoc.html());
        }
        if (TextUtils.isEmpty(descURL)) {
            return null;
        }
        Document descDoc = getDocFromURL(descURL, false);
        return descDoc;
    }

    //获取淘宝主图图片列表
    public static List<String> catchTaobaoMainImgFromPC(Document desDoc) {
        // Scans scripts in order until one yields non-empty image array text. Scripts starting
        // with "var" are searched for auctionImages:[...]. Scripts starting with "TShop" are
        // searched for the propertyPics object and then its default:[...] array.
        List<String> _list = new ArrayList<>();

        String imgStrArray = "";
        Elements script = desDoc.select("script");
        String jsonStr ="";
        for (int i = 0; i < script.size(); i++) {
            String scriptStr = script.get(i).getAllElements().html();
            if (scriptStr.startsWith("var")) {
                Pattern p = Pattern.compile("auctionImages\\s*:\\s*\\[(.*)\\]");
                Matcher m = p.matcher(scriptStr);
                if (m.find()) {
                    imgStrArray = m.group(1).toString();
                }
                NLog.e(TAG, "lin22" + imgStrArray);

            }
            if (scriptStr.startsWith("TShop")) {
                // The lazy object match stops at the first closing brace, and the default array is
                // then looked up only inside that captured object.
                Pattern p = Pattern.compile("propertyPics\":(\\{.*?\\})");
                Matcher m = p.matcher(scriptStr);
                if (m.find()) {
                    jsonStr = m.group(1).toString();
                }

                p = Pattern.compile("default\":\\[(.*)\\]");
                m = p.matcher(jsonStr);
                if (m.find()) {
                    imgStrArray = m.group(1).toString();
                }
                NLog.e(TAG, "lin33" + imgStrArray);
            }
            // The first script that produces any array text ends the scan.
            if (!TextUtils.isEmpty(imgStrArray)) {
                break;
            }
        }

        if (!TextUtils.isEmpty(imgStrArray)) {
            String[] _array = imgStrArray.split(",");
            for (int j = 0; j < _array.length; j++) {
                _list.add("http:" + _array[j].replace("\"", ""));
            }
        }
        return _list;
    }

    /**
     * Fetches the desktop item page, follows it to the description page, then collects main
     * images, the title, up to two videos and detail images. Media are appended videos first, then
     * main images, then detail images. Source type is always set to 2.
     */
    public static CatchResBean catchGoodsForShareTaobao(String id) {
        CatchResBean result = new CatchResBean();
        result.setmSourceType(2);
        List<LocalMedia> localMedia = new ArrayList<>();

        Document desDoc = getDocFromURL(TAOBAO_PC_URL + id, false);
        Document descDoc = catchTaobaoDescFromPC(desDoc);

        List<String> catchMainImgList = catchTaobaoMainImgFromPC(desDoc);
        String _title = catchTaobaoTitleFromPC(desDoc);
        result.setmTitle(_title);
        // Videos are only looked for when main images exist, because the first main image serves
        // as the thumbnail for both video sources. Each source adds at most one LocalMedia.
        if (catchMainImgList != null && catchMainImgList.size() > 0) {
            LocalMedia _video = catchPCMainVideoTaobao(desDoc, catchMainImgList.get(0));
            if (_video != null) {
                localMedia.add(_video);
            }

            _video = catchVideoTaobao(descDoc, catchMainImgList.get(0));
            if (_video != null) {
                localMedia.add(_video);
            }
        }


        // The JSON description endpoint is always queried, but its images are only a fallback.
        // When the description page yields any img, those replace them and catch type becomes 1.
        List<String> catchList = catchTaobaoImgDetail(id);
        List<String> catchList1 = catchDescImglistTaobao(descDoc);
        if (catchList1 != null && catchList1.size() > 0) {
            catchList = catchList1;
            result.setmCatchType(1);
        }

        //主图
        for (String imgUrl : catchMainImgList) {
            LocalMedia _locaLMedia = Utils.createLocalMedialImg(imgUrl);
            localMedia.add(_locaLMedia);
        }
        //编辑图
        for (String imgUrl : catchList) {
            LocalMedia _locaLMedia = Utils.createLocalMedialImg(imgUrl);
            localMedia.add(_locaLMedia);
        }
        result.setmLocalMedias(localMedia);

        return result;
    }

    /**
     * Queries the JSON description endpoint with ignoreContentType, since the body is not HTML.
     * jsoup wraps the JSON text in a document body, so body().text() recovers it. Each data.images
     * entry passes through CommonUtils.filterImgLabelURL, and empty strings are skipped. A missing
     * key or bad JSON ends parsing and returns the images gathered so far.
     */
    private static List<String> catchTaobaoImgDetail(final String id) {
        List<String> orgList = new ArrayList<>();
        Document doc = getDocFromURL("http://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/?data={\"item_num_id\":\"" + id + "\"}", true);
        if (doc != null && !TextUtils.isEmpty(doc.toString())) {
            try {
                JSONObject object = JsonUtils.getJSONObject(doc.body().text());
                JSONObject dataobject = object.getJSONObject("data");
                JSONArray array = dataobject.getJSONArray("images");
                for (int j = 0; j < array.length(); j++) {
                    String _str = array.get(j).toString();
                    if (!TextUtils.isEmpty(_str)) {
                        _str = CommonUtils.filterImgLabelURL(_str, null);
                        orgList.add(_str);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orgList;
    }


    /**
     * Dispatches on type: 1 to catchGoodsForShareAli, 2 and 3 to catchGoodsForShareTaobao by id,
     * 16 to catchGoodsForYUPOO and 8 to catchGoodsForShareWeibo by URL. Anything else goes to
     * catchGoodsForShareOther with the given title. Any exception from a handler, runtime ones
     * included, is logged and leaves the result null, just as a handler returning null does.
     */
    public static CatchResBean catchGoodsForShare(int type, String goodId, String goodURL, String title0) {
        CatchResBean result = null;
        try {
            int _shareType = type;
            switch (_shareType) {
                case 1:
                    result = catchGoodsForShareAli(goodId, _shareType);
                    break;
                case 2:
                case 3:
                    result = catchGoodsForShareTaobao(goodId);
                    break;
                case 16:
                    result = catchGoodsForYUPOO(goodURL);
                    break;
                case 8:
                    result = catchGoodsForShareWeibo(goodURL);
                    break;
                default:
                    result = catchGoodsForShareOther(goodURL, title0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null if the page cannot be fetched, unlike catchGoodsForShareOther, which returns an
     * empty bean. The title is the first showalbumheader__gallerytitle text and is left unset when
     * blank.
     */
    private static CatchResBean catchGoodsForYUPOO(String goodsURL) {
        CatchResBean result = new CatchResBean();
        Document doc = getDocFromURL(goodsURL, false);
        if (doc == null) {
            return null;
        }

        Elements titleName = doc.getElementsByClass("showalbumheader__gallerytitle");
        if (titleName != null && titleName.size() > 0) {
            String _title = titleName.get(0).text();
            if (!TextUtils.isEmpty(_title)) {
                result.setmTitle(_title);
            }
        }
        Elements imgs = doc.getElementsByClass("image__imagewrap");
        List<LocalMedia> localMediaList = new ArrayList<>();
        // For each image__imagewrap element, only its first img is used, and the URL comes from
        // its data-origin-src attribute, not src. Wrappers without an img or without that
        // attribute are skipped.
        for (int j = 0; j < imgs.size(); j++) {
            Elements _imgs = imgs.get(j).getElementsByTag("img");
            if (_imgs != null && _imgs.size() > 0) {
                // getElementsByAttribute includes the img itself when it has a src, so the img
                // must carry a src to be considered at all.
                Elements _imgs0 = _imgs.get(0).getElementsByAttribute("src");
                if (_imgs0 != null && _imgs0.size() > 0) {
                    String _src = _imgs0.get(0).attr("data-origin-src");
                    if (!TextUtils.isEmpty(_src)) {
                        if (_src.startsWith("//")) {
                            _src = _src.replaceFirst("//", "http://");
                        }
                        LocalMedia _locaLMedia = Utils.createLocalMedialImg(_src);
                        localMediaList.add(_locaLMedia);
                    }
                }
            }
        }
        result.setmLocalMedias(localMediaList);
        return result;
    }

    /**
     * 获取视频地址
     *
     * @param text
     * @return
     */
    public static String getPreViewVideo(Document text) {
        // Returns the first non-empty src of a source element nested in any video element,
        // scanning videos in document order. Returns null when there are no videos or none has
        // such a source.
        Elements eles = text.getElementsByTag("video");
        if (eles == null || eles.isEmpty()) {
            return null;
        }
        for (int i = 0; i < eles.size(); i++) {
            Element ele = eles.get(i);
            if (ele == null) {
                continue;
            } else {
                Elements innerEles = ele.getElementsByTag("source");
                for (Element innerele : innerEles) {
                    if (innerele == null) {
                        continue;
                    }
                    String locV = innerele.attr("src");
                    if (!TextUtils.isEmpty(locV)) {
                        System.out.println("getTitleTaobao ---" + locV);
                        return locV;
                    }
                }
            }

        }
        return null;

    }


    /**
     * 获取标题
     *
     * @param text
     * @return
     */
    public static String getTitleTaobao(Document text) {
        // Reads the title from the titleSection element: the joined text of all spans under the
        // first div[view-name=TBXQRichText] that has any. Returns "" when the section is missing
        // or no such div has span text.
        Element element = text.getElementById("titleSection");
        if (element == null) {
            return "";
        }
        Elements eles = element.select("div[view-name=TBXQRichText]");
        if (eles == null) {
            return "";
        }
        for (int i = 0; i < eles.size(); i++) {
            Element ele = eles.get(i);
            String valueStr = ele.select("span").text();
            if (!TextUtils.isEmpty(valueStr)) {
                System.out.println("getTitleTaobao ---" + valueStr);
                return valueStr;
            }
        }
        return "";
    }

    /**
     * 获取商品主标题
     *
     * @param doc
     * @return
     */
    public static String getTitleAli(Document doc) {
        // select("title").text() joins the text of every title element with spaces and gives ""
        // when there is none.
        return doc.select("title").text();
    }

    /**
     * 获取商品主图片
     *
     * @param doc
     * @return
     */
    public static List<String> getMainPicAli(Document doc) {
        List<String> list = new ArrayList<>();
        try {
            // A missing J_Detail_ImageSlidesLayer element leaves element null. The resulting
            // exception is swallowed, and the list returns empty.
            Element element = doc.getElementById("J_Detail_ImageSlidesLayer");
            Elements mainPic = element.select("div[class=swipe-pane]");
            for (int j = 0; j < mainPic.size(); j++) {
                Elements _img = mainPic.get(j).select("img");
                // Elements.attr returns the first img's swipe-lazy-src, so each pane contributes
                // exactly one entry.
                String _imgsrc = _img.attr("swipe-lazy-src");
                NLog.e(TAG, _imgsrc);
                _imgsrc = CommonUtils.filterImgLabelURL(_imgsrc, null);
                list.add(_imgsrc);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * 获取宝贝主图
     *
     * @param doc
     * @return
     */
    public static List<String> getMainPicTaobao(Document doc) {
        List<String> list = new ArrayList<>();

        try {

            // Without detailHeaderPic, the resulting exception is caught and logged, and the list
            // returns empty.
            Element element = doc.getElementById("detailHeaderPic");
            Elements mainPic = element.select("div[class=img-wrapper]");
            for (int j = 0; j < mainPic.size(); j++) {
                Elements _img = mainPic.get(j).select("img");
                String _imgsrc = _img.attr("src");
                NLog.e(TAG, _imgsrc);
                _imgsrc = CommonUtils.filterImgLabelURL(_imgsrc, null);
                // A null from the filter ends the scan, returning only the images gathered before
                // it.
                if (_imgsrc == null) {
                    return list;
                }
                // Size suffixes after .jpg are cut off: "a.jpg_400x400.jpg" becomes "a.jpg".
                if (_imgsrc.contains(".jpg_")) {
                    _imgsrc = _imgsrc.split(".jpg_")[0] + ".jpg";
                }
                list.add(_imgsrc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取 商品详情图片
     *
     * @param doc
     * @return
     */
    public static List<String> getGoodsDetailImgAli(Document doc) {
        // Scans scripts for offer JSON after "wingxViewData[0]=" and takes detailUrl plus the
        // originalImageURI of each imageList entry. Without that marker, the first script
        // mentioning detailUrl triggers a regex search for it. Main slide images fill in when no
        // images were found, and images from the detail page are appended last.
        List<String> result = new ArrayList<>();
        String detailUrl = "";
        Elements script = doc.select("script");
        for (int i = 0; i < script.size(); i++) {

            String scriptStr = script.get(i).getAllElements().html();
            int beginIndex = scriptStr.indexOf("wingxViewData[0]=");
            if (beginIndex < 0) {
                if (scriptStr.contains("detailUrl")) {
                    // The pattern runs over the whole document, not just this script, and takes
                    // the first detailUrl value found anywhere.
                    Pattern p = Pattern.compile("detailUrl\":\"(.*?)\",");
                    Matcher m = p.matcher(doc.toString());
                    boolean cpFind = m.find();
                    if (cpFind) {
                        detailUrl = m.group(1).toString();
                        NLog.e("catch:", "detailUrl:" + detailUrl);
                        if (!detailUrl.isEmpty() && !detailUrl.startsWith("http")) {
                            detailUrl = detailUrl.replaceFirst("//", "");
                            detailUrl = "http://" + detailUrl;
                        }
                        break;
                    }
                }
                // A script lacking the marker, or whose page has no regex match, just moves the
                // scan on.
                continue;
            }
            // 17 is the length of "wingxViewData[0]=", so the substring starts right after the
            // equals sign.
            String subScriptStr = scriptStr.substring(beginIndex + 17);
            try {
                JSONObject offerDetail = JsonUtils.getJSONObject(subScriptStr.trim());
                if (offerDetail.has("detailUrl")) {
                    detailUrl = offerDetail.getString("detailUrl");
                    if (!detailUrl.isEmpty() && !detailUrl.startsWith("http")) {
                        detailUrl = detailUrl.replaceFirst("//", "");
                        detailUrl = "http://" + detailUrl;
                    }
                }
                if (offerDetail.has("imageList")) {
                    JSONArray imgArray = offerDetail.getJSONArray("imageList");
                    for (int j = 0; j < imgArray.length(); j++) {
                        JSONObject _img = imgArray.getJSONObject(j);
                        String _imageURI = _img.getString("originalImageURI");
                        if (!TextUtils.isEmpty(_imageURI)) {
                            result.add(_imageURI);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The first script holding the marker ends the scan, whether or not its JSON parsed.
            break;
        }
        // Main slide images are used only when the embedded JSON gave no images.
        if (result.size() == 0) {
            result.addAll(getMainPicAli(doc));
        }
        // An empty detailUrl makes getDocFromURL return null, so this step is skipped.
        Document detailDoc = getDocFromURL(detailUrl, false);
        if (detailDoc != null) {
            String docHtml = detailDoc.toString();
            // Matches src="\&quot;URL\&quot; as it appears inside an escaped JS string in the
            // detail page, and captures the URL between the escaped quotes.
            Pattern p = Pattern.compile("src=\"\\\\&quot;(.*?)\\\\&quot;");
            Matcher m = p.matcher(docHtml);

            while (m.find()) {
                String locV = m.group(1);
                if (!TextUtils.isEmpty(locV)) {
                    result.add(locV);
                }
            }
        }

        return result;
    }


    /**
     * The greedy group captures everything from after "$render_data =" to the last "[0]" in src.
     * Example: "$render_data = [{"a":1}][0] || {};" yields "[{"a":1}]". Returns "" when there is
     * no match.
     */
    public static String getData(String src) {
        String regex = "\\$render_data\\s*=\\s*([\\s\\S]*)\\[0\\]";
        String content;

        StringBuffer sbr = new StringBuffer();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(src);
        if (matcher.find()) {
            content = matcher.group(1).toString();
            return content;
        }
        return "";
    }

    /**
     * Returns null when the page cannot be fetched. Otherwise the first script containing
     * "$render_data" supplies a JSON array whose first element's status object drives the result.
     * Its text, stripped of HTML, becomes the title.
     */
    public static CatchResBean catchGoodsForShareWeibo(String goodsURL) {
        NLog.v(TAG, goodsURL);
        Document doc = getDocFromURL(goodsURL, false);
        if (doc == null) {
            return null;
        }
        Elements script = doc.select("script");
        String renderDataStr = "";
        for (int i = 0; i < script.size(); i++) {
            String scriptStr = script.get(i).getAllElements().html();
            int beginIndex = scriptStr.indexOf("$render_data");
            if (beginIndex < 0) {
                continue;
            }
            renderDataStr = getData(scriptStr);
            break;
        }
        String desc = "";
        String videoURL = "";//视频URL
        String videoImg = "";//视频预览图
        String pageType = "";
        List<String> imgList = new ArrayList<>();
        if (!TextUtils.isEmpty(renderDataStr)) {
            try {
                JSONArray array = JsonUtils.getJSONArray(renderDataStr);
                if (JsonUtils.checkArray(array)) {
                    JSONObject firstListObj = array.getJSONObject(0);
                    if (firstListObj.has("status")) {
                        JSONObject statusObj = firstListObj.getJSONObject("status");
                        if (statusObj.has("page_info")) {
                            JSONObject _pageInfo = statusObj.getJSONObject("page_info");
                            if (_pageInfo.has("type")) {
                                pageType = _pageInfo.getString("type");
                            }
                            // For a video page, the thumbnail comes from page_pic.url and the
                            // stream from media_info.stream_url; pics are not read.
                            if (pageType.equalsIgnoreCase("video")) {//处理视频
                                if (_pageInfo.has("page_pic")) {
                                    JSONObject page_pic = _pageInfo.getJSONObject("page_pic");
                                    if (page_pic.has("url")) {
                                        videoImg = page_pic.getString("url");
                                        NLog.e(TAG, "videoImg:" + videoImg);
                                    }
                                }
                                if (_pageInfo.has("media_info")) {
                                    JSONObject media_info = _pageInfo.getJSONObject("media_info");
                                    if (media_info.has("stream_url")) {
                                        videoURL = media_info.getString("stream_url");
                                        NLog.e(TAG, "videoURL:" + videoURL);
                                    }
                                }
                            }
                        }
                        // Non-video pages take each pics entry's large.url; entries without large
                        // are skipped.
                        if (!pageType.equalsIgnoreCase("video")) {
                            if (statusObj.has("pics")) {
                                JSONArray picsArray = statusObj.getJSONArray("pics");
                                for (int j = 0; j < picsArray.length(); j++) {
                                    JSONObject _pro = picsArray.getJSONObject(j);
                                    if (_pro.has("large")) {
                                        String picLink = _pro.getJSONObject("large").getString("url");
                                        NLog.e(TAG, picLink);
                                        imgList.add(picLink);
                                    }
                                }
                            }
                        }
                        if (statusObj.has("text")) {
                            desc = statusObj.getString("text");
                            desc = HtmlRegexpUtil.filterHtml(desc);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error keeps whatever fields were already read, and the result is built
                // from them.
                e.printStackTrace();
            }
        }
        CatchResBean result = new CatchResBean();
        result.setmTitle(desc);//内容当做标题
        List<LocalMedia> localMedia = new ArrayList<>();
        // A video page yields exactly one LocalMedia of type 1, carrying the stream URL and
        // thumbnail.
        if (pageType.equalsIgnoreCase("video")) {
            LocalMedia _locaLMedia = new LocalMedia();
            _locaLMedia.setType(1);
            _locaLMedia.setPath(videoURL);
            _locaLMedia.setVideoThumb(videoImg);
            localMedia.add(_locaLMedia);
        } else {
            // Catch type 1 marks pictures taken from the render data. With none, every img on the
            // page is used instead, and the catch type keeps its default.
            if (imgList.size() > 0) {
                result.setmCatchType(1);
            } else {
                imgList = getImgFromDoc(doc);
            }
            for (int j = 0; j < imgList.size(); j++) {
                LocalMedia _locaLMedia = new LocalMedia();
                // Pictures are added as type 0 with the raw URL, without going through
                // Utils.createLocalMedialImg.
                _locaLMedia.setType(0);
                _locaLMedia.setPath(imgList.get(j));
                localMedia.add(_locaLMedia);
            }
        }
        result.setmLocalMedias(localMedia);
        return result;
    }


    /**
     * Returns an empty bean, not null, when the page cannot be fetched. A blank title is replaced
     * by the page title via catchTaobaoTitleFromPC, which also strips storefront suffixes. Every
     * img on the page becomes a LocalMedia.
     */
    public static CatchResBean catchGoodsForShareOther(String goodsURL, String title) {
        NLog.v(TAG, goodsURL);
        CatchResBean result = new CatchResBean();

        Document doc = getDocFromURL(goodsURL, false);
        if (doc == null) {
            return result;
        }
        if (TextUtils.isEmpty(title)) {
            title = catchTaobaoTitleFromPC(doc);
        }
        result.setmTitle(title);

        List<String> reGrex = getImgFromDoc(doc);

        List<LocalMedia> localMedia = new ArrayList<>();

        for (String imgUrl : reGrex) {
            LocalMedia _locaLMedia = Utils.createLocalMedialImg(imgUrl);
            localMedia.add(_locaLMedia);
        }

        result.setmLocalMedias(localMedia);
        return result;
    }

    public static List<String> getImgFromDoc(Document doc) {
        List<String> list = new ArrayList<String>();
        Elements media = doc.getElementsByTag("img");
        for (int j = 0; j < media.size(); j++) {
            // abs:src resolves src against the document's base URI, so relative links come back
            // absolute. Results left blank after filtering are dropped.
            String _imgsrc = media.get(j).attr("abs:src");
            _imgsrc = CommonUtils.filterImgLabelURL(_imgsrc, null);
            if (!TextUtils.isEmpty(_imgsrc)) {
                list.add(_imgsrc);
            }
        }

        return list;

    }

    /**
     * Collects the src of every img that has one, in order, rewriting each "/fileimage" occurrence
     * to a fixed drive path prefix.
     */
    public static ArrayList<String> getImgSrc(Document doc) {
        ArrayList<String> list = new ArrayList<String>();
        int i = 0;
        Elements n = doc.select("img[src]");
        if (n != null) {
            for (Element image : n) {
                // Inserting at index i, which always equals the current size, appends.
                list.add(i, image.attr("src").replace("/fileimage", "E:/uploadlove/fileimage"));
                i++;
            }
        }
        return list;
    }

    /**
     * Collects video URLs from three places in order: the data-video of item-video-init elements,
     * the absolute src of video elements, and videoUrl values in window.__INIT_DATA script JSON.
     */
    public static ArrayList<String> getVideo(Document doc) {
        ArrayList<String> list = new ArrayList<String>();

        Elements imgBlock = doc.getElementsByClass("item-video-init");
        if (imgBlock != null && !imgBlock.isEmpty()) {
            for (int j = 0; j < imgBlock.size(); j++) {
                String _imgsrc = imgBlock.get(j).attr("data-video");

                if (!TextUtils.isEmpty(_imgsrc)) {
                    list.add(_imgsrc);
                }
            }
        }

        Elements media = doc.select("video");
        if (media != null) {
            for (Element image : media) {
                String _imgsrc = image.attr("abs:src");
                if (!TextUtils.isEmpty(_imgsrc)) {
                    list.add(_imgsrc);
                }
            }
        }


        Elements script = doc.select("script");
        for (int i = 0; i < script.size(); i++) {
            String scriptStr = script.get(i).getAllElements().html();
            String beginStr = "window.__INIT_DATA";
            int beginIndex = scriptStr.indexOf(beginStr);
            if (beginIndex < 0) {
                continue;
            }
            // Skips the marker plus the single character that follows it before parsing the rest
            // as JSON.
            String subScriptStr = scriptStr.substring(beginIndex + beginStr.length() + 1);
            try {
                JSONObject jsonObj = JsonUtils.getJSONObject(subScriptStr.trim());
                // Each entry under data must hold its own data object. Only the first entry with a
                // videoUrl key is taken from this script, and even an empty value ends the key
                // loop.
                jsonObj = jsonObj.getJSONObject("data");
                Iterator iterator = jsonObj.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    JSONObject nextSku = jsonObj.getJSONObject(key);
                    nextSku = nextSku.getJSONObject("data");
                    if (nextSku.has("videoUrl")) {
                        String videoUrl = nextSku.getString("videoUrl");
                        if (!TextUtils.isEmpty(videoUrl)) {
                            list.add(videoUrl);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as an entry that is not an object, abandons this script, but
                // the scan continues with the next one.
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Fetches url with a bare jsoup connection, without the User-Agent or cookies that
     * getDocFromURL adds, and returns the absolute src of every img element. An I/O failure
     * returns the empty list.
     */
    public static ArrayList<String> getImages(String url) {
        ArrayList<String> images = new ArrayList<String>();
        Document doc;
        try {
            doc = Jsoup.connect(url).get();
            Elements as = doc.select("a[href]");
            Elements media = doc.select("[src]"); // source, image, audio, and embed tag
            Elements links = doc.select("link[href]"); // css, cannonical, alternate
            for (Element image : media) {
                if (image.tagName().equals("img")) {
                    images.add(image.attr("abs:src"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return images;
    }
}
