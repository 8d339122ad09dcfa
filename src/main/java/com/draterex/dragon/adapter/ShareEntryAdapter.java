/*
 * Builds and binds the list of share targets shown in a share panel. The constructor stores the
 * panel data and calls setData, which fills the list passed in according to panelType. Types 1, 5
 * and 6 map a platform-name list cached in preferences to entries, while the other types use fixed
 * entries. For the cached list, getShareApps folds WeChat entries (ids 101 and 107) and a group of
 * related ids into one visible entry per group, and writes each full group to preferences under
 * SHARE_WECHAT_COLLECTION, SHARE_CIRCLE_COLLECTION or SOURCES_SHARE_CIRCLE_COLLECTION. convert
 * reads those stored groups again to decide whether a row shows an arrow, and forwards taps on a
 * row or on its name area to an OnItemChildClick listener.
 */
package com.draterex.dragon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.SingleClickUtil;
import com.draterex.dragon.viewmodel.share.ShareEntryItemMap;
import com.elronor.share.batch.repo.BatchShareRequest;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows use the item_appinfo layout, and the adapter's data list is the same list that setData
 * appends to.
 */
public class ShareEntryAdapter extends BaseQuickAdapter<AppShareBean, BaseViewHolder> {

    /**
     * Panel settings read by setData, getShareApps and convert: panelType picks the entry set, and
     * type changes the label of id 138.
     */
    private final ShareData mPanelData;
    private OnItemChildClick onItemChildClick;
    /**
     * Adapter position of the most recently bound row with id 101 or 107; it stays -1 until such a
     * row is bound and holds the position as it was at bind time.
     */
    private int weChatIndex = -1;

    public ShareEntryAdapter(ShareData shareData, List<AppShareBean> list) {
        super(R.layout.item_appinfo, list);
        // Must be assigned before setData, because getShareApps reads mPanelData.hasSources() and
        // convert reads panelType and type.
        mPanelData = shareData;
        // Appends entries to list, the same list handed to the base adapter above, so the list
        // must be non-null and mutable.
        setData(shareData, list);
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    @Override
    protected void convert(final BaseViewHolder holder, AppShareBean data) {

        // Rows are recycled, so each view state touched below is set on every bind and not only in
        // one branch.
        holder.setVisible(R.id.iv_wx_circle_auto, false);
        holder.setImageResource(R.id.appinfo_item_icon, data.getItemImage()).setText(R.id.appinfo_item_name, data.getShareName());

        // Id 138 gets a fixed label when the panel type is 4 or 1; otherwise it keeps its share
        // name, which was already set on the line above.
        if (data.getAppId() == 138) {
            if (mPanelData.type == 4 || mPanelData.type == 1) {
                holder.setText(R.id.appinfo_item_name, "视频分享");
            } else {
                holder.setText(R.id.appinfo_item_name, data.getShareName());
            }
        }

        TextView svipView = holder.getView(R.id.svip_guid);
        // holdShareType -2 shows the svip label, focuses it and marks it selected; the focus
        // listener set below then keeps the selected state equal to the row's focus.
        if (data.getHoldShareType() == -2) {
            svipView.setVisibility(View.VISIBLE);
            svipView.requestFocus();
            svipView.setSelected(true);
        } else {
            svipView.setVisibility(View.GONE);
        }
        // The arrow is hidden by default and shown again below only for grouped ids, only on a
        // special panel, and only when the matching stored group has more than one entry.
        holder.setGone(R.id.iv_arrow, false);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> svipView.setSelected(hasFocus));

        // Panel types 1, 5 and 6 are the ones whose entries come from the cached platform list,
        // and the only ones whose grouped rows send name taps to onItemNameClick.
        final boolean special = mPanelData.panelType == 1 || mPanelData.panelType == 5 || mPanelData.panelType == 6;
        if (data.getAppId() == 136
            || data.getAppId() == 137
            || data.getAppId() == 140
            || data.getAppId() == 138
            || data.getAppId() == 139
            || data.getAppId() == 141
            || data.getAppId() == 101
            || data.getAppId() == 107
            ) {
            if (data.getAppId() == 101
                || data.getAppId() == 107) {//微信按钮样式
                weChatIndex = holder.getAdapterPosition();
                // Preferences are read on every bind; for example, a stored WeChat group of two
                // entries shows the arrow on a special panel, while a group of one hides it.
                List<AppShareBean> wechatCollectionList = getWechatCollectionList();
                holder.setGone(R.id.iv_arrow, special && wechatCollectionList != null && wechatCollectionList.size() > 1);
            } else {
                List<AppShareBean> circleList = getCircleCollectionList();
                List<AppShareBean> circleList1 = getCircleCollectionList();
                holder.setGone(R.id.iv_arrow, special && ((circleList != null && circleList.size() > 1) || (circleList1 != null && circleList1.size() > 1)));
            }
            // Ids 141 and 140 replace the label set earlier with fixed text.
            if (data.getAppId() == 141) {
                holder.setText(R.id.appinfo_item_name, "朋友圈");
            } else if (data.getAppId() == 140) {
                holder.setText(R.id.appinfo_item_name, "海报分享");
            }
        }
        RelativeLayout container = holder.getView(R.id.rl_container);
        LinearLayout nameContainer = holder.getView(R.id.ll_name);
        // Fast double taps are swallowed, and the analytics tracking call runs on every path,
        // including the early return.
        container.setOnClickListener(v -> {
            if (SingleClickUtil.isFastDoubleClick(v)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The position is read when the tap happens, not captured at bind time, so it follows
            // later moves of the row.
            if (onItemChildClick != null) {
                onItemChildClick.onItemContainerClick(v, holder.getAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // With no listener, or on a fast double tap, the tap is only tracked.
        nameContainer.setOnClickListener(v -> {
            if (onItemChildClick == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (SingleClickUtil.isFastDoubleClick(v)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Only on special panels do the grouped ids (the same set as above) report a name tap;
            // every other case falls back to the container callback, so the two areas then behave
            // the same.
            if (special) {
                if (data.getAppId() == 136
                    || data.getAppId() == 137
                    || data.getAppId() == 140
                    || data.getAppId() == 138
                    || data.getAppId() == 139
                    || data.getAppId() == 141
                    || data.getAppId() == 101
                    || data.getAppId() == 107
                    ) {
                    onItemChildClick.onItemNameClick(v, holder.getAdapterPosition());
                } else {
                    onItemChildClick.onItemContainerClick(v, holder.getAdapterPosition());
                }
            } else {
                onItemChildClick.onItemContainerClick(v, holder.getAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewClickEffect.setAlphaChange(container, nameContainer);
    }

    /**
     * 设置列表数据
     * panelType 为 1、5、6 时按缓存的转发平台列表生成（缓存为空时写入并使用默认列表），其余类型使用固定列表
     */
    public void setData(ShareData shareData, List<AppShareBean> beans) {
        // Each branch appends to beans and then calls notifyDataSetChanged; nothing is cleared
        // first, so calling setData on a list that already holds entries adds a second set.
        switch (shareData.panelType) {
            case 1:
            case 5:
            case 6:
                // When the cached list is empty, the default below is used and also written back,
                // so later calls read it from preferences.
                String json = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_share_platform_list");
                if (TextUtils.isEmpty(json)) {
                    json = "[\"WechatTimeLine\",\"WechatTimeLinePoster\",\"WechatSession\",\"PrivateShare\",\"WechatImages\",\"QQ\",\"WechatVideoApp\",\"RedBook\",\"Weibo\",\"Douyin\",\"DouyinSession\",\"QuickHand\",\"IdleFish\",\"QQSpace\",\"ZhuanZhuan\",\"Instagram\",\"Facebook\",\"Twitter\",\"WhatsApp\",\"WeCom\", \"WechatImgToVideoUnfold\", \"WechatSlicingUnfold\", \"WechatPosterUnfold\", \"WechatUrlUnfold\"]";
                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_share_platform_list", "[\"WechatTimeLine\",\"WechatTimeLinePoster\",\"WechatSession\",\"PrivateShare\",\"WechatImages\",\"QQ\",\"WechatVideoApp\",\"RedBook\",\"Weibo\",\"Douyin\",\"DouyinSession\",\"QuickHand\",\"IdleFish\",\"QQSpace\",\"ZhuanZhuan\",\"Instagram\",\"Facebook\",\"Twitter\",\"WhatsApp\",\"WeCom\", \"WechatImgToVideoUnfold\", \"WechatSlicingUnfold\", \"WechatPosterUnfold\", \"WechatUrlUnfold\"]");
                }

                // Fastjson parses the JSON array into platform names, which getShareApps maps to
                // entries in this order.
                List<String> categories = JSON.parseArray(json, String.class);

                getShareApps(categories, beans);
                // 更多
                beans.add(new AppShareBean(R.drawable.more, DragonApplication.getInstance().getString(R.string.share_more), 106, 100));
                notifyDataSetChanged();
                break;
            case 8:
                // Panel type 8 interleaves three placeholder entries (image 0, empty name, ids 0)
                // with two real ones, giving five rows with the real entries at positions 1 and 3.
                beans.add(new AppShareBean(0, "", 0, 0));
                beans.add(new AppShareBean(R.drawable.miniapp_wx, DragonApplication.getInstance().getString(R.string.share_wx), 107, 1001));
                beans.add(new AppShareBean(0, "", 0, 0));
                beans.add(new AppShareBean(R.drawable.wx_circle, DragonApplication.getInstance().getString(R.string.share_cricle), 102, 2));
                beans.add(new AppShareBean(0, "", 0, 0));
                notifyDataSetChanged();
                break;
            case 7:
                // Panel type 7 has three fixed entries: ids 101, 102 and 127.
                beans.add(new AppShareBean(R.drawable.miniapp_wx, "微信", 101, 0));
                beans.add(new AppShareBean(R.drawable.wx_circle, DragonApplication.getInstance().getString(R.string.share_cricle), 102, 2));
                beans.add(new AppShareBean(R.drawable.icon_wx_favourite, DragonApplication.getInstance().getString(R.string.statistic_wx_favor), 127, 16));
                notifyDataSetChanged();
                break;
            default:
                // The remaining panel types build a fixed list in this order: type 4 starts with
                // id 107, types 2 and 3 start with id 101, and only types 2, 3 and 4 add id 129
                // after the QQ entry.
                if (shareData.panelType == 4) {
                    beans.add(new AppShareBean(R.drawable.miniapp_wx, DragonApplication.getInstance().getString(R.string.share_wx), 107, 1001));
                }
                if (shareData.panelType == 2 || shareData.panelType == 3) {
                    beans.add(new AppShareBean(R.drawable.miniapp_wx, "微信", 101, 0));
                }
                beans.add(new AppShareBean(R.drawable.wx_circle, DragonApplication.getInstance().getString(R.string.share_cricle), 102, 2));
                if (shareData.panelType == 5 || shareData.panelType == 6) {
                    beans.add(new AppShareBean(R.drawable.miniapp_wx, DragonApplication.getInstance().getString(R.string.share_wx), 107, 1001));
                }

                if (shareData.panelType == 5 || shareData.panelType == 6) {
                    beans.add(new AppShareBean(R.drawable.multi_pics_wx, DragonApplication.getInstance().getString(R.string.share_wx_pic), 101, 0));
                }

                if (shareData.panelType != 5 &&
                    shareData.panelType != 6) {
                    beans.add(new AppShareBean(R.drawable.icon_wx_favourite, DragonApplication.getInstance().getString(R.string.statistic_wx_favor), 127, 16));
                }

                beans.add(new AppShareBean(R.drawable.icon_share_qq, DragonApplication.getInstance().getString(R.string.statistic_qq), 128, 17));
                if (shareData.panelType == 2 ||
                    shareData.panelType == 4 ||
                    shareData.panelType == 3) {
                    beans.add(new AppShareBean(R.drawable.icon_share_qq_zone, DragonApplication.getInstance().getString(R.string.statistic_qq_zone), 129, 18));
                }

                if (shareData.panelType == 5 ||
                    shareData.panelType == 6) {
                    beans.add(new AppShareBean(R.drawable.ic_wx_video, DragonApplication.getInstance().getString(R.string.share_wx_video), 124, 1002));
                }

                beans.add(new AppShareBean(R.drawable.icon_xiaohongshu, DragonApplication.getInstance().getString(R.string.share_xiaohongshu), 117, 11));
                beans.add(new AppShareBean(R.drawable.weibo, DragonApplication.getInstance().getString(R.string.share_weibo), 100, 1));
                beans.add(new AppShareBean(R.drawable.icon_douyin, DragonApplication.getInstance().getString(R.string.share_douyin), 114, 10));
                beans.add(new AppShareBean(R.drawable.icon_kuaishou, DragonApplication.getInstance().getString(R.string.share_kuaishou), 115, 8));
                // 更多
                beans.add(new AppShareBean(R.drawable.more, DragonApplication.getInstance().getString(R.string.share_more), 106, 100));

                notifyDataSetChanged();
        }

    }

    /**
     * Walks categories in order and maps each name to an entry, skipping empty or unmapped names;
     * hasSources picks one of two ways to handle id 102 and ids 136 to 140. circleEntry holds an
     * index into categories that is later used as an insert position in beans, and addByIndex
     * appends whenever that index is past the end.
     */
    private void getShareApps(List<String> categories, List<AppShareBean> beans) {
        final boolean hasSources = mPanelData.hasSources();
        final List<AppShareBean> sharedList = new ArrayList<>();

        // The id 139 entry met in source mode, set aside to be stored in the source circle group
        // instead of being shown.
        AppShareBean extraCircleBean = null;
        int circleEntry = 0;
        // Collects every WeChat entry met so far; only the first one becomes visible, as
        // saveWechatCollectionList decides.
        List<AppShareBean> weChatCollectionList = new ArrayList<>();
        for (int index = 0; index < categories.size(); index++) {
            final String category = categories.get(index);
            final AppShareBean data = ShareEntryItemMap.getAppShareBean(category);
            if (TextUtils.isEmpty(category) || data == null) {
                continue;
            }

            // Source mode: 102 stays visible with the single circle icon, ids 136, 137, 138 and
            // 140 are dropped, and 139 is set aside.
            if (hasSources) {
                if (data.getAppId() == 102) {
                    data.setItemImage(R.drawable.wx_circle);
                    circleEntry = index;
                } else if (data.getAppId() == 136
                    || data.getAppId() == 137
                    || data.getAppId() == 140
                    || data.getAppId() == 138) {
                    continue;
                } else if (data.getAppId() == 139) {
                    extraCircleBean = data;
                    continue;
                }
            } else {
                // Without sources, 102 gets the multi icon, and ids 136 to 140 are gathered in
                // sharedList, with circleEntry set to the category index of the first one
                // gathered.
                if (data.getAppId() == 102) {
                    data.setItemImage(R.drawable.ic_wx_cycle_multi);
                } else if (data.getAppId() == 136
                    || data.getAppId() == 137
                    || data.getAppId() == 140
                    || data.getAppId() == 138
                    || data.getAppId() == 139) {
                    if(sharedList.size() == 0) {
                        circleEntry = index;
                    }
                    sharedList.add(data);
                    continue;
                }
            }

            // WeChat entries go through the collection helper instead of being added directly.
            if (data.getAppId() == 101 || data.getAppId() == 107) {
                //微信按钮采用收藏管理
                saveWechatCollectionList(weChatCollectionList, data, beans);
            } else {
                beans.add(data);
            }
        }

        // Example: if 102 sits at category index 2, circleEntry is 2 and the group head is
        // inserted at beans position 3, or appended if beans holds 3 or fewer entries.
        if (hasSources) {
            AppShareBean circleBean = ShareEntryItemMap.getAppShareBean("WechatSingleImage");
            saveSourceCircleCollectionList(beans, circleBean, extraCircleBean, circleEntry + 1);
            // WechatAuto is inserted at position 1 only when batch sharing is not available;
            // because this runs after the circle insert, it shifts that entry by one if it sat at
            // position 1 or later.
            if (!BatchShareRequest.getInstance().canBatchShare()) {
                addByIndex(beans, 1, ShareEntryItemMap.getAppShareBean("WechatAuto"));
            }
        } else {
            // Without sources, the stored group head, or else the first gathered entry, is placed
            // at circleEntry.
            saveCircleCollectionList(sharedList, beans, circleEntry);
        }


    }

    /**
     * Called once per WeChat entry, with beans as the growing local list. Only the first call
     * (list size 1) adds a visible entry: the stored group's head, with its icons refreshed, when
     * the stored group has more than one entry, and otherwise the entry itself. Example: two
     * WeChat names and no stored group save one entry, then two, while the panel shows only the
     * first. Once the stored group has two or more entries it is rewritten unchanged and the local
     * list is not saved.
     */
    private void saveWechatCollectionList(List<AppShareBean> beans, AppShareBean data, List<AppShareBean> targetBeans) {
        beans.add(data);
        List<AppShareBean> collectionList = getWechatCollectionList();
        if (collectionList != null && collectionList.size() > 1 && collectionList.get(0) != null) {
            if (beans.size() == 1) {
                for (AppShareBean shareBean :
                    collectionList) {
                    shareBean.setItemImage(ShareEntryItemMap.getItemImage(shareBean.getAppId()));
                }
                targetBeans.add(collectionList.get(0));

            }
            PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION", GsonUtils.toJson(collectionList));
        } else {
            if (beans.size() == 1) {
                targetBeans.add(data);
            }
            PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION", GsonUtils.toJson(beans));
        }
    }

    /**
     * Returns the stored WeChat group, or an empty list when the preference is empty; convert
     * calls it on every bind of a WeChat row.
     */
    public List<AppShareBean> getWechatCollectionList() {
        String collectionJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION", "");
        List<AppShareBean> shareBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(collectionJson)) {
            shareBeans = GsonUtils.jsonToArrayList(collectionJson, AppShareBean.class);
        }
        return shareBeans;
    }

    /**
     * A stored non-empty group keeps its order, and only its head is shown; otherwise the group is
     * seeded with circleBean, plus azBean when present, and circleBean is shown. The group is
     * written back in both cases.
     */
    private void saveSourceCircleCollectionList(List<AppShareBean> beans, AppShareBean circleBean, AppShareBean azBean, int circleEntry) {
        List<AppShareBean> collectionList = getSourceCircleCollectionList();
        if (collectionList != null && collectionList.size() > 0 && collectionList.get(0) != null) {
            for (AppShareBean shareBean : collectionList) {
                shareBean.setItemImage(ShareEntryItemMap.getItemImage(shareBean.getAppId()));
            }
            addByIndex(beans, circleEntry, collectionList.get(0));
        } else {
            addByIndex(beans, circleEntry, circleBean);
            collectionList = new ArrayList<>();
            collectionList.add(circleBean);
            if (azBean != null) {
                collectionList.add(azBean);
            }
        }

        PrefsUtils.savePrefString(WgApp.app.getApp(), "SOURCES_SHARE_CIRCLE_COLLECTION", GsonUtils.toJson(collectionList));
    }

    /**
     * Same format as the WeChat group under its own key; an empty preference yields an empty list.
     */
    private List<AppShareBean> getSourceCircleCollectionList() {
        String collectionJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "SOURCES_SHARE_CIRCLE_COLLECTION", "");
        List<AppShareBean> shareBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(collectionJson)) {
            shareBeans = GsonUtils.jsonToArrayList(collectionJson, AppShareBean.class);
        }
        return shareBeans;
    }

    /**
     * A stored group takes precedence over the gathered entries. If both the stored group and
     * beans are empty, nothing is inserted and the preference is left unchanged.
     */
    private void saveCircleCollectionList(List<AppShareBean> beans, List<AppShareBean> targetBeans, int circleEntry) {
        List<AppShareBean> collectionList = getCircleCollectionList();
        if (collectionList != null && collectionList.size() > 0 && collectionList.get(0) != null) {
            for (AppShareBean shareBean : collectionList) {
                shareBean.setItemImage(ShareEntryItemMap.getItemImage(shareBean.getAppId()));
            }
            addByIndex(targetBeans, circleEntry, collectionList.get(0));
            PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_CIRCLE_COLLECTION", GsonUtils.toJson(collectionList));
        } else if (beans.size() > 0) {
            addByIndex(targetBeans, circleEntry, beans.get(0));
            PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_CIRCLE_COLLECTION", GsonUtils.toJson(beans));
        }
    }

    /**
     * Read here and by convert for non-WeChat grouped rows; an empty preference yields an empty
     * list.
     */
    private List<AppShareBean> getCircleCollectionList() {
        String collectionJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_CIRCLE_COLLECTION", "");
        List<AppShareBean> shareBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(collectionJson)) {
            shareBeans = GsonUtils.jsonToArrayList(collectionJson, AppShareBean.class);
        }
        return shareBeans;
    }

    /**
     * Inserts at index when it lies inside the list and appends otherwise; for a list of 4, index
     * 1 shifts entries 1 to 3 right, while index 7 appends at position 4.
     */
    private void addByIndex(List<AppShareBean> beans, int index, AppShareBean data) {
        if (beans == null) {
            beans = new ArrayList<>();
        }

        if (index < beans.size()) {
            beans.add(index, data);
        } else {
            beans.add(data);
        }
    }

    private void sortPrivateShare(List<String> categories) {
        if (categories == null || categories.isEmpty()) {
            return;
        }
        try {
            final int sessionIdx = categories.indexOf("WechatSession");
            final int privateIdx = categories.indexOf("PrivateShare");
            if (sessionIdx != -1 && privateIdx != -1) {
                if (privateIdx - sessionIdx != 1) {
                    //移到WechatSession后
                    categories.remove("PrivateShare");
                    if (sessionIdx + 1 == categories.size() - 1) {
                        //在最后，追加
                        categories.add("PrivateShare");
                    } else {
                        categories.add(sessionIdx + 1, "PrivateShare");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks receive the adapter position read at tap time.
     */
    public interface OnItemChildClick {
        void onItemContainerClick(View v, int position);

        void onItemNameClick(View v, int position);
    }

    /**
     * Returns -1 until a row with id 101 or 107 has been bound.
     */
    public int getWeChatIndex() {
        return weChatIndex;
    }
}
