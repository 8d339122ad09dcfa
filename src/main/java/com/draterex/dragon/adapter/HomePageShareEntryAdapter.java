/*
 * Shows a fixed set of share targets, each with an icon and a name. The constructor hands the list
 * to the base adapter and then appends four entries to that same list. The caller's list therefore
 * grows, and any entries it already held come first.
 */
package com.draterex.dragon.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.AppShareBean;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.util.List;

public class HomePageShareEntryAdapter extends BaseQuickAdapter<AppShareBean, BaseViewHolder> {
    public HomePageShareEntryAdapter(List<AppShareBean> entryList) {
        super(R.layout.item_appinfo, entryList);
        setData(entryList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppShareBean item) {
        // The auto marker in the shared item layout is always hidden here.
        helper.setVisible(R.id.iv_wx_circle_auto, false);
        helper.setImageResource(R.id.appinfo_item_icon, item.getItemImage()).setText(R.id.appinfo_item_name, item.getShareName());
        ViewClickEffect.setAlphaChange(helper.itemView);
    }

    /**
     * Appends rather than replaces, so each call adds the four entries again and then refreshes
     * the whole list.
     */
    public void setData(List<AppShareBean> entryListInner) {
        entryListInner.add(new AppShareBean(R.drawable.miniapp_wx, DragonApplication.getInstance().getString(R.string.share_wx), 107, 1001));
        entryListInner.add(new AppShareBean(R.drawable.wx_circle, DragonApplication.getInstance().getString(R.string.share_cricle), 102, 2));
        //显示小程序链接
        entryListInner.add(new AppShareBean(R.drawable.ic_share_link_48, DragonApplication.getInstance().getString(R.string.mini_app_link), 125,
                14));
        //显示网页链接
        entryListInner.add(new AppShareBean(R.drawable.ic_share_web_link_48, DragonApplication.getInstance().getString(R.string.web_links), 123,
                13));
        notifyDataSetChanged();
    }
}
