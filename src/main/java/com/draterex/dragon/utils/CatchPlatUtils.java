/*
 * Converts product SKU data scraped from several source pages into a WgSkuBean that holds color
 * and format lists, a SKU array and a map from SKU id to price, then hands it to a callback. Each
 * converter first registers the distinct color and format names through
 * MoveHouseUtils.saveSkuName, whose callback returns Color arrays carrying ids, and then builds
 * composite SKU ids of the form "id" or "id;id" from those ids. get1688Sku and getTaoBaoSku block
 * the calling thread on a CountDownLatch until the name saves report back. getTmallSku instead
 * chains its saves through nested callbacks, and uploadGoods assembles the result at the end of
 * the chain. Further helpers replay a WebView GET through OkHttp with its cookies, query VIP
 * status, and find a record's position by key.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.google.gson.Gson;
import com.draterex.dragon.bean.TBSkuPriceBean;
import com.draterex.dragon.bean.move.CatchGoodsIdBean;
import com.draterex.dragon.bean.move.TaoBaoSkuBean;
import com.draterex.dragon.bean.move.TmallSkuBean;
import com.draterex.dragon.bean.move.WgSkuBean;
import com.draterex.dragon.common.CustomerUtil;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds only static members; TAG is the one shared field, used as the log tag everywhere.
 */
public class CatchPlatUtils {
    private static final String TAG = "Tmall";

    /**
     * Reads offerDetail.skuProps for value names and images, and tradeModel.skuMap for
     * per-combination price and stock. The first skuProps group becomes the color list (type 1)
     * and the second the format list (type 0). Other groups only feed the image dictionary. The
     * calling thread blocks on the latch until both saveSkuName callbacks count down. A null
     * result is reported only when skuProps does not parse. With a null domainJson, or with no
     * tradeModel, resultSku is not called.
     */
    public static void get1688Sku(JSONObject domainJson, ICatchWgSkuResult<WgSkuBean> resultSku) {

        if (domainJson != null) {
            Log.i(TAG, "get1688Sku: domainJson != null");
            JSONObject fuckObj = domainJson.getJSONObject("offerDetail");
            // Keys are the group index followed by the value name, mapped to that value's image
            // URL. For example, group 0 value "Red" gives key "0Red". Only group-0 keys are read
            // later.
            Map<String, String> dictionaryTemp = new HashMap<>();
            // The count of 2 matches the two saveSkuName calls below. Each callback counts down
            // whether or not it received an array.
            CountDownLatch downLatch = new CountDownLatch(2);
            WgSkuBean wgBean = new WgSkuBean();
            if (fuckObj != null) {
                String skuObjStr = fuckObj.getString("skuProps");
                // skuProps is held as a JSON string, so it is parsed again into an array of
                // groups. Each group's "value" is yet another JSON array string.
                JSONArray skuArray = com.alibaba.fastjson.JSONObject.parseArray(skuObjStr);
                List<String> colorList = new ArrayList<>();
                List<String> formatList = new ArrayList<>();

                // A missing or unparseable skuProps ends the flow with a null result before any
                // save request is made.
                if (skuArray == null) {
                    resultSku.onCatchResult(null);
                    return;
                }
                for (int i = 0; i < skuArray.size(); i++) {
                    String strArray = skuArray.getJSONObject(i).getString("value");
                    JSONArray array = com.alibaba.fastjson.JSONObject.parseArray(strArray);
                    for (int j = 0; j < array.size(); j++) {
                        JSONObject valueObj = array.getJSONObject(j);
                        String name = valueObj.getString("name");
                        String imgUrl = valueObj.getString("imageUrl");

                        // Group 0 feeds colors and group 1 feeds formats. A third group is not
                        // saved as a name list, though its images still enter dictionaryTemp.
                        if (i == 0) {
                            colorList.add(name);
                            Log.i(TAG, "get1688Sku: 添加颜色 " + name + " imgUrl " + imgUrl);
                        }
                        if (i == 1) {
                            formatList.add(name);
                            Log.i(TAG, "get1688Sku: 添加规格 " + name + " imgUrl " + imgUrl);
                        }
                        dictionaryTemp.put(i + name, imgUrl);
                    }
                }

                Log.i(TAG, "get1688Sku: saveSKU begin");
                // Colors are saved with type 1. The returned Color array carries the ids that are
                // matched by name when SKU ids are built below.
                MoveHouseUtils.saveSkuName(colorList, 1, false, colors -> {
                    if (colors != null) {
                        wgBean.setColors(colors);
                        Log.i(TAG, "get1688Sku: finish color");
                    }
                    downLatch.countDown();
                });


                // Formats are saved with type 0, the same way as colors.
                MoveHouseUtils.saveSkuName(formatList, 0, false, formatColors -> {
                    if (formatColors != null) {
                        wgBean.setFormats(formatColors);
                        Log.i(TAG, "get1688Sku: finish format");
                    }
                    downLatch.countDown();
                });
            }
            try {
                // Waits until both saves have finished, so wgBean's colors and formats are set
                // before names are resolved to ids. An interrupt is only printed, and processing
                // continues with whatever arrays were set by then.
                downLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            JSONObject tradeModel = domainJson.getJSONObject("tradeModel");
            if (tradeModel != null) {
                String mapStr = tradeModel.getString("skuMap");
                JSONArray mapArray = com.alibaba.fastjson.JSONObject.parseArray(mapStr);
                HashMap<String, String> childPriceList = new HashMap<>();
                List<WgSkuBean.Sku> wgSkuList = new ArrayList<>();

                // Each skuMap entry is one purchasable combination. Null entries are skipped.
                for (int j = 0; j < mapArray.size(); j++) {
                    JSONObject skuObj = mapArray.getJSONObject(j);
                    if (skuObj != null) {
                        String specAttrs = skuObj.getString("specAttrs");
                        // specAttrs separates values with the escaped "&gt;" entity, matched
                        // case-insensitively. For example, "Red&gt;XL" splits into "Red" and "XL".
                        Pattern pattern = Pattern.compile("&gt;", Pattern.CASE_INSENSITIVE);
                        String[] specArray = pattern.split(specAttrs);

                        String skuId = "";
                        String skuName = "";
                        // With two values, the first is looked up among the saved colors and the
                        // second among the saved formats, joined with ";". For example,
                        // "Red&gt;XL" with Red=12 and XL=34 yields id "12;34" and name "Red XL".
                        // An unmatched name contributes 0 to the id.
                        if (specArray.length > 1) {
                            int formatId = getWgSkuIdByTaoBaoSkuName(specArray[0], wgBean.getColors());
                            int colorId = getWgSkuIdByTaoBaoSkuName(specArray[1], wgBean.getFormats());
                            skuId = formatId + ";" + colorId;
                            skuName = specArray[0] + " " + specArray[1];
                        } else if (specArray.length > 0) {
                            skuId = String.valueOf(getWgSkuIdByTaoBaoSkuName(specArray[0], wgBean.getColors()));
                            skuName = specArray[0];
                        }

                        String price = skuObj.getString("price");
                        // A combination without its own price falls back to tradeModel.maxPrice.
                        if (TextUtils.isEmpty(price)) {
                            price = tradeModel.getString("maxPrice");
                        }
                        Log.i(TAG, "get1688Sku: 抓取的价格 " + price);
                        // Prices are keyed by the same composite id as the Sku. Combinations that
                        // resolve to the same id keep only the last price.
                        childPriceList.put(skuId, price);

                        WgSkuBean.Sku sku = new WgSkuBean.Sku();
                        sku.setId(skuId);
                        sku.setQuantity(1);
                        sku.setName(skuName);
                        sku.setCname("");
                        sku.setFormatNum("");
                        sku.setWeight("");
                        // canBookCount is kept as the raw stock string.
                        sku.setStock(skuObj.getString("canBookCount"));

                        // Images come only from group 0. The lookup uses the same "0" prefix that
                        // was used when dictionaryTemp was filled.
                        String imgUrl = dictionaryTemp.get(0 + specArray[0]);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            sku.setImg(MoveHouseUtils.urlAddHttp(imgUrl));
                        }
                        wgSkuList.add(sku);
                    }
                }
                Log.i(TAG, "get1688Sku: 配置完成 wgBean");
                int size = wgSkuList.size();
                // Copies the list into the array form that setSkus takes.
                WgSkuBean.Sku[] skuArray = new WgSkuBean.Sku[size];
                for (int k = 0; k < size; k++) {
                    skuArray[k] = wgSkuList.get(k);
                }

                WgSkuBean.Color[] colors = wgBean.getColors();
                WgSkuBean.Color[] foramts = wgBean.getFormats();
                wgBean.setColors(colors);
                wgBean.setFormats(foramts);
                wgBean.setSkus(skuArray);
                wgBean.setSkuPriceList(childPriceList);

                // The result is delivered only inside the tradeModel branch.
                resultSku.onCatchResult(wgBean);
            }
        } else {
            Log.i(TAG, "get1688Sku: domainJson == null");
        }
    }

    /**
     * 解析天猫 sku
     *
     * @param moveGoodsMap 数据
     * @param resultSku    结果
     */
    public static void getTmallSku(Map<String, String> moveGoodsMap, MoveHouseUtils.ICatchWgSkuResult<WgSkuBean> resultSku) {

        NLog.i(TAG, "getTmallSku: 解析 sku ");
        WgSkuBean wgSkuBean = new WgSkuBean();
        boolean hasProps = false;
        // skuBase is JSON text. Whether it contains props decides between single-price handling
        // and per-attribute handling.
        if (moveGoodsMap.get("skuBase") != null) {
            Map<String, String> skuBaseObject = com.alibaba.fastjson.JSONObject.parseObject(moveGoodsMap.get("skuBase"), new TypeReference<Map<String, String>>() {
            });
            if (skuBaseObject.get("props") != null) {
                hasProps = true;
            }
        }

        // Without props, only the priceText of sku2info entry "0" is read and stored as the single
        // price. A missing level at any depth leaves the price unset, but the callback still
        // fires.
        if (!hasProps) {
            NLog.i(TAG, "getTmallSku: 单价格情况");
            Map<String, String> skuCore = JSONObject.parseObject(moveGoodsMap.get("skuCore"), new TypeReference<Map<String, String>>() {
            });
            if (skuCore != null) {
                Map<String, String> sku2Info = JSONObject.parseObject(skuCore.get("sku2info"), new TypeReference<Map<String, String>>() {
                });
                if (sku2Info != null) {
                    Map<String, String> defaultSku = JSONObject.parseObject(sku2Info.get("0"), new TypeReference<Map<String, String>>() {
                    });
                    if (defaultSku != null) {
                        Map<String, String> price = JSONObject.parseObject(defaultSku.get("price"), new TypeReference<Map<String, String>>() {
                        });
                        if (price != null) {
                            Log.i(TAG, "getTmallSku: 设置单价 " + price.get("priceText"));
                            wgSkuBean.setSinglePrice(price.get("priceText"));
                        }
                    }
                }
            }
            resultSku.onCatchResult(wgSkuBean);
        } else {
            NLog.i(TAG, "getTmallSku: 获取商品属性 ");
            // This branch is reached only after skuBase and its props were found above, so
            // skuBaseObject is present here.
            Map<String, String> skuBaseObject = JSONObject.parseObject(moveGoodsMap.get("skuBase"), new TypeReference<Map<String, String>>() {
            });
            if (skuBaseObject.get("props") != null) {
                NLog.i(TAG, "getTmallSku: props 不为空 ");
                JSONArray props = com.alibaba.fastjson.JSONObject.parseArray(skuBaseObject.get("props"));
                if (props == null) {
                    Log.i(TAG, "getTmallSku: 属性为空 ");
                    resultSku.onCatchResult(wgSkuBean);
                    return;
                }

                // Three or more attribute dimensions are not mapped. The bean is delivered with
                // nothing set.
                if (props.size() > 2) {
                    Log.i(TAG, "getTmallSku: 不支持三维 ");
                    resultSku.onCatchResult(wgSkuBean);
                    return;
                }

                if (props.size() > 1) {
                    NLog.i(TAG, "getTmallSku: 二维属性 ");
                    // props[0] is taken as color and props[1] as format until the name check below
                    // decides the order.
                    JSONObject format = com.alibaba.fastjson.JSONObject.parseObject(props.get(1).toString(), com.alibaba.fastjson.JSONObject.class);
                    JSONObject color = com.alibaba.fastjson.JSONObject.parseObject(props.get(0).toString(), com.alibaba.fastjson.JSONObject.class);

                    // 第一个属性不是颜色时，两者对调
                    boolean isSwitch = true;
                    // Only a first prop whose name contains the Chinese word for color keeps the
                    // order. A missing first prop, or one without a name, also leads to the swap.
                    if (color != null && color.get("name") != null) {
                        if (color.get("name").toString().contains("颜色")) {
                            isSwitch = false;
                        }
                    }


                    if (isSwitch) {
                        JSONObject temp = format;
                        format = color;
                        color = temp;
                    }

                    // tmallSkuSave fills these maps. Keys are "pid:vid" strings, and values carry
                    // the saved WgSkuBean id, image and name.
                    HashMap<String, TmallSkuBean.TmallSkuItem> formatItems = new HashMap<>();
                    HashMap<String, TmallSkuBean.TmallSkuItem> colorItems = new HashMap<>();
                    NLog.i(TAG, "getTmallSku: 开始置换 sku ");

                    // Colors are saved first, then formats inside the colors' completion, and
                    // uploadGoods runs only after both saves finish. If format is null, the chain
                    // stops after the colors and resultSku is not called.
                    if (color != null) {
                        // format is reassigned by the swap, so it is copied into a local that the
                        // lambda can capture.
                        JSONObject fmCore = format;
                        Map<String, String> fmBase = skuBaseObject;
                        tmallSkuSave(wgSkuBean, color, 1, colorItems, () -> {
                            if (fmCore != null) {
                                tmallSkuSave(wgSkuBean, fmCore, 0, formatItems, () -> {
                                    uploadGoods(moveGoodsMap, resultSku, wgSkuBean, fmBase, colorItems, formatItems);
                                });
                            }
                        });
                    }
                } else if (props.size() == 1) {
                    NLog.i(TAG, "getTmallSku: 一维属性 ");
                    JSONObject color = JSONObject.parseObject(props.get(0).toString(), com.alibaba.fastjson.JSONObject.class);
                    // A single prop without a name is logged, and no result is delivered for it.
                    if (color == null || color.get("name") == null) {
                        NLog.i(TAG, "getTmallSku: 未获取到颜色");
                    } else {
                        JSONObject colorObj = JSONObject.parseObject(props.get(0).toString(), com.alibaba.fastjson.JSONObject.class);
                        HashMap<String, TmallSkuBean.TmallSkuItem> colorItems = new HashMap<>();
                        Map<String, String> cmSkuBase = skuBaseObject;
                        if (colorObj != null) {
                            tmallSkuSave(wgSkuBean, colorObj, 1, colorItems, () -> {
                                NLog.i(TAG, "getTmallSku: 开始上传一维度属性 ");
                                // Formats are passed as null, so uploadGoods resolves one-part
                                // propPaths against colors only.
                                uploadGoods(moveGoodsMap, resultSku, wgSkuBean, cmSkuBase, colorItems, null);
                            });
                        } else {
                            NLog.i(TAG, "getTmallSku: 颜色属性为空 ");
                        }
                    }
                }
            }
        }

    }

    /**
     * Joins three views of the same SKUs. sku2info supplies price and stock by skuId. skuBase.skus
     * maps each skuId to a propPath of "pid:vid" segments. The dictionaries from tmallSkuSave map
     * each segment to a saved WgSkuBean id. SKUs whose propPath is missing or unmatched are
     * dropped, and resultSku is still called with whatever remains.
     */
    private static void uploadGoods(Map<String, String> moveGoodsMap, MoveHouseUtils.ICatchWgSkuResult<WgSkuBean> resultSku, WgSkuBean wg, Map<String, String> skuBaseMap, HashMap<String, TmallSkuBean.TmallSkuItem> colorItems, HashMap<String, TmallSkuBean.TmallSkuItem> formatItems) {
        NLog.i(TAG, "getTmallSku: color size " + colorItems.size());
        if (formatItems != null) {
            NLog.i(TAG, "getTmallSku:   format size" + formatItems.size());
        }
        JSONArray wgSku = JSONObject.parseArray(skuBaseMap.get("skus"));
        Map<String, String> skuCoreMap = JSONObject.parseObject(moveGoodsMap.get("skuCore"), new TypeReference<Map<String, String>>() {
        });
        Map<String, String> sku2Info = JSONObject.parseObject(skuCoreMap.get("sku2info"), new TypeReference<Map<String, String>>() {
        });

        HashMap<String, TmallSkuBean.SkuInfo> skuInfoHashMap = new HashMap<>();

        // Each sku2info value is JSON text, deserialized with Gson into a SkuInfo keyed by skuId.
        for (String key : sku2Info.keySet()) {
            String innerMap = sku2Info.get(key);
            Gson gson = new Gson();
            TmallSkuBean.SkuInfo info = gson.fromJson(innerMap, TmallSkuBean.SkuInfo.class);
            skuInfoHashMap.put(key, info);
        }

        HashMap<String, TmallSkuBean.SkuInfo> sKuDictionary = new HashMap<>();
        HashMap<String, String> wgDictionary = new HashMap<>();

        // Builds the skuId-to-propPath lookup that links sku2info keys to attribute values.
        for (int j = 0; j < wgSku.size(); j++) {
            JSONObject wgSkuObj = wgSku.getJSONObject(j);
            String skuIdTemp = wgSkuObj.getString("skuId");
            String propPath = wgSkuObj.getString("propPath");
            wgDictionary.put(skuIdTemp, propPath);
        }
        Log.i(TAG, "getTmallSku: wgsku " + wgDictionary.size());

        for (String key : skuInfoHashMap.keySet()) {
            TmallSkuBean.SkuInfo info = skuInfoHashMap.get(key);
            // find id && name
            String props = wgDictionary.get(key);
            // sku2info keys with no propPath in skus are skipped.
            if (TextUtils.isEmpty(props)) {
                continue;
            }

            String[] sArray = props.split(";");
            // One segment means a single dimension, resolved only against colorItems. The SKU is
            // keyed by that color's saved id.
            if (sArray.length == 1) {
                TmallSkuBean.TmallSkuItem item = colorItems.get(sArray[0]);
                if (item != null) {
                    NLog.i(TAG, "uploadGoods: 处理一纬属性 ");
                    info.setImage(item.getImg());
                    info.setName(item.getName());
                    sKuDictionary.put(item.getSkuId(), info);
                }
            } else if (sArray.length >= 2) {
                NLog.i(TAG, "uploadGoods: 处理二维属性 ");

                TmallSkuBean.TmallSkuItem cItem;
                TmallSkuBean.TmallSkuItem fItem;

                // Segment order in propPath is not fixed. When the first segment is not a known
                // color, it is taken as the format and the second as the color.
                boolean isSwitch = false;
                if (colorItems.get(sArray[0]) == null) {
                    cItem = colorItems.get(sArray[1]);
                    if (formatItems != null) {
                        fItem = formatItems.get(sArray[0]);
                    } else {
                        fItem = null;
                    }
                    isSwitch = true;
                } else {
                    cItem = colorItems.get(sArray[0]);
                    if (formatItems != null) {
                        fItem = formatItems.get(sArray[1]);
                    } else {
                        fItem = null;
                    }
                }
                if (cItem != null && fItem != null) {
                    String imgItem = cItem.getImg();
                    String skuId;
                    String skuName;
                    // The composite id follows the propPath order. For example, propPath
                    // "p1:v1;p2:v2" with format id 34 for p1:v1 and color id 12 for p2:v2 gives
                    // "34;12" and the name "format color". Unswapped, it gives color;format.
                    if (!isSwitch) {
                        skuId = cItem.getSkuId() + ";" + fItem.getSkuId();
                        skuName = cItem.getName() + " " + fItem.getName();
                    } else {
                        skuId = fItem.getSkuId() + ";" + cItem.getSkuId();
                        skuName = fItem.getName() + " " + cItem.getName();
                    }

                    // Falls back to the format's image when the color has none.
                    if (TextUtils.isEmpty(imgItem)) {
                        imgItem = fItem.getImg();
                    }
                    info.setName(skuName);
                    info.setImage(imgItem);
                    sKuDictionary.put(skuId, info);
                } else {
                    NLog.i(TAG, "uploadGoods: 未设置 颜色规格属性 ");
                }
            }
        }// end sku info loop

        HashMap<String, String> childPriceDictionary = new HashMap<>();
        // The array is sized from the filtered dictionary, so the loop fills every slot.
        WgSkuBean.Sku[] skuArray = new WgSkuBean.Sku[sKuDictionary.size()];
        int i = 0;
        for (String key : sKuDictionary.keySet()) {
            TmallSkuBean.SkuInfo skuInfo = sKuDictionary.get(key);
            // Price text is stored under the same id as the Sku, so the id and the price key stay
            // paired.
            childPriceDictionary.put(key, skuInfo.getPrice().getPriceText());
            WgSkuBean.Sku sku = new WgSkuBean.Sku();
            sku.setId(key);
            sku.setQuantity(1);
            sku.setName(skuInfo.getName());
            sku.setStock(skuInfo.getQuantity());
            sku.setImg(MoveHouseUtils.urlAddHttp(skuInfo.getImage()));
            skuArray[i] = sku;
            i++;
        }

        wg.setSkuPriceList(childPriceDictionary);
        wg.setSkus(skuArray);
        resultSku.onCatchResult(wg);
    }

    /**
     * 解析淘宝 sku
     *
     * @param skuArray           sku数组
     * @param skuPriceDictionary sku价格字典
     * @param result             结果回调
     */
    public static void getTaoBaoSku(List<List<TaoBaoSkuBean>> skuArray, Map<String, String> skuPriceDictionary, boolean needUploadPriceLimitTooLong, MoveHouseUtils.IRequestResult<WgSkuBean> result) {
        // Only one or two dimensions are handled. Null, empty, or three-or-more input delivers
        // null.
        if (skuArray == null || skuArray.size() == 0 || skuArray.size() > 2) {
            Log.i(TAG, "getTaoBaoSku: 三维商品 不抓取");
            result.onResult(null);
            return;
        }

        List<TaoBaoSkuBean> colors = null;
        List<TaoBaoSkuBean> formats = null;
        int mSkuType = 0;

        // The skuType of the first entry in the first dimension decides that dimension's role: 1
        // makes it formats, and 0 or 2 makes it colors. A second dimension fills whichever role is
        // still empty. Any other type leaves both roles empty, so a second dimension becomes
        // formats.
        if (skuArray.get(0).get(0) != null) {
            mSkuType = skuArray.get(0).get(0).getSkuType();
            Log.i(TAG, "getTaoBaoSku: sku Type " + mSkuType);
        }

        if (mSkuType == 1) {
            formats = skuArray.get(0);
        }

        if (mSkuType == 0) {
            colors = skuArray.get(0);
        }

        if (mSkuType == 2) {
            colors = skuArray.get(0);
        }
        if (skuArray.size() > 1) {
            if (formats == null) {
                formats = skuArray.get(1);
            } else {
                colors = skuArray.get(1);
            }
        }

        // These hold the Color arrays set inside the save callbacks, and they are read only after
        // the latch opens.
        AtomicReference<WgSkuBean.Color[]> weakColorArray = new AtomicReference<>();
        AtomicReference<WgSkuBean.Color[]> weakFormatArray = new AtomicReference<>();
        // One count per dimension. An absent dimension counts down at once, so the await below
        // does not wait on it.
        CountDownLatch downLatch = new CountDownLatch(2);
        if (formats != null) {
            List<String> formatNames = new ArrayList<>();
            for (TaoBaoSkuBean bean : formats) {
                String name = bean.getName();
                formatNames.add(name);
                Log.i(TAG, "getTaoBaoSku:  保存规格" + name);
            }

            // The third argument is the inverse of needUploadPriceLimitTooLong. Its effect is
            // decided inside saveSkuName.
            MoveHouseUtils.saveSkuName(formatNames, 0, !needUploadPriceLimitTooLong, colors1 -> {
                weakFormatArray.set(colors1);
                Log.i(TAG, "getTaoBaoSku: 解析完 规格");
                downLatch.countDown();
            });
        } else {
            downLatch.countDown();
        }

        if (colors != null) {
            List<String> colorNames = new ArrayList<>();
            for (TaoBaoSkuBean bean : colors) {
                colorNames.add(bean.getName());
                Log.i(TAG, "getTaoBaoSku: 保存颜色 " + bean.getName());
            }
            Log.i(TAG, "getTaoBaoSku: 开始解析颜色 ");
            MoveHouseUtils.saveSkuName(colorNames, 1, !needUploadPriceLimitTooLong, colors12 -> {
                weakColorArray.set(colors12);
                Log.i(TAG, "getTaoBaoSku: 解析完颜色 ");
                downLatch.countDown();
            });
        } else {
            downLatch.countDown();
        }
        try {
            downLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        TBSkuPriceBean tbSkuPriceBean;
        HashMap<String, String> childPriceList = new HashMap<>();
        List<WgSkuBean.Sku> wgSkuList = new ArrayList<>();
        if (skuPriceDictionary != null) {
            // Each key is a ";"-separated list of source value ids. Empty segments, such as one
            // produced by a leading separator, are skipped.
            for (Map.Entry<String, String> entry : skuPriceDictionary.entrySet()) {
                Log.i(TAG, "getTaoBaoSku:   开始解析 dictionary " + entry);
                String key = entry.getKey();
                String[] keyArray = key.split(";");
                int index = 0;
                boolean isError = false;
                String skuKey = "";
                String skuNameResult = "";
                String skuImg = "";
                for (String skuTemp : keyArray) {

                    if (TextUtils.isEmpty(skuTemp)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(skuKey)) {
                        skuKey += ";";
                    }
                    NLog.i(TAG, "getTaoBaoSku: key " + skuTemp + " index " + index);
                    // When the first dimension is formats, the first resolved segment is looked up
                    // against the format array. Every other lookup uses colors. Only the first
                    // entry of the returned map is used, giving the saved id and name.
                    Map<Integer, String> wgSkuId = MoveHouseUtils.getWgSkuIdByTaobaoSkuId(skuTemp, index == 0 && mSkuType == 1 ? weakFormatArray.get() : weakColorArray.get(), index == 0 && mSkuType == 1 ? formats : colors);
                    int wgSkuId1;
                    String skuNameTemp;
                    if (wgSkuId != null) {
                        wgSkuId1 = wgSkuId.keySet().iterator().next();
                        skuNameTemp = wgSkuId.values().iterator().next();
                        skuNameResult = skuNameTemp;
                        Log.i(TAG, "找到id getTaoBaoSku:  id  " + wgSkuId1 + " skuName " + skuNameResult);
                    } else {
                        wgSkuId1 = 0;
                    }
                    Log.i(TAG, "getTaoBaoSku:  id  " + wgSkuId1 + " skuName " + skuNameResult);

                    // An unmatched segment marks the whole combination as failed and does not
                    // advance index, so the next segment is still treated as the first. The entry
                    // is skipped when the loop ends.
                    if (wgSkuId1 == 0) {
                        Log.i(TAG, "getTaoBaoSku:  未找到 匹配报错 ");
                        isError = true;
                        continue;
                    } else {
                        index++;
                    }

                    skuKey += (Integer.toString(wgSkuId1));

                    // From the second match on, the matching color's source name is appended, with
                    // no separator, to skuNameResult as just set from the lookup. The color's
                    // image replaces any earlier one.
                    if (index > 1) {
                        if (colors != null) {
                            for (TaoBaoSkuBean bean : colors) {
                                if (bean.getId().equals(skuTemp)) {
                                    skuNameResult += bean.getName();
                                    skuImg = MoveHouseUtils.changeTaobaoImageUrl(bean.getUrl());
                                    Log.i(TAG, "getTaoBaoSku: itemImg " + skuImg + " skuName " + skuNameResult);
                                }
                            }
                        }
                    } else {
                        // For the first match, the name and image come from the first dimension's
                        // source entry with the same id.
                        List<TaoBaoSkuBean> allName = mSkuType == 1 ? formats : colors;
                        if (allName != null) {
                            for (TaoBaoSkuBean bean : allName) {
                                if (bean.getId().equals(skuTemp)) {
                                    skuNameResult = bean.getName();
                                    skuImg = MoveHouseUtils.changeTaobaoImageUrl(bean.getUrl());
                                    Log.i(TAG, "getTaoBaoSku: itemImg index = 0 " + skuImg + " skuName " + skuNameResult);
                                }
                            }
                        }
                    }
                }

                if (!isError) {
                    Log.i(TAG, "getTaoBaoSku: keyPair " + skuKey + " index : " + index + " skuName " + skuNameResult);
                    // The assembled key goes through MoveHouseUtils.revertSkuId, and the returned
                    // string serves as both the price key and the Sku id.
                    String skuRevert = MoveHouseUtils.revertSkuId(skuKey);
                    Log.i(TAG, "getTaoBaoSku: keyPairRevert " + skuRevert);
                    Gson gson = new Gson();
                    // The dictionary value is JSON read by Gson into TBSkuPriceBean. Only its
                    // price is kept.
                    tbSkuPriceBean = gson.fromJson(entry.getValue(), TBSkuPriceBean.class);
                    Log.i(TAG, "getTaoBaoSku: 解析淘宝 sku " + tbSkuPriceBean);
                    childPriceList.put(skuRevert, tbSkuPriceBean.getPrice());
                    WgSkuBean.Sku sku = new WgSkuBean.Sku();
                    sku.setId(skuRevert);
                    sku.setQuantity(1);
                    sku.setName(skuNameResult);
                    sku.setCname("");
                    sku.setFormatNum("");
                    sku.setWeight("");
                    sku.setStock("");
                    sku.setImg(MoveHouseUtils.urlAddHttp(skuImg));
                    wgSkuList.add(sku);
                    Log.i(TAG, "getTaoBaoSku:  sku " + sku.toString());
                }
            }
        }
        Log.i(TAG, "getTaoBaoSku: 完成解析 ");
        int size = wgSkuList.size();
        WgSkuBean.Sku[] skuArray1 = new WgSkuBean.Sku[size];
        for (int k = 0; k < size; k++) {
            skuArray1[k] = wgSkuList.get(k);
        }

        // Colors or formats stay null when that dimension was absent.
        WgSkuBean wgBean = new WgSkuBean();
        wgBean.setColors(weakColorArray.get());
        wgBean.setFormats(weakFormatArray.get());
        wgBean.setSkuPriceList(childPriceList);
        wgBean.setSkus(skuArray1);
        result.onResult(wgBean);
    }


    /**
     * 查询会员状态
     */
    public static void checkVipStatus(CustomerUtil.CommCallback<Boolean> mCommCallback) {
        // Stores the returned vipStatus in preferences and reports true only when WgUser.isVip
        // accepts it. A missing "result" object reports false. If the request fails, or parsing
        // throws, the callback is not invoked.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserSvipInfoData(),
                new HttpObserver<org.json.JSONObject>("/increase/api/v3/user/vip/getUserSvipInfoData") {
                    @Override
                    protected void onSuccess(org.json.JSONObject response) {
                        try {
                            org.json.JSONObject data = response.optJSONObject("result");
                            if (data != null) {
                                int vipStatus = data.optInt("vipStatus");
                                PrefsUtils.savePrefInt(WgApp.app.getApp(), "vipStatus", vipStatus);
                                if (WgUser.isVip(vipStatus)) {
                                    mCommCallback.onResult(true);
                                    return;
                                }
                            }
                            mCommCallback.onResult(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }

    /**
     * 上传服务器，并存放字典
     *
     * @param wg              wg商品DTO
     * @param topSkuObjectA   sku属性
     * @param SkuTypeIndex    sku类型，1-颜色，0-规格
     * @param topSkuTempLater 分组字典
     */
    private static void tmallSkuSave(WgSkuBean wg, JSONObject topSkuObjectA, int SkuTypeIndex, HashMap<String, TmallSkuBean.TmallSkuItem> topSkuTempLater, MoveHouseUtils.IFinish finish) {
        String nameText = "";
        // pid prefixes every dictionary key and is joined with each value's vid, forming the
        // "pid:vid" segments found in skus propPath.
        String topSkuPidA = (String) topSkuObjectA.get("pid");
        // values holds the attribute entries, each read below for name, image and vid.
        List<JSONObject> topSkuColorListA = com.alibaba.fastjson.JSONObject.parseArray(topSkuObjectA.getString("values"), JSONObject.class);
        List<String> topSkuColorNameListA = new ArrayList<>();
        if (topSkuColorListA != null) {
            for (int k = 0; k < topSkuColorListA.size(); k++) {
                JSONObject objTemp = topSkuColorListA.get(k);
                nameText = objTemp.getString("name");
                topSkuColorNameListA.add(nameText);
            }
        }

        NLog.i(TAG, "getTmallSku: colorList.size " + topSkuColorNameListA.size() + " pid " + topSkuPidA);
        // Names are saved in list order. The callback stores the returned array as formats (type
        // 0) or colors (type 1) on wg before filling the dictionary.
        MoveHouseUtils.saveSkuName(topSkuColorNameListA, SkuTypeIndex, true, colors1 -> {
            if (colors1 != null) {
                NLog.i(TAG, "tmallSkuSave: 请求规格完成 " + colors1.length);
            }
            if (SkuTypeIndex == 0) {
                wg.setFormats(colors1);
            } else if (SkuTypeIndex == 1) {
                wg.setColors(colors1);
            }
            if (colors1 != null) {
                for (WgSkuBean.Color spec : colors1) {
                    for (JSONObject clr : topSkuColorListA) {
                        // Matching is by case-insensitive name, and the first matching value wins
                        // for each saved entry. For example, a saved "red" with id 12 and a value
                        // {name "Red", vid 5} under pid 1 gives key "1:5" mapped to id 12.
                        if (spec.getFormatName().equalsIgnoreCase(clr.getString("name"))) {
                            TmallSkuBean.TmallSkuItem skuTempItem = new TmallSkuBean.TmallSkuItem(String.valueOf(spec.getFormatId()), clr.getString("image"), clr.getString("name"));
                            topSkuTempLater.put(topSkuPidA + ":" + clr.getString("vid"), skuTempItem);
                            break;
                        }
                    }
                }
            }
            // finish runs even when the save returned null, so the chain continues with an empty
            // dictionary.
            finish.onFinish();
        });
    }

    private static WgSkuBean.Color[] getWgColorByAtomicArray(AtomicReference<AtomicReferenceArray<WgSkuBean.Color>> weakArray) {
        WgSkuBean.Color[] colorArray = null;
        if (weakArray != null) {
            AtomicReferenceArray<WgSkuBean.Color> wgColorArray = weakArray.get();
            if (wgColorArray != null) {
                int length = wgColorArray.length();
                colorArray = new WgSkuBean.Color[length];
                for (int i = 0; i < length; i++) {
                    colorArray[i] = wgColorArray.get(i);
                }
            }
        }
        return colorArray;
    }

    /**
     * Normalizes both names by lowercasing, trimming and collapsing whitespace runs to one space,
     * so "  Dark   Red " matches "dark red". Returns the id of the first match. Returns 0 when the
     * array is null or nothing matches, and callers put that 0 into the id.
     */
    private static int getWgSkuIdByTaoBaoSkuName(String skuName, WgSkuBean.Color[] wgColorArray) {
        if (wgColorArray == null) {
            return 0;
        }
        for (int i = 0; i < wgColorArray.length; i++) {
            skuName = skuName.toLowerCase().trim().replaceAll("\\s+", " ");
            if (wgColorArray[i].getFormatName().toLowerCase().trim().replaceAll("\\s+", " ").equals(skuName)) {
                return wgColorArray[i].getFormatId();
            }
        }
        return 0;
    }

    /**
     * Replays a WebView request as an OkHttp GET carrying the original headers plus the
     * CookieManager cookie for its URL. The outcome is reported asynchronously to responseResult.
     * The request is always built as a GET, whatever getMethod returns. The Response is passed on
     * as received, so the receiver is responsible for closing it.
     */
    public static void manualGetRequest(WebResourceRequest request, IRequestResponse responseResult) {
        String url = request.getUrl().toString();
        Log.i(TAG, "shouldInterceptRequest: request method " + request.getMethod());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Map<String, String> header = request.getRequestHeaders();
        Set<String> set = header.keySet();
        for (String key : set) {
            Log.i(TAG, "shouldInterceptRequest: key : " + key + " value " + header.get(key));
            requestBuilder.addHeader(key, header.get(key));
        }
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(url);
        Log.i(TAG, "shouldInterceptRequest: cookie present " + (cookie != null));

        // getCookie returns null when no cookie is stored for the URL, in which case no cookie
        // header is added.
        if (cookie != null) {
            requestBuilder.addHeader("cookie", cookie);
        }
        // Each call builds its own client with default settings.
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.newCall(requestBuilder.get()
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: " + e.getMessage());
                responseResult.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                responseResult.onResponse(response);
            }
        });
    }

    /**
     * Returns one past the index of the first record whose createTime equals webKey, so 0 means no
     * match or empty input. For example, a match at index 2 returns 3.
     */
    public static int getCatchGoodsIndexByRecord(String webKey, List<CatchGoodsIdBean> catchGoodsList) {
        if (TextUtils.isEmpty(webKey) || catchGoodsList == null) {
            return 0;
        }
        for (int i = 0; i < catchGoodsList.size(); i++) {
            CatchGoodsIdBean bean = catchGoodsList.get(i);
            if (bean.getCreateTime().equals(webKey)) {
                Log.i(TAG, "updateGoodsCatchIndex: 更新抓取商品索引 " + i);
                return i + 1;
            }
        }
        return 0;
    }

    public interface ICatchWgSkuResult<T> {
        void onCatchResult(T result);
    }

    public interface IGetMoveHistory<T> {
        void onResult(T result);
    }

    /**
     * onFailure carries no exception detail. onResponse receives the OkHttp Response as delivered
     * by the call.
     */
    public interface IRequestResponse<T> {
        void onFailure();

        void onResponse(Response response);
    }

}
