/*
 * Builds the SKU grid from the color and format lists, and computes price ranges over the
 * wrapper's SKU price map (SKU id to price type to price string). parseSku picks the dimension and
 * fills mMap: SKUs from the wrapper whose composite ids match are reused, and missing combinations
 * are created blank. Each group is keyed by a horizontal attribute, either a color or the default
 * placeholder. getHorizontalData lists those keys, and getVerticalData returns one group and
 * rebuilds the id lookup, so parseSku must run first. Price helpers read or rewrite the same map
 * the wrapper returns, and the AddPriceManager rule supplies the markup.
 */
package com.draterex.dragon.goods_config;

import android.text.TextUtils;

import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.SkuChangeData;
import com.draterex.dragon.bean.SkuDataWrapper;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.share.ShareData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：属性（规格+颜色）排列组合
 * <p>
 * sku id 的组合方式：
 * 一：有规格和颜色：colorId + ";" + sizeId
 * 二：只有规格：sizeId
 * 三：只有颜色：colorId
 * <p>
 * 缺少的属性用默认值 DEFAULT_NAME / -1 代替
 */

public class SkuManager {

    public static final int DIMENSIONAL_NONE = 0;
    public static final int DIMENSIONAL_ONE_COLOR = 1;
    public static final int DIMENSIONAL_ONE_FORMAT = 2;
    public static final int DIMENSIONAL_TWO = 3;
    private static final String DEFAULT_NAME = "DEFAULT_NAME";
    private static final int DEFAULT_ID = -1;
    /**
     * Filled once in the constructor with the price types 2 to 5 that are visible.
     */
    private final List<GoodsHidePriceBean.HidePriceBean> sPriceTypeNames;
    private int mDimensional;

    /**
     * Smallest nonzero SKU price, set by initLowestSkuPrice; stays 0.0 until that method finds
     * one.
     */
    private double mLowestPriceBeforeAddPrice = 0.0d;

    private SkuDataWrapper mWrapper;

    private AddPriceManager mRule;

    public SkuManager(SkuDataWrapper wrapper, AddPriceManager rule) {
        sPriceTypeNames = new ArrayList<>(); // 价格名称集合
        this.mWrapper = wrapper;
        this.mRule = rule;

        GoodsHidePriceBean mGoodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(mWrapper.isMy());
        String[] name = {"", "拿货价", "售价", "批发价", "打包价", "代发价"};
        // Type 1 is never added, because the loop starts at 2. A type with no hide setting counts
        // as visible and gets permission 0.
        for (int i = 2; i < 6; i++) {
            GoodsHidePriceBean.HidePriceBean hidePriceBean = mGoodsHidePriceBean.goodsHidePriceBeanMap.get(i);
            if (hidePriceBean == null || hidePriceBean.isVisible()) {
                sPriceTypeNames.add(new GoodsHidePriceBean.HidePriceBean(i, name[i], hidePriceBean != null ? hidePriceBean.permission : 0));
            }
        }
    }


    /**
     * 获取商品详情中的原始的sku分销价格数据
     */
    public HashMap<String, HashMap<Integer, String>> getSkuPriceType() {
        return mWrapper.getSkuPriceMap();
    }

    private HashMap<Integer, String> mParentPriceNameMap = new HashMap<>(); // sku原始售价区间

    /**
     * Returns the range string built by setParentSkuPrice, or null for a type that had no prices
     * or before that method has run.
     */
    public String getParentPriceName(int index) {
        if (mParentPriceNameMap != null) {
            return mParentPriceNameMap.get(index);
        }
        return "";
    }

    /**
     * 计算出所有的sku中每个价格的最小值和最大值
     */
    public void setParentSkuPrice() {
        // Rebuilt from scratch on each call, so a type that has lost its prices disappears from
        // the result.
        mParentPriceNameMap = new HashMap<>();
        HashMap<String, HashMap<Integer, String>> skuPriceMap = mWrapper.getSkuPriceMap();
        // For each type, -1 in both bounds means no price has been seen yet. The first valid price
        // seeds both bounds.
        for (int i = 0; i < 6; i++) {  // 价格类型 0~5
            double min = -1;
            double max = -1;
            for (HashMap<Integer, String> map : skuPriceMap.values()) {
                for (Map.Entry<Integer, String> entry : map.entrySet()) {
                    if (entry.getKey() == i) {
                        // 价格
                        String value = entry.getValue();
                        // Empty price strings are skipped; non-numeric ones throw
                        // NumberFormatException.
                        if (!TextUtils.isEmpty(value)) {
                            double p = Double.parseDouble(value);
                            if (min == -1 && max == -1) {
                                min = p;
                                max = p;
                            }
                            min = Math.min(min, p);
                            max = Math.max(max, p);
                        }
                        // A SKU map holds at most one entry per key, so the scan stops once the
                        // type is found.
                        break;
                    }
                }
            }
            // Example: prices "10" and "12.5" for type 2 give "10.0~12.5", and a single "10" gives
            // "10.0", because String.valueOf is used on the double.
            if (min != -1 || max != -1) {
                if (min == max) {
                    mParentPriceNameMap.put(i, String.valueOf(min));
                } else {
                    mParentPriceNameMap.put(i, min + "~" + max);
                }
            }
        }
    }

    public double getLowestPriceBeforeAddPrice() {
        return mLowestPriceBeforeAddPrice;
    }

    /**
     * 根据sku的选择的多个sku返回分销价格类型名称和sku的最高最低价
     */
    public String getSkuPriceName(int index) {
        // Uses 0 in both bounds as the "nothing seen" marker. Values are parsed without an empty
        // check, so an empty or non-numeric string throws NumberFormatException.
        HashMap<String, HashMap<Integer, String>> map = mWrapper.getSkuPriceMap();
        if (map != null && map.size() > 0) {
            double min = 0;
            double max = 0;
            for (Map.Entry<String, HashMap<Integer, String>> entry : map.entrySet()) {
                HashMap<Integer, String> vaule = entry.getValue();
                for (Map.Entry<Integer, String> v : vaule.entrySet()) {
                    if (v.getKey() == index) {
                        if (min == 0 && max == 0) {
                            min = Double.parseDouble(v.getValue());
                            max = min;
                        }
                        min = Math.min(Double.parseDouble(v.getValue()), min);
                        max = Math.max(Double.parseDouble(v.getValue()), max);
                    }
                }
            }
            // Returns empty unless both bounds end up nonzero. Example: 8 and 15 give
            // getPriceName(8) + "~" + getPriceName(15).
            if (min != 0 && max != 0) {
                if (min == max) {
                    return StringUtil.getPriceName(min);
                } else {
                    return StringUtil.getPriceName(min) + "~" + StringUtil.getPriceName(max);
                }
            }
        }
        return "";
    }


    /**
     * 初始化最低售价
     */
    public void initLowestSkuPrice() {
        try {
            boolean hasSku = hasSku();
            if (hasSku) {
                List<SkusBean> skusList = mWrapper.getSkus();
                // 初始化最低原始售价
                for (int i = 0; i < skusList.size(); i++) {
                    if (skusList.get(i).getPrice() != 0) {
                        mLowestPriceBeforeAddPrice = skusList.get(i).getPrice();
                        break;
                    }
                }

                for (int i = 0; i < skusList.size(); i++) {
                    if (mLowestPriceBeforeAddPrice > skusList.get(i).getPrice() && skusList.get(i).getPrice() != 0) {
                        mLowestPriceBeforeAddPrice = (double) skusList.get(i).getPrice();
                    }
                }

            }
        } catch (Exception e) {
            // Any exception is swallowed, leaving mLowestPriceBeforeAddPrice at whatever it held
            // before.
            e.printStackTrace();
        }
    }


    /**
     * 清空原始数据
     */
    public void cleanSkuPriceMap() {
        // Clears the map mWrapper.getSkuPriceMap() returns, which the range methods here read.
        mWrapper.getSkuPriceMap().clear();
    }


    /**
     * 根据加价规则加价
     */
    public void addSkuPriceByRule() {
        // Runs only when SKUs exist and the rule has an automatic markup. Each price string is
        // replaced in place through Entry.setValue, so a second call applies the markup again to
        // prices already raised.
        if (hasSku()) {
            if (mRule.hasAutoAddRule()) {
                HashMap<String, HashMap<Integer, String>> map = mWrapper.getSkuPriceMap();
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, HashMap<Integer, String>> entry : map.entrySet()) {
                        HashMap<Integer, String> vaule = entry.getValue();
                        for (Map.Entry<Integer, String> v : vaule.entrySet()) {
                            String value = v.getValue();
                            v.setValue(String.valueOf(mRule.getAddedValue(Double.parseDouble(value))));
                        }
                    }
                }

            }
        }

    }


    /**
     * 根据加价规则加价
     */
    public void cleanPrice() {
        // Performs the same in-place rewrite as addSkuPriceByRule: every price in the map is
        // passed through mRule.getAddedValue once more on each call.
        if (hasSku()) {
            if (mRule.hasAutoAddRule()) {
                HashMap<String, HashMap<Integer, String>> map = mWrapper.getSkuPriceMap();
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, HashMap<Integer, String>> entry : map.entrySet()) {
                        HashMap<Integer, String> vaule = entry.getValue();
                        for (Map.Entry<Integer, String> v : vaule.entrySet()) {
                            String value = v.getValue();
                            v.setValue(String.valueOf(mRule.getAddedValue(Double.parseDouble(value))));
                        }
                    }
                }

            }
        }

    }


    /**
     * 是否启用sku
     */
    public boolean hasSku() {
        List<SkusBean> skuses = mWrapper.getSkus();
        return skuses != null && skuses.size() > 0;
    }

    /**
     * 是否有sku设置了库存
     */
    public boolean hasEnableStock() {
        // True as soon as any SKU has a non-null stock, even an empty string.
        List<SkusBean> skuses = mWrapper.getSkus();
        if (skuses != null) {
            for (int i = 0; i < skuses.size(); i++) {
                SkusBean sku = skuses.get(i);
                if (sku.getStock() != null) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * sku价格中是否存在该价格类型
     */
    public boolean isSkuPrice(int index, ShareData shareGoodsBean) {
        // Only checks whether any SKU has an entry for the given price type; shareGoodsBean plays
        // no part in the result.
        HashMap<String, HashMap<Integer, String>> map = mWrapper.getSkuPriceMap();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, HashMap<Integer, String>> entry : map.entrySet()) {
                HashMap<Integer, String> vaule = entry.getValue();
                for (Map.Entry<Integer, String> v : vaule.entrySet()) {
                    if (v.getKey() == index) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 外部调用方法，逻辑前置判断
     *
     * @param formats 规格
     * @param colors  颜色
     */
    public void parseSku(List<FormatsBean> formats, List<FormatsBean> colors) {
        // Clearing first makes each call rebuild the grid. DIMENSIONAL_NONE returns with mMap
        // empty, so getHorizontalData then yields an empty list.
        mMap.clear();

        // 先判断
        mDimensional = checkDimensional(formats, colors);

        if (mDimensional == DIMENSIONAL_NONE) {
            return;
        } else if (mDimensional == DIMENSIONAL_ONE_COLOR) {
            dealDimensionalONE(colors);
        } else if (mDimensional == DIMENSIONAL_ONE_FORMAT) {
            dealDimensionalONE(formats);
        } else if (mDimensional == DIMENSIONAL_TWO) {
            dealDimensionalTWO(formats, colors);
        }

    }


    /**
     * 无规格或无颜色处理 处理后
     * 出来的MAP：
     * 无规格 ：map{DEFAULT_NAME -- >>> sku}
     * 无颜色 : map{DEFAULT_NAME -- >>> sku}
     */
    private void dealDimensionalONE(List<FormatsBean> list) {
        // Every SKU goes into the single mDefault group, so the horizontal data is one
        // placeholder.
        LinkedHashMap<String, SkusBean> eachMap = getSkuMap();
        Set<String> keySet = eachMap.keySet();

        for (int j = 0; j < list.size(); j++) {
            FormatsBean yiCiYuan = list.get(j);

            String key;
            String name = "";
            // 当前的规格或者颜色的数据类型，是属于1 还是 2
            String type = yiCiYuan.getFormatType();
            // Type "1" builds the key from the color id alone, so color 7 named "红" gives key "7"
            // and name "红". Type "2" uses the format id and name, so format 3 "M" gives "3" and "M
            // " with a trailing space from genSkuName.
            if (TextUtils.equals("1", type)) {
                // 当前这个属性是颜色
                key = genSkuId(mDefault.getFormatId(), yiCiYuan.getFormatId());

                name = genSkuName(mDefault.getFormatName(), yiCiYuan.getFormatName());
            } else if (TextUtils.equals("2", type)) {
                // 是规格
                key = genSkuId(yiCiYuan.getFormatId(), mDefault.getFormatId());

                name = genSkuName(yiCiYuan.getFormatName(), mDefault.getFormatName());
            } else {
                // Any other type gets an empty key and an empty name. Unless some original SKU has
                // an empty id, a blank SKU with an empty id is created.
                key = "";
            }

            // 根据key去查询原始sku中是否有这个数据
            if (keySet.contains(key)) {
                SkusBean skusBean = eachMap.get(key);
                addSkuToMap(mDefault, skusBean);
            } else {
                // 如果不存在则新建
                SkusBean skusBean = new SkusBean();
                // New SKUs start with price 0 and an empty format number, and take the composite
                // key as their id.
                skusBean.setFormatNum("");
                skusBean.setId(key);
                skusBean.setPrice(0);
                skusBean.setName(name);
                addSkuToMap(mDefault, skusBean);
            }

        }
    }


    /**
     * 得到保存的原始的map
     */
    private LinkedHashMap<String, SkusBean> getSkuMap() {
        // Indexes the wrapper's SKUs by id in list order; a later SKU with the same id replaces
        // the earlier one. A null SKU list throws here, so parseSku needs the wrapper's SKUs set
        // whenever colors or formats are present.
        LinkedHashMap<String, SkusBean> copyMap = new LinkedHashMap<>();
        List<SkusBean> skuses = mWrapper.getSkus();
        for (int i = 0; i < skuses.size(); i++) {
            SkusBean skusBean = skuses.get(i);
            copyMap.put(skusBean.getId(), skusBean);
        }
        return copyMap;
    }


    /**
     * 双属性处理  处理后
     * 出来的MAP：（sizes为规格，不是颜色）
     * map{颜色: 该颜色下所有规格的sku}
     *
     * @param sizes  规格
     * @param colors 颜色
     */
    private void dealDimensionalTWO(List<FormatsBean> sizes, List<FormatsBean> colors) {

        LinkedHashMap<String, SkusBean> copyMap = getSkuMap();

        // 第一步：取出所有key
        // 组合key：orsKey = colorId + ";" + sizeId
        Set<String> copyKeys = copyMap.keySet();

        // 第二步：判断空值，开始比较key 以及 匹配copy.map中的sku对象
        if (colors != null && colors.size() > 0) {
            // 外层循环是颜色
            for (int i = 0; i < colors.size(); i++) {
                // Colors form the outer loop and the group keys, so every group holds one SKU per
                // size, in the order of the size list.
                FormatsBean formatsBean = colors.get(i);
                int colorId = formatsBean.getFormatId();

                // 里层循环是规格
                if (sizes != null && sizes.size() > 0) {
                    for (int j = 0; j < sizes.size(); j++) {
                        FormatsBean sizesBean = sizes.get(j);
                        // Example: color 7 and size 3 give key "7;3"; with names "红" and "M" a new
                        // SKU is named "红 M".
                        String orsKey = genSkuId(colorId, sizesBean.getFormatId());
                        if (copyKeys.contains(orsKey)) {
                            SkusBean skusBean = copyMap.get(orsKey);
                            addSkuToMap(formatsBean, skusBean);
                        } else {
                            // 如果不存在则新建
                            SkusBean skusBean = new SkusBean();
                            skusBean.setPrice(0);
                            skusBean.setId(orsKey);

                            String ceshi = genSkuName(formatsBean.getFormatName(), sizesBean.getFormatName());
                            skusBean.setName(ceshi);
                            skusBean.setFormatNum("");
                            addSkuToMap(formatsBean, skusBean);
                        }
                    }
                }
            }
        }

    }


    /**
     * 检测属性维度类型
     *
     * @param formats 尺寸
     * @param colors  颜色
     * @return
     * 0：没有规格、没有颜色
     * 1：没有尺寸，有颜色
     * 2：没有颜色，有尺寸
     * 3：有尺寸，有颜色
     */
    private int checkDimensional(List<FormatsBean> formats, List<FormatsBean> colors) {

        // Examples: both lists non-empty give 3, only formats give 2, only colors give 1, and null
        // or empty lists on both sides give 0.
        if (formats != null && formats.size() > 0 && colors != null && colors.size() > 0) {
            return DIMENSIONAL_TWO;
        } else if (formats != null && formats.size() > 0 && (colors == null || colors.size() <= 0)) {
            return DIMENSIONAL_ONE_FORMAT;
        } else if ((formats == null || formats.size() <= 0) && colors != null && colors.size() > 0) {
            return DIMENSIONAL_ONE_COLOR;
        }
        return DIMENSIONAL_NONE;
    }


    /**
     * The first part gets a trailing space unless it is DEFAULT_NAME, and DEFAULT_NAME parts
     * become empty. So ("红", "M") gives "红 M", (DEFAULT_NAME, "红") gives "红", and ("M",
     * DEFAULT_NAME) gives "M ".
     */
    private String genSkuName(String ceshiName, String defaultName) {
        String finalName;
        if (TextUtils.equals(DEFAULT_NAME, ceshiName)) {
            ceshiName = "";
        } else {
            ceshiName = ceshiName + " ";
        }
        if (TextUtils.equals(DEFAULT_NAME, defaultName)) {
            defaultName = "";
        }
        finalName = ceshiName + defaultName;
        return finalName;
    }


    /**
     * 生成新的key
     */
    private String genSkuId(int sizeId, int colorId) {

        // A part equal to DEFAULT_ID is dropped: (7, 3) gives "7;3", (-1, 7) gives "7", and (-1,
        // -1) gives "". The first argument always comes before the semicolon.
        String sSizeId = "";
        String sColorId = "";

        if (sizeId != DEFAULT_ID) {
            sSizeId = sSizeId + sizeId;
        }

        if (colorId != DEFAULT_ID) {
            sColorId = sColorId + colorId;
        }

        if (!TextUtils.isEmpty(sSizeId) && !TextUtils.isEmpty(sColorId)) {
            return sSizeId + ";" + sColorId;
        } else if (!TextUtils.isEmpty(sSizeId)) {
            return sSizeId;
        } else if (!TextUtils.isEmpty(sColorId)) {
            return sColorId;
        }

        return "";
    }

    /**
     * 按横向属性分组添加sku
     *
     * @param map      横向属性
     * @param skusBean sku对象
     */
    private void addSkuToMap(FormatsBean map, SkusBean skusBean) {

        // The key is matched through FormatsBean's own equality. Because mMap is a LinkedHashMap,
        // groups keep the order in which their first SKU arrived.
        if (mMap.keySet().contains(map)) {
            // 如果key存在
            List<SkusBean> skusBeans = mMap.get(map);
            skusBeans.add(skusBean);
        } else {
            List<SkusBean> value = new ArrayList<>();
            value.add(skusBean);
            mMap.put(map, value);
        }
    }


    /**
     * 无颜色或无规格时使用的默认属性
     */
    private FormatsBean mDefault = new FormatsBean(DEFAULT_NAME, DEFAULT_ID, "2");

    /**
     * map 的key：横向属性，map的value：对应的所有sku
     */
    private LinkedHashMap<FormatsBean, List<SkusBean>> mMap = new LinkedHashMap<>();


    /**
     * 返回map的所有key
     *
     * @return 横向数据
     */
    public List<FormatsBean> getHorizontalData() {

        // Returns a new list, so callers may change it without touching mMap; the FormatsBean keys
        // themselves are shared.
        List<FormatsBean> horizontal = new ArrayList<>();
        Set<FormatsBean> horizontalDataSet = mMap.keySet();

        for (FormatsBean size : horizontalDataSet) {
            horizontal.add(size);
        }

        return horizontal;
    }

    /**
     * 保存当前选中的颜色
     */
    private FormatsBean mCurrentHorizontalData;


    public List<SkusBean> getVerticalData(FormatsBean format) {
        // Returns the list stored in mMap itself, so edits to it change the grid; a format that is
        // not a key gives null. The lookup is rebuilt from every group, not only the chosen one.
        this.mCurrentHorizontalData = format;

        List<SkusBean> skusBeans = mMap.get(format);

        // 更新临时查找表
        updateTempFindMap();

        return skusBeans;
    }

    /**
     * 临时模型，按sku id 保存所有sku
     */
    private LinkedHashMap<String, SkusBean> mTempFindSkuMap = new LinkedHashMap<>();

    private void updateTempFindMap() {
        // Flattens all groups into an id-to-SKU map; if two groups hold the same id, the later
        // group wins.
        mTempFindSkuMap.clear();
        // 把mMap中所有value合并到一个以sku id为key的map中
        Collection<List<SkusBean>> values = mMap.values();
        for (List<SkusBean> value : values) {
            for (int i = 0; i < value.size(); i++) {
                SkusBean skusBean = value.get(i);
                mTempFindSkuMap.put(skusBean.getId(), skusBean);
            }
        }
    }


    /**
     * 修改过的sku，key为sku id
     */
    private HashMap<String, SkuChangeData> mChangeSkus = new HashMap<>();


    public int getDimensionalMode() {
        return mDimensional;
    }


    /**
     * 获取原始数据sku集合
     *
     * @return sku集合
     */
    public List<SkusBean> getOriginalSkus() {
        return mWrapper.getSkus();
    }

    public SkuDataWrapper getSkuDataWrapper(){
        return mWrapper;
    }


    public void updateSkuManager(HashMap<String, HashMap<Integer, String>> mChangeSkuPrice, List<SkusBean> skuses) {
        // Replaces the wrapper's SKUs and price map only. mMap, the id lookup and the lowest price
        // keep their old contents until parseSku and initLowestSkuPrice run again.
        mWrapper.setSkus(skuses);
        mWrapper.setSkuPriceMap(mChangeSkuPrice);
    }

    /**
     * 获取库存
     * @return skuManager中skulist库存总数
     */
    public int getTotalStock() {
        if (hasSku()) {
            List<SkusBean> skuses;
            skuses = mWrapper.getSkus();
            if (skuses != null && !skuses.isEmpty()) {
                // Sums only non-empty stock strings, so "5", "" and "7" give 12. A non-numeric
                // stock throws NumberFormatException, and the int sum has no overflow check.
                int realTotalStockPos = 0;
                for (int postion = 0; postion < skuses.size(); postion++) {
                    SkusBean skusBean = skuses.get(postion);
                    String stockString = skusBean.getStock();
                    if (!TextUtils.isEmpty(stockString)) {
                        int stock = Integer.parseInt(stockString);
                        realTotalStockPos = realTotalStockPos + stock;
                    }
                }
                return realTotalStockPos;
            }
        }
        return 0;
    }

}
