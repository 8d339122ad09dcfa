/*
 * A rounded card that shows a poster as a vertical list and can export it as an image. init parses
 * the poster JSON and waits for JigsawRepo to deliver bitmaps. It then fills the shared items list
 * with an info row, a jigsaw row and a title row, in that order, and attaches a RecyclerView over
 * the list. The toggle methods change flags on those rows, refreshView redraws them, and
 * getViewBitmapUrl renders the list view to an image URL. Before the init callback has run, the
 * list is empty and the view and adapter are null, so these calls have no effect or return an
 * empty string.
 */
package com.elronor.jigsaw.view.layout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.model.JigsawRepo;
import com.elronor.jigsaw.model.bean.BaseItem;
import com.elronor.jigsaw.model.bean.InfoBean;
import com.elronor.jigsaw.model.bean.JigsawBean;
import com.elronor.jigsaw.model.bean.PosterInfoBean;
import com.elronor.jigsaw.model.bean.PriceBean;
import com.elronor.jigsaw.model.bean.TitleBean;
import com.elronor.jigsaw.view.adapter.InfoItem;
import com.elronor.jigsaw.view.adapter.JigsawItem;
import com.elronor.jigsaw.view.adapter.TitleItem;
import com.elronor.shadow.Shadow;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.ICommonService;

import java.util.ArrayList;
import java.util.List;

public class JigsawView extends CardView {
    private JigsawOption option;
    /**
     * Null until the init callback runs; refreshView checks it, so earlier calls do nothing.
     */
    private WgMultiAdapter adapter;
    /**
     * The RecyclerView created in the init callback; getViewBitmapUrl renders this view and
     * returns an empty string while it is still null.
     */
    private View contentView;

    /**
     * Backing list handed to the adapter; each initData call appends three rows, and the toggles
     * and getTitle scan it by type.
     */
    private final List<BaseItem> items = new ArrayList<>();

    public JigsawView(Context context) {
        super(context);
    }

    public JigsawView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The Context must be an Activity, because the progress dialog is shown against it. The dialog
     * stays up until JigsawRepo delivers bitmap data, and the list view is built only inside that
     * callback, so finish marks the moment the poster can be shown or exported.
     */
    public void init(JigsawOption option, String content, OnInitFinish finish) {
        setCardElevation(0);
        setMaxCardElevation(0);

        setRadius(JigsawOption.dip2px(getContext(), 12));
        this.option = option;
        CommonProgressDialog.showProgressDialog((Activity) getContext());

        // posterInfoBean can be null, and initData checks it before each read.
        PosterInfoBean posterInfoBean = JSON.parseObject(content, PosterInfoBean.class);
        JigsawRepo.getBitmapData(option, posterInfoBean, bitmapData -> {
            CommonProgressDialog.hideProgressDialog();
            // Rows are filled before the adapter is created, so the first bind already sees all
            // three.
            initData(bitmapData, posterInfoBean);
            RecyclerView recyclerView = new RecyclerView(getContext());
            contentView = recyclerView;
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each provider binds one row type from items; the builder must also install a layout
            // manager, because it is used right after without a null check.
            adapter = WgAdapter.with(recyclerView)
                    .addProvider(InfoItem.class)
                    .addProvider(JigsawItem.class)
                    .addProvider(TitleItem.class)
                    .adapter(items);
            recyclerView.getLayoutManager().setItemPrefetchEnabled(true);
            // Adding the view here is what makes contentView usable for getViewBitmapUrl.
            addView(contentView);
            if (finish != null) {
                finish.onInitFinish();
            }
        });
    }

    /**
     * Builds the three rows in display order from the option, the loaded bitmaps and the optional
     * poster info. The share title is used unless it is null or empty, in which case sourceTitle
     * is used.
     */
    private void initData(JigsawRepo.BitmapData data, PosterInfoBean posterInfoBean) {
        PriceBean priceBean = new PriceBean(option.getActivePrice());

        InfoBean infoBean = new InfoBean();
        if (TextUtils.isEmpty(option.getShareTitle())) {
            infoBean.title = option.sourceTitle;
        } else {
            infoBean.title = option.getShareTitle();
        }
        infoBean.userInfo = data.userInfo;

        if (posterInfoBean != null) {
            infoBean.desc = posterInfoBean.shopShareTypeDesc;
            infoBean.isRealNameAuth = posterInfoBean.isRealNameAuth;
            infoBean.isVip = posterInfoBean.isVip;
            infoBean.isOpenPayment = posterInfoBean.isOpenPayment;
        }
        infoBean.headBitmap = data.headBm;
        infoBean.avatarFrameBm = data.avatarFrameBm;
        items.add(infoBean);


        JigsawBean jigsawBean = new JigsawBean(option.getActivePrice());

        // The same PriceBean instance goes into the jigsaw row, so the share type and skin texts
        // set on it below also reach that row.
        jigsawBean.setPriceBean(priceBean);
        jigsawBean.urls = option.getMediaPaths();
        jigsawBean.bitmaps = data.bitmaps;
        jigsawBean.hasVideo = option.isHasVideo();
        jigsawBean.minImageCount = option.getMinImageCount();
        jigsawBean.isActivity = option.getActivePrice().isActivity();
        jigsawBean.skinLinkBm = data.skinLinkBm;
        jigsawBean.mShareType = option.getShareType();
        priceBean.mShareType = option.getShareType();
        // The skin link and activity texts come only from primarySkin; without it they keep their
        // defaults.
        if (posterInfoBean != null && posterInfoBean.primarySkin != null) {
            jigsawBean.skinLink = posterInfoBean.primarySkin.skinLink;
            priceBean.actTypeName = posterInfoBean.primarySkin.actTypeName;
            priceBean.actRuleDesc = posterInfoBean.primarySkin.actRuleDesc;
        }
        items.add(jigsawBean);

        TitleBean titleBean = new TitleBean(option.getActivePrice());
        titleBean.showQrCode = option.isShowQrCode();
        titleBean.mAlbumId = option.getAlbumId();
        titleBean.mItemId = option.getItemId();
        titleBean.msgId = option.getMsgId();
        titleBean.mFromType = option.getFromType();

        titleBean.miniCodeBitmap = data.qrCodeBm;

        if (posterInfoBean != null) {
            titleBean.viewRecord = posterInfoBean.viewRecord;
        }

        titleBean.avatarListBm = data.avatarListBm;

        titleBean.type = option.getType();
        titleBean.mShareType = option.getShareType();
        titleBean.mHoldShareType = option.getHoldShareType();

        items.add(titleBean);
    }


    /**
     * Redraws every row through a full data-set change after flags were changed.
     */
    public void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag on every row but does not redraw; callers follow with refreshView, as
     * preCreateBitmap does.
     */
    public void showAllRemoveBtn(boolean isShow) {
        for (BaseItem item : items) {
            item.showRemoveBtn = isShow;
        }
    }

    /**
     * Posts the current title on the bus under INFO_RESULT, then sets both button flags and
     * redraws once.
     */
    public void preCreateBitmap(boolean isShow) {
        WgBus.post("INFO_RESULT", getTitle());
        showAllRemoveBtn(isShow);
        showAddBtn(isShow);
        refreshView();
    }

    public void showAddBtn(boolean isShow) {
        for (BaseItem item : items) {
            if (item instanceof TitleBean) {
                ((TitleBean) item).showAddBtn = isShow;
            }
        }
    }

    /**
     * Returns the title of the first InfoBean, or an empty string when there is no such row yet or
     * its title is null or empty.
     */
    public String getTitle() {
        for (BaseItem item : items) {
            if (item instanceof InfoBean) {
                InfoBean infoBean = (InfoBean) item;
                return TextUtils.isEmpty(infoBean.title) ? "" : infoBean.title;
            }
        }
        return "";
    }

    public interface OnInitFinish {
        void onInitFinish();
    }

    /**
     * Unlike the other toggles, this one redraws right away.
     */
    public void showQrCode(boolean isShow) {
        for (BaseItem item : items) {
            if (item instanceof TitleBean) {
                ((TitleBean) item).showQrCode = isShow;
            }
        }
        refreshView();
    }

    /**
     * Sets QR code visibility and redraws before rendering, so the image follows isShow.
     */
    public String getViewBitmapUrl(boolean isShow) {
        showQrCode(isShow);
        return getViewBitmapUrl();
    }

    /**
     * The image height is the sum of each row's reported height; for example, rows of 200, 640 and
     * 300 px give 1140. The width is the view's measured width, or JigsawOption.viewWidth while
     * the view reports 0 because it has not been laid out.
     */
    public String getViewBitmapUrl() {
        int width = JigsawOption.viewWidth;
        int height = 0;
        for (BaseItem item : items) {
            height += item.getItemHeight(getContext());
        }
        if (contentView == null) {
            return "";
        }
        try {

            int contentWidth = contentView.getWidth();
            return Shadow.getService(ICommonService.class).genViewBitmapUrl(contentView, contentWidth == 0 ? width : contentWidth, height);
        } catch (Exception e) {
            NLog.e("getViewBitmapUrl", e.getMessage());
            return "";
        }
    }
}
