package com.draterex.dragon.activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.DisTitlePriceBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.EditGoodsDetailUtil;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.KeyBoardUtils;
import com.draterex.dragon.utils.SingleClickUtil;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.BubbleView;
import com.draterex.dragon.widget.CommonDialog;
import com.draterex.dragon.widget.CustomEditText;
import com.draterex.dragon.widget.MyScrollView;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.gallery.model.bean.SelectMediaBean;
import com.elronor.shadow.Shadow;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.model.SaveGoodsDetail;
import com.elronor.wgwidget.QuickAddPriceView;
import com.yalantis.ucrop.entity.LocalMedia;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseTitleActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();

    private ShareData mShareData;
    private boolean isClickSave = false;

    // 详情请求状态
    private boolean isRequestDetailLoading = false;
    private MyScrollView mSv;

    private BubbleView mTagBubble;
    private LinearLayout mLlToDetail;
    private RecyclerView mRvAlbum;
    private LinearLayout mLlAddSource;
    private LinearLayout mLlEditDetail;
    private LinearLayout mLlAddSourcePopup;
    private LinearLayout mLlAddWatermark;
    private ImageView mIvAddWatermark;
    private TextView mTvAddWatermark;
    private RelativeLayout llTags;
    private TextView tvTags;
    private RelativeLayout rlDetail;

    private TextView mTvDetailMore;
    private RelativeLayout mRlWatermark; // 保存水印
    private TextView mWatermarkTv;

    private RelativeLayout llPersonal;
    private ImageView ivPersonal;
    private TextView tvPersonal;
    private RelativeLayout rl_from;
    private TextView tvFrom;
    private ImageView from_arrow;

    private AlbumAdapter albumAdapter;
    private QuickAddPriceView addPriceView;
    private boolean isSoftKeyBoard = false; // 标记是否是软件盘
    public View focusView = null;
    private QuickPublishingPanel quickPublishingPanel;
    private DetailBean commodityDetail;

    //私密气泡
    private View mBubblePrivate;
    //私密气泡下的文字
    private TextView mTvPrivateBubble;
    //待应用的标签
    private String noSelfTags;
    private TextView mShareImage;
    private Context mContext;
    private boolean getPriceOnLoseFocus = false;

    private void initView(View view) {
        mSv = view.findViewById(R.id.sv);
        // sv触摸事件
        mSv.setOnTouchListener((v, event) -> {
            DistributionDataHelper.isFirstLoadConfigCheck = false;
            albumAdapter.clearFocus();
            // 隐藏软键盘
            if (focusView != null && focusView.getParent() != null && focusView.getParent() instanceof X5WebView) {
                KeyBoardUtils.hideInputForce(ShareActivity.this);
                clearFocus();
            }
            return false;
        });
        mRvAlbum = findViewById(R.id.rv_album);
        mLlAddSource = findViewById(R.id.ll_add_source);
        mLlAddWatermark = findViewById(R.id.ll_add_watermark);
        mIvAddWatermark = findViewById(R.id.iv_watermark_icon);
        mTvAddWatermark = findViewById(R.id.tv_watermark_text);
        mLlEditDetail = findViewById(R.id.ll_edit_detail);
        mLlAddSourcePopup = findViewById(R.id.ll_add_source_popup);
        // 标签
        llTags = view.findViewById(R.id.ll_tags);
        tvTags = view.findViewById(R.id.tv_tags);
        mTagBubble = findViewById(R.id.bubble_history_tags);
        // 详情
        rlDetail = view.findViewById(R.id.rl_detail);

        mLlToDetail = findViewById(R.id.ll_to_detail);
        mTvDetailMore = findViewById(R.id.tv_detail_more);
        // 水印
        mRlWatermark = findViewById(R.id.ll_watermark);
        mWatermarkTv = view.findViewById(R.id.tv_watermark);
        // 谁可以看
        llPersonal = view.findViewById(R.id.rl_personal);
        ivPersonal = view.findViewById(R.id.iv_personal);
        tvPersonal = view.findViewById(R.id.tv_personal);
        // 谁可以看气泡
        mBubblePrivate = findViewById(R.id.bubble_private);
        mTvPrivateBubble = findViewById(R.id.tv_private_bubble);

        // 从哪来
        rl_from = view.findViewById(R.id.rl_from);
        tvFrom = view.findViewById(R.id.tv_from);
        from_arrow = view.findViewById(R.id.from_arrow);

        // 加价
        addPriceView = view.findViewById(R.id.add_price_view);
        // 保存按钮
        mShareImage = view.findViewById(R.id.share_mul);

        // "添加一组"点击事件
        mLlAddSource.setOnClickListener(v -> {
            if (addSourceCheckIsNotVip()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Passing the current size as the position appends the new group at the end.
            addSource(null, null, mShareData.sourceList.size(), mShareData.sourceList.size());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // "添加一组"长按事件：
        mLlAddSource.setOnLongClickListener(v -> {
            if (addSourceCheckIsNotVip()) {
                // Returning true consumes the long press, so no click follows it.
                return true;
            }

            // 长按添加组数据
            addSourceList(new ShareData.Source("", new ArrayList<>()));

            return true;
        });

        // "编辑详情"点击事件
        mLlEditDetail.setOnClickListener(v -> {
            // The timestamp gives each opening a distinct URL.
            Utils.openURLByNewWebview(this, UrlConfig.getPageUrl(String.format("?t=%s#/album/decorate/commodity_detail_edit", System.currentTimeMillis())));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // "添加一组"气泡点击事件
        mLlAddSourcePopup.setOnClickListener(v -> {
            mLlAddSourcePopup.setVisibility(View.GONE);
            // The dismissal is recorded under this key.
            PrefsUtils.savePrefBoolean(this, "SHOW_ADD_SOURCE_POPUP", true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // "标签"点击事件
        llTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑点击埋点
                EditTrackUtils.getInstance().editClick(mShareData, "标签");
                //选标签时记录
                SaStatisticUpload.selectTag(getTitle());
                Intent intent = new Intent();
                intent.putExtra(Constants.ACT_TAG_IDS, mShareData.tags);
                intent.putExtra("act_tag_groups", PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_groups"));
                intent.setClass(ShareActivity.this, TagActivity.class);
                clearFocus();
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 详情点击
        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取商品详情
                EditGoodsDetailUtil.getInstance().getGoodsDetail(mShareData, commodityDetail);

                // 无商品id时打开空白详情编辑
                if (TextUtils.isEmpty(mShareData.item_id) && TextUtils.isEmpty(mShareData.detailItemId)) {
                    WgBridge.createOption()
                            .setTitle("详情")
                            .setUrl(UrlConfig.getH5Url("detail_edit?from=native"))
                            .open(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 详情通过服务上传中时不能编辑
                if (SaveGoodsDetail.getGoodsDetailIsForPostService(mShareData.item_id)) {
                    CommonDialog commonDialog = new CommonDialog(mContext, "", "详情上传中，请稍后进行编辑", "", "确定");
                    commonDialog.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 上次请求详情请求中，不再执行点击事件
                if (isRequestDetailLoading) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 详情detailId不为空才携带参数打开详情
                if (commodityDetail != null && !TextUtils.isEmpty(commodityDetail.getCommodityDetailId())) {
                    WgBridge.createOption()
                            .setTitle("详情")
                            .setUrl(UrlConfig.getH5Url("detail_edit/" + commodityDetail.getCommodityDetailId() + "?from=native"))
                            .open(mContext);
                } else {
                    WgBridge.createOption()
                            .setTitle("详情")
                            .setUrl(UrlConfig.getH5Url("detail_edit?from=native"))
                            .open(mContext);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 谁可以看
        llPersonal.setOnClickListener(v -> {
            //谁可以看点击埋点
            EditTrackUtils.getInstance().editClick(mShareData, "谁可以看");
            // 点击隐私弹框
            showPrivacyDialog(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 点击标签气泡
        mTagBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标签气泡点击埋点
                EditTrackUtils.getInstance().editClick(mShareData, "标签气泡");
                // Pending tags are applied once and then cleared, so the next tap falls back to
                // the history tags.
                if (TextUtils.isEmpty(noSelfTags)) {
                    String historyTags = PrefsUtils.loadPrefString(WgApp.app.getApp(), "history_tags", "");
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", historyTags);
                    mShareData.tags = historyTags;
                } else {
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", noSelfTags);
                    mShareData.tags = noSelfTags;
                    noSelfTags = "";
                }
                Gson gson = GsonFactory.getSingletonGson();
                setTagContent(mShareData.tags, gson);
                mTagBubble.setVisibility(View.GONE);

                tvTags.setTextColor(getResources().getColor(R.color._1E2028));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // 点击私密气泡，应用历史的谁可以看设置
        mBubblePrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String ids = PrefsUtils.loadPrefString(WgApp.app.getApp(), "history_goods_private_ids", "");
                    int type = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "history_goods_private_type", 0);
                    if (!TextUtils.isEmpty(ids)) {
                        JSONArray arrayObj = JsonUtils.getJSONArray(ids);
                        List<Long> groupIds = new ArrayList<>();
                        if (JsonUtils.checkArray(arrayObj)) {
                            for (int i = 0; i < arrayObj.length(); i++) {
                                // Each element goes through its string form into a Long. A
                                // non-numeric entry throws, the catch below skips the remaining
                                // steps, and the bubble stays visible with tagIds unchanged.
                                long l = Long.valueOf(String.valueOf(arrayObj.get(i)));
                                groupIds.add(l);
                            }
                        }
                        mShareData.tagIds = groupIds;
                    } else {
                        // With no stored ids, tagIds is cleared rather than left from before.
                        mShareData.tagIds = null;
                    }
                    mBubblePrivate.setVisibility(View.GONE);
                    updatePersonal(type, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //保存
        mShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the double-click check, so a throttled tap still marks a
                // save attempt.
                isClickSave = true;
                if (SingleClickUtil.isFastDoubleClick(mShareImage)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EditTrackUtils.getInstance().editClick(mShareData, "保存");
                if (quickPublishingPanel != null) {
                    // When the quick publishing panel exists, its save completes first and
                    // handleSave runs from its callback. The callback arguments are ignored.
                    getImgTransmitPopup((isFederated) -> quickPublishingPanel.save(isShowSuccess -> handleSave()));
                } else {
                    getImgTransmitPopup((isFederated -> handleSave()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // 生成组id
        mShareData.sourceGroupId = "G_" + System.currentTimeMillis();

        // 初始化列表数据
        mShareData.sourceList = new ArrayList<>();
        albumAdapter = new AlbumAdapter(this, view, mRvAlbum, addPriceView, mShareData);

        mRvAlbum.setLayoutManager(new LinearLayoutManager(this));
        mRvAlbum.setAdapter(albumAdapter);

        albumAdapter.setObserveListener(new AlbumAdapter.ObserveListener() {
            @Override
            public void onCheckCanPublish() {
                checkCanPublish();
            }

            @Override
            public SelectMediaBean onExceedSelectMax(List<LocalMedia> medias) {
                return isExceedSelectMax(medias);
            }

            @Override
            public void onAddSource(List<LocalMedia> medias, AlbumAdapter.ItemOnAddPicListener onAddPicClickListener, int pos) {
                addSource(medias, onAddPicClickListener, pos, mShareData.sourceList.size());
            }

            @Override
            public void onSetShareTitle(String newTitle) {
                setShareTitle(newTitle);
            }

            @Override
            public void onInitQuickPublishingPanel(QuickPublishingPanel quickPublishingPanel) {
                ShareActivity.this.quickPublishingPanel = quickPublishingPanel;
                initQuickPublishingPanel();
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus, int titlePosition) {
                // 键盘显示时记录新焦点并更新底部栏
                if (titlePosition == 0 && isSoftKeyBoard && focusView != null && !(focusView instanceof CustomEditText)) {
                    if (hasFocus) {
                        focusView = view;
                    }
                    updateBottomBar();
                }

                titlePriceGuide(view, hasFocus, titlePosition);
            }

            @Override
            public void onInsertItem(int dataPosition, boolean isNewGroup) {
                // 非会员不能添加
                if (addSourceCheckIsNotVip()) {
                    return;
                }

                // 判断列表长度，超出最大长度直接return
                if (mShareData.sourceList.size() >= 10) {
                    ToastUtils.showShort("最多添加10组");
                    return;
                }

                if (isNewGroup) {
                    // dataPosition + 1 places the new group right after the item that requested
                    // it.
                    addSourceList(new ShareData.Source("", new ArrayList<>()), dataPosition + 1);
                } else {
                    addSource(null, null, mShareData.sourceList.size(), dataPosition + 1);
                }
            }
        });

        // 复用池
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of type 0, the same number as the group cap.
        recycledViewPool.setMaxRecycledViews(0, 10);
        mRvAlbum.setRecycledViewPool(recycledViewPool);
        // With nested scrolling off, the list scrolls together with the outer MyScrollView.
        mRvAlbum.setNestedScrollingEnabled(false);// 关闭嵌套滑动

        try {
            // The listener is built first and then registered statically. Failures are swallowed,
            // so the screen still works without keyboard tracking.
            new SoftKeyBoardListener(this);
            SoftKeyBoardListener.setListener(ShareActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

                @Override
                public void keyBoardShow(int height) {
                    isSoftKeyBoard = true;
                    // INVISIBLE is used as a marker so that keyBoardHide restores only a bar this
                    // method hid. A bar that was GONE stays GONE.
                    if (mLlToDetail.getVisibility() == View.VISIBLE) {
                        mLlToDetail.setVisibility(View.INVISIBLE);
                    }
                    Log.d(TAG, "键盘显示 高度" + height);
                    // The focus is re-read from the window each time the keyboard appears.
                    focusView = getWindow().getDecorView().findFocus();

                    if (focusView == null) {
                        return;
                    }

                    // 如果处于图片编辑的文本中
                    if (albumAdapter != null && focusView == albumAdapter.focusView) {
                        // 加价浮窗未显示时显示
                        if (addPriceView != null && addPriceView.getVisibility() == View.GONE) {
                            // This assumes the adapter's focused view is a CustomEditText.
                            albumAdapter.changeQuickAddPriceStatus(true, (CustomEditText) focusView, true);
                        }
                    }
                }

                @Override
                public void keyBoardHide(int height) {
                    isSoftKeyBoard = false;

                    if (mLlToDetail.getVisibility() == View.INVISIBLE) {
                        mLlToDetail.setVisibility(View.VISIBLE);
                        // This resets the entry text, replacing any recognized-price message shown
                        // there.
                        mTvDetailMore.setText("更多属性");
                    }

                    if (addPriceView != null) {
                        // The add-price overlay is always hidden together with the keyboard.
                        addPriceView.setVisibility(View.GONE);
                    }

                    Log.d(TAG, "键盘隐藏 高度" + height);

                    // 键盘隐藏的时候将焦点消除
                    clearFocus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void titlePriceGuide(View view, boolean hasFocus, int titlePosition) {
        try {
            // Any focus change hides the attribute popup, including the cases that return early
            // below.
            hideAttributePopup();
            //弹窗显示中
            boolean isShown= mLlRightBtnPopup.getVisibility() == View.VISIBLE
                    || mLlRightTextPopup.getVisibility() == View.VISIBLE;
            // Recognition only runs when a CustomEditText loses focus, no earlier result exists
            // and neither right-side popup is showing.
            if(hasFocus||!(view instanceof CustomEditText) ||getPriceOnLoseFocus||isShown) return;
            if(!mShareData.isMyAlbum()) return;//只有自己的作品进行识别
            int titlePriceGuideNum = EditGoodsUtil.getInstance().getGuideNum("EDIT_GET_TITLE_PRICE", false);
            if (titlePriceGuideNum >= 2) {//显示超过2次后不再显示
                return;
            }
            CustomEditText titleEditText = (CustomEditText) view;
            Editable text = titleEditText.getText();
            String currentTitle = text != null ? text.toString() : "";
            if (mShareData.remarkPrice != null && mShareData.remarkPrice.size() > 0) {
                for (GoodsRemarkPriceBean server : mShareData.remarkPrice) {
                     //已有价格时不再识别
                     if(server!=null && (server.getPrice() != 0.0 ? server.getPrice() : server.getValue()) > 0.0) return;
                }
            }
            getTitlePriceOnFocusChange(currentTitle,titlePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *文本框失焦时进行价格识别。
     */
    private void getTitlePriceOnFocusChange(String currentTitle, int titlePosition) {
        // An empty title never sends a request.
        if (!TextUtils.isEmpty(currentTitle)) {
            DisTitlePriceBean titlePriceBean = new DisTitlePriceBean();
            List<String> titleList = new ArrayList<>();
            titleList.add(currentTitle);
            titlePriceBean.titleList = titleList;
            getTitlesPrice(titlePriceBean, new HttpObserver<JSONObject>("commodity/api/v1/titlePrice/getTitlePrice") {
                @Override
                protected void onFailure(ApiException apiException) {
                    NLog.e(TAG, apiException.toString());
                }

                @Override
                protected void onSuccess(JSONObject data) {
                    try {
                        // The price is first matched in its decimal form, e.g. 25.0 becomes
                        // "25.0"; if the title lacks that text, the integer part "25" is tried
                        // instead. A value like 25.5 therefore falls back to "25" when "25.5" is
                        // absent.
                        double priceDouble = data.getJSONObject("result").getDouble("price");
                        String price = priceDouble + "";
                        //文案中不含小数形式时按整数匹配
                        if (!currentTitle.contains(price)) {
                            price = (int) priceDouble + "";
                        }
                        // Only the first occurrence is marked. For the title "T恤 ¥25", price "25"
                        // gives start 4 and end 6.
                        int start = currentTitle.indexOf(price);
                        if (start < 0) {
                            return;
                        }
                        int end = start + price.length();
                        if (end > currentTitle.length()) {
                            return;
                        }
                        // Once set, titlePriceGuide returns early on every later focus loss, so a
                        // successful recognition happens at most once for this screen.
                        getPriceOnLoseFocus = true;
                        if (albumAdapter != null) {
                            albumAdapter.setTitlePrice(price,start,end,titlePosition,true);
                            albumAdapter.notifyDataSetChanged();
                        }
                        String titlePriceStr = String.format("识别到¥%s，完善更多属性", price);
                        //底部入口可见时显示在入口上，否则弹出提示
                        if(mLlToDetail.getVisibility() == View.VISIBLE){
                            mTvDetailMore.setText(titlePriceStr);
                        }else {
                            showAttributePopup(titlePriceStr);
                        }
                        //记录引导展示
                        Shadow.getService(ICommonService.class).toastGuideShow("文案价",getPageStyle(),"");
                        // The count is only raised after a price is found and shown, which feeds
                        // the cap of 2 in titlePriceGuide.
                        EditGoodsUtil.getInstance().saveGuideNum("EDIT_GET_TITLE_PRICE");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

}
