/*
 * Coordinates one price delegate per price type against a fixed table of known fan-group tags. It
 * turns tag ID lists into comma-joined names for each delegate's private label and history bubble.
 * On refresh it pushes every delegate's beans back into the views, and on output it writes the
 * kept price beans as a JSON array. Delegates must be registered with addTypeMap before any
 * refresh or output call.
 */
package com.draterex.dragon.remark.priceRemark;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class PriceDelegateManager {
    /**
     * Maps a tag ID to its tag and is built once from the constructor list; if an ID repeats, the
     * later tag wins.
     */
    private LinkedHashMap<Long, FansGroupBean.ResultBean.TagsBean> mMaps;

    /**
     * Insertion-ordered, so refresh and output follow registration order; registering a type again
     * replaces its delegate.
     */
    private LinkedHashMap<Integer, PriceDelegateInterface> priceMap = new LinkedHashMap<>();

    private PriceDelegateInterface mCurrentDelegate;

    public PriceDelegateManager(List<FansGroupBean.ResultBean.TagsBean> tags) {
        list2Map(tags);
    }

    public void addTypeMap(int key, PriceDelegateInterface delegate) {
        priceMap.put(key, delegate);
    }

    private void list2Map(List<FansGroupBean.ResultBean.TagsBean> tags) {
        mMaps = new LinkedHashMap<>();
        for (int i = 0; i < tags.size(); i++) {
            FansGroupBean.ResultBean.TagsBean tag = tags.get(i);
            mMaps.put(tag.getTagId(), tag);
        }

    }

    /**
     * A null tag list gives null names, which are passed on to the delegate as they are; a price
     * type with no registered delegate is ignored.
     */
    public void setPricePrivate(int priceType, int outPutType, List<Long> tags) {
        String tagNames = getNames(tags);
        PriceDelegateInterface delegate = priceMap.get(priceType);
        if (delegate != null) {
            delegate.setPrivate(outPutType, tagNames);
        }
    }

    public void setBubble(int priceType, int outPutType, List<Long> tags) {


        String tagNames = getNames(tags);
        // Unlike setPricePrivate, null names mean no bubble call at all, while an empty list still
        // gives an empty string and a bubble.
        if (tagNames == null) {
            return;
        }
        PriceDelegateInterface delegate = priceMap.get(priceType);
        if (delegate != null) {
            delegate.setBubble(outPutType, tagNames);
        }

    }

    // 拼接已知标签的名称，未知的标签 id 会从列表中移除
    private String getNames(List<Long> tags) {
        if (mMaps == null) {
            return null;
        }

        if (tags == null) {
            return null;
        }

        String tagNames = "";
        if (tags != null && tags.size() > 0) {
            Iterator<Long> tagIterator = tags.iterator();
            while (tagIterator.hasNext()) {
                Long next = tagIterator.next();
                FansGroupBean.ResultBean.TagsBean tag = mMaps.get(next);
                if (tag != null) {
                    tagNames += tag.getTagName();
                    // next is the list's own element, so this identity check matches only the last
                    // entry. Example: with known tags {1:VIP, 2:New} and IDs [1,3,2], the result
                    // is "VIP,", then 3 is removed, then "VIP,New", and the list is left as [1,2].
                    if (next != tags.get(tags.size() - 1)) {
                        tagNames += ",";
                    }
                } else {
                    tagIterator.remove();
                }
            }
        }
        return tagNames;
    }

    public String outPutPriceData() {
        List<GoodsRemarkPriceBean> list = new ArrayList<>();
        Iterator<Integer> iterator = priceMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            PriceDelegateInterface delegate = priceMap.get(next);
            GoodsRemarkPriceBean outPutBean = delegate.getOutPutBean();
            // A bean is kept unless it started at zero and is still zero. A new bean now at 0 is
            // dropped, a new bean now at 12.5 is kept, and an existing bean set to 0 is kept.
            if (!delegate.isNewPrice() || outPutBean.getValue() != 0) {
                list.add(outPutBean);
            }
        }
        return GsonFactory.getSingletonGson().toJson(list);
    }

    public void refreshContent() {
        Iterator<Integer> iterator = priceMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            PriceDelegateInterface delegate = priceMap.get(next);
            refreshCurrent(delegate);
        }
    }

    public void refreshCurrent(PriceDelegateInterface delegate) {
        GoodsRemarkPriceBean outPutBean = delegate.getOutPutBean();
        GoodsRemarkPriceBean historyBean = delegate.getHistoryBean();

        // Each step routes by the bean's own price type, so the delegate updated is the one
        // registered for that type, which may not be the one passed in.
        setPricePrivate(outPutBean.getPriceType(), outPutBean.getPermission(), outPutBean.getTagIds());
        if (historyBean != null) {
            setBubble(historyBean.getPriceType(), historyBean.getPermission(), historyBean.getTagIds());
        } else {
            delegate.hideBubble();
        }
        setPrice(outPutBean.getPriceType(), outPutBean.getValue());
    }


    private void setPrice(int priceType, double price) {
        PriceDelegateInterface delegate = priceMap.get(priceType);
        if (delegate != null) {
            delegate.setPrice(price);
        }
    }

    public void setCurrentPriceType(int priceType) {
        mCurrentDelegate = priceMap.get(priceType);
    }

    public PriceDelegateInterface getCurrentDelegate() {
        return mCurrentDelegate;
    }

    /**
     * Does nothing until setCurrentPriceType has matched a registered type.
     */
    public void requsetFocus() {
        if (null != mCurrentDelegate) {
            mCurrentDelegate.requestFocus();
        }
    }
}
