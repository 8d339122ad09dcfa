package com.draterex.dragon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.app.framework.util.PrefsUtils;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsNameConfig;
import com.draterex.dragon.goods_config.GoodsNumConfig;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.ToggleData;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.GetAllFansGroupProvider;
import com.draterex.dragon.userProvider.GetShopMiniCodeProvider;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.elronor.gallery.model.bean.SelectMediaBean;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgBottomDialog;
import com.yalantis.ucrop.entity.LocalMedia;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseTitleActivity {

    private ShareIntentData mIntentData;
    private ShareData mShareData;
    private ShareData mShareDataBak;

    public View focusView;

    private RelativeLayout rlDetail;
    private LinearLayout mLlAddSourcePopup;

    private ImageView ivPersonal;
    private TextView tvPersonal;
    private TextView tvTags;

    // 信息配置
    private GoodsConfigManager mGoodsConfigManager;
    private EditConfigRecyclerAdapter mEditConfigAdapter;

    private int mWatermarkType = 1;

    private TextView tvFrom;

    // 隐私设置
    private String[] mPersonalType = new String[]{
            "公开：所有粉丝可见", "私密：仅自己可见", "", "除去  "
    };

    interface GetAllFansListener {
        void success();
    }

    /**
     * On success, the tag list is replaced, and a failed parse gives an empty list. The listener
     * runs only on success. Failure and error show a toast and do not call it.
     */
    private void requestFansData(GetAllFansListener listener) {
        GetAllFansGroupProvider mCallback = new GetAllFansGroupProvider(new GetAllFansGroupProvider.GetAllFansGroupCallback() {
            @Override
            public void getSuccess(String json) {
                FansGroupBean.ResultBean bean = GsonUtils.parseJSON(json, FansGroupBean.ResultBean.class);
                List<FansGroupBean.ResultBean.TagsBean> list = new ArrayList<>();
                if (bean != null && bean.getTags() != null) {
                    list.addAll(bean.getTags());
                }
                mGoodsConfigManager.setTagInfos(list);
                mEditConfigAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void getFailed() {
                ToastUtils.showShort("获取粉丝信息失败,检查网络");
            }

            @Override
            public void getError() {
                ToastUtils.showShort("获取粉丝信息失败,检查网络");
            }
        });
        JsonLoader mLoader = new JsonLoader(mCallback);
        mLoader.load();
    }

    /**
     * An index past the end of mPersonalType falls back to the public label and icon. A negative
     * index leaves the views unchanged.
     */
    private void setPersonalText(String str, int personalSettingType) {
        if (!(personalSettingType < mPersonalType.length)) {
            tvPersonal.setText(mPersonalType[0]);
            ivPersonal.setImageResource(R.drawable.ic_public_20);
            return;
        }

        if (personalSettingType < 0 || !(personalSettingType < mPersonalType.length)) {
            return;
        }

        // Type 3 appends str to its label and colors the first two characters red. Only type 1
        // gets the private icon.
        if (personalSettingType == 3) {
            SpannableString ss = Utils.getSpecialColorString(0, 2, mPersonalType[personalSettingType] + str, Color.parseColor("#FF3333"));
            tvPersonal.setText(ss);
        } else {
            tvPersonal.setText(mPersonalType[personalSettingType] + str);
        }
        ivPersonal.setImageResource(personalSettingType == 1 ? R.drawable.ic_private_20 : R.drawable.ic_public_20);
    }

    private void getShopMiniCode() {
        GetShopMiniCodeProvider mCallback = new GetShopMiniCodeProvider();
        new JsonLoader(mCallback).load();
    }

    /**
     * Resets the source and tag labels. Saves the current tags and source to preferences so they
     * can be restored later.
     */
    private void refreshOnNewIntent() {
        tvFrom.setText("无");
        tvTags.setText("选择图文分类");

        mIntentData.formShopName = null;
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", mShareData.tags);
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_from", mShareData.from);
    }

    /**
     * setIntent makes later getIntent() calls see the new intent. Unless "selectEdit" is set,
     * editing restarts with empty share data and a new group id made from "G_" plus the current
     * millis.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!getIntent().getBooleanExtra("selectEdit", false)) {
            mShareData = new ShareData();
            mShareDataBak = new ShareData();
            mShareData.sourceGroupId = "G_" + System.currentTimeMillis();
            mShareData.sourceList = new ArrayList<>();
        }
        initData(intent);
    }

    private void initWatermarkClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos (type 1) cannot take a watermark, and at least one image is needed. The
                // first image's small thumbnail is sent as the preview.
                EditTrackUtils.getInstance().editClick(mShareData, "添加水印");
                setMainImgList();
                if (mShareData.type == 1) {
                    ToastUtils.showShort("视频无法添加水印");
                } else if (mShareData.sourceListImages != null && mShareData.sourceListImages.size() > 0) {
                    String path = mShareData.sourceListImages.get(0);
                    Gson gson = GsonFactory.getSingletonGson();
                    Intent intent = new Intent(ShareActivity.this, WaterMarkSettingActivity.class);
                    intent.putExtra("img_path", PreviewUtils.getPath(CommonUtils.getThumbnail_small(path)));
                    intent.putExtra("watermark_setting", mIntentData.mWatermarkSetting);
                    intent.putExtra("watermark_type", mWatermarkType);
                    intent.putExtra(WaterMarkSettingActivity.IS_FROM_SHARE, true);
                    intent.putExtra("is_new_add", mIntentData.mNewAddFlag);
                    intent.putExtra("ACT_ITEM_GOODS_ID", mShareData.item_id);
                    intent.putExtra("ACT_ITEM_GOODS_ID", mShareData.album_id);
                    // For the user's own goods, the share data's mini code is used when present,
                    // with the saved shop code as fallback. Other goods always use the saved shop
                    // code.
                    String miniCode = mIntentData.isMyGoods
                            ? (TextUtils.isEmpty(mShareData.shopMinicode)
                            ? PrefsUtils.loadPrefString(WgApp.app.getApp(), "shop_mini_code")
                            : mShareData.shopMinicode)
                            : PrefsUtils.loadPrefString(WgApp.app.getApp(), "shop_mini_code");
                    intent.putExtra("ACT_ITEM_SHOP_MINICODE", miniCode);
                    // Assumes the first adapter item is a ToggleData. Its sub-items supply goods
                    // number, name, format, stock and the remark lists.
                    List item = ((ToggleData) mEditConfigAdapter.getData().get(0)).getSubItems();
                    List<GoodsRemarkPriceBean> goodsRemarkPriceBeans = new ArrayList<>();
                    List<GoodsRemarkContentBean> goodsRemarkContentBeans = new ArrayList<>();
                    for (int i = 0; i < item.size(); ++i) {
                        if (item.get(i) instanceof GoodsNumConfig) {
                            GoodsNumConfig goodsNumConfig = (GoodsNumConfig) item.get(i);
                            if (!TextUtils.isEmpty(goodsNumConfig.getNum())) {
                                intent.putExtra("ACT_ITEM_GOODS_NO", "货号:" + goodsNumConfig.getNum());
                            }
                        } else if (item.get(i) instanceof GoodsNameConfig) {
                            GoodsNameConfig nameConfig = (GoodsNameConfig) item.get(i);
                            if (!TextUtils.isEmpty(nameConfig.getName())) {
                                intent.putExtra("ACT_ITEM_GOODS_NAME", nameConfig.getName());
                            }
                        } else if (item.get(i) instanceof GoodsRemarkPriceBean) {
                            goodsRemarkPriceBeans.add((GoodsRemarkPriceBean) item.get(i));
                        } else if (item.get(i) instanceof GoodsFormatConfig) {
                            intent.putExtra("ACT_SHARE_FORMATS", ((GoodsFormatConfig) item.get(i)).getFormatColor());
                        } else if (item.get(i) instanceof GoodsTotalStockConfig) {
                            Integer totalStock = ((GoodsTotalStockConfig) item.get(i)).getTotalStock();
                            if (totalStock != null) {
                                intent.putExtra("ACT_SHARE_STOCK", totalStock.intValue());
                            }
                        } else if (item.get(i) instanceof GoodsRemarkContentBean) {
                            goodsRemarkContentBeans.add((GoodsRemarkContentBean) item.get(i));
                        }
                    }
                    // Both remark lists are always sent as JSON, as "[]" when empty.
                    intent.putExtra("ACT_ITEM_REMARK_PRICE", gson.toJson(goodsRemarkPriceBeans));
                    intent.putExtra("ACT_ITEM_REMARK_CONTENT", gson.toJson(goodsRemarkContentBeans));

                    // Focus is cleared before leaving the screen. The result comes back under
                    // request code 100.
                    clearFocus();
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtils.showShort("请先添加图片");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void clearFocus() {
        if (focusView != null) focusView.clearFocus();
    }

    /**
     * Matches URLs ignoring case. Returns false when there is no source list.
     */
    private boolean checkSourFile(String url) {
        if (mShareData.goods_imgs_source != null) {
            for (String sourceUrl : mShareData.goods_imgs_source) {
                if (sourceUrl.equalsIgnoreCase(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int insertSourceIndex;
    private int curSourcePosition;

    /**
     * Hides the add-source popup and saves that it was shown. For non-VIP users, shows the VIP
     * dialog and returns true so the caller stops. functionType is set only for that dialog call,
     * then cleared.
     */
    private boolean addSourceCheckIsNotVip() {
        EditTrackUtils.getInstance().editClick(mShareData, "加详情");
        mLlAddSourcePopup.setVisibility(View.GONE);
        PrefsUtils.savePrefBoolean(ShareActivity.this, "SHOW_ADD_SOURCE_POPUP", true);
        if (!WgUser.isVip()) {
            mShareData.functionType = "添加多素材";
            VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>(ShareActivity.this), mShareData, null, 0,
                    "send_image_text_window",null);
            mShareData.functionType = "";
            return true;
        }
        return false;
    }

    /**
     * A pos equal to sourceList.size() means the add is after the last group, which counts as
     * adding from goods. sourceList must be non-empty because group 0 is read directly.
     */
    public void addSource(List<LocalMedia> selectResult, AlbumAdapter.ItemOnAddPicListener onAddPicListener, int pos, int insertIndex) {
        curSourcePosition = pos;
        insertSourceIndex = insertIndex;
        boolean addSourceFromGoods = curSourcePosition == mShareData.sourceList.size();
        ShareData.Source mainSource = mShareData.sourceList.get(0);
        // Opens the album straight away when the first group has fewer than 10 items, or has
        // exactly 10 with a video first. Otherwise a chooser dialog is shown.
        if (mainSource.selectMedia == null || (mainSource.selectMedia.size() < 10) || (mainSource.selectMedia.size() == 10
                && mainSource.selectMedia.get(0).getType() == 1)) {
            addSourceFromAlbum(selectResult, insertIndex, addSourceFromGoods, onAddPicListener);
            return;
        }
        WgBottomDialog.Builder builder = new WgBottomDialog.Builder(ShareActivity.this);
        builder.addItem("从手机相册选择");
        builder.addItem("从第一组移入");
        // The "existing posts" option is offered only when adding after the last group.
        if (addSourceFromGoods)
            builder.addItem("从已有图文选择");
        // The dialog does not close on click. A handler that returns true returns before
        // dismiss(), so the dialog stays open after its toast.
        builder.addItemOnClickListener((v, position) -> {
            if (position == 0) {
                if (addSourceFromAlbum(selectResult, insertIndex, addSourceFromGoods, onAddPicListener)) {
                    return;
                }
            } else if (position == 1) {
                if (addSourceFromMainList(selectResult)) return;
            } else if (position == 2) {
                SelectMediaBean selectMediaBean = isExceedSelectMax(selectResult);
                selectMediaBean.setGoodsId(mShareData.isMyAlbum() ? mShareData.item_id : "");
                selectMediaBean.setAddSourceFromGoods(addSourceFromGoods);
                selectMediaBean.setSourceGroupNum(mShareData.sourceList.size());
                String webUrl = String.format("%s?goodsId=%s&videoNum=%s&imageNum=%s&groupNum=%s",
                        UrlConfig.getPageUrl("#/add_from_image_text"),
                        !TextUtils.isEmpty(selectMediaBean.getGoodsId()) ? selectMediaBean.getGoodsId() : "",
                        selectMediaBean.getSelectedVideoNum(),
                        selectMediaBean.getSelectedImageNum(),
                        selectMediaBean.getSourceGroupNum());
                WgBridge.createOption().setUrl(webUrl).open(ShareActivity.this);
            }
            builder.getDialog().dismiss();
        }, false);// 点击后是否消失
        builder.create().show();
    }

    /**
     * Returns true when nothing can be picked, so the caller keeps its dialog open. Returns false
     * once the pick is handed off. With a listener, the listener receives the limits. Without one,
     * a new empty source is opened at insertIndex.
     */
    private boolean addSourceFromAlbum(List<LocalMedia> selectResult, int insertIndex, boolean addSourceFromGoods, AlbumAdapter.ItemOnAddPicListener onAddPicListener) {
        EditTrackUtils.getInstance().editClick(mShareData, "手机相册选择");
        SelectMediaBean selectMediaBean = isExceedSelectMax(selectResult);
        // Limits are used up, and nothing in the current selection frees a slot.
        if (selectMediaBean.isExceedSelectMax() && selectMediaBean.getSelectNum() == 0) {
            ToastUtils.showShort("单个商品最多上传36图4视频");
            return true;
        }
        if (selectMediaBean.getSelectNum() == 0) {
            ToastUtils.showShort("单个商品最多选择36图");
            return true;
        } else {
            if (onAddPicListener != null) {
                onAddPicListener.onAddPic(selectMediaBean);
            } else {
                ShareData.Source source = new ShareData.Source();
                source.selectMedia = new ArrayList<>();
                selectMediaBean.setGoodsId(mShareData.isMyAlbum() ? mShareData.item_id : "");
                selectMediaBean.setAddSourceFromGoods(addSourceFromGoods);
                selectMediaBean.setSourceGroupNum(mShareData.sourceList.size());
                enterSelectMedia(selectMediaBean, source, insertIndex);
            }
        }
        return false;
    }

    /**
     * Offers a copy of the first group's media, so the first group's own list is not changed here.
     * Returns true when it stops with a toast.
     */
    private boolean addSourceFromMainList(List<LocalMedia> selectResult) {
        EditTrackUtils.getInstance().editClick(mShareData, "从主图文移入");

        ShareData.Source mainSource = mShareData.sourceList.get(0);
        List<LocalMedia> selectImages = new ArrayList<>();
        if (mainSource.selectMedia != null && mainSource.selectMedia.size() != 0) {
            selectImages = new ArrayList<>(mainSource.selectMedia);
        }
        int selectedLen = 0;
        if (selectResult != null && selectResult.size() > 0) {
            selectedLen = selectResult.size();
            // 已选视频,剪切选择列表中的视频
            boolean hasVideo = false;
            for (LocalMedia media : selectResult) {
                if (media.getType() == 1) {
                    hasVideo = true;
                    break;
                }
            }
            // When the current selection already holds a video, the first video is removed from
            // the offered list so a second one cannot be moved in.
            if (hasVideo) {
                // 检查是否有视频
                if (selectImages.size() > 0) {
                    LocalMedia video = null;
                    for (LocalMedia in : selectImages) {
                        if (in.getType() == 1) {
                            video = in;
                            break;
                        }
                    }
                    if (video != null) {
                        selectImages.remove(video);
                    }
                }
            }
        }

        // 已选数量达到上限
        if (selectedLen == 37) {
            ToastUtils.showShort("单组最多选择36图1视频");
            return true;
        }
        List<LocalMedia> selectImage = selectImages;

        // Checked after the video is removed, so a first group holding only a video also counts as
        // empty.
        if (selectImages.size() == 0) {
            ToastUtils.showShort("第一组中暂无图片");
            return true;
        }
        SelectMainSourceActivity.intentMe(ShareActivity.this, selectImage, 0);
        return false;
    }

    /**
     * Computes how many more items the picker may take. Limits depend on whether rlDetail is
     * visible: 10 total (9 images, 1 video) when it is, otherwise 37 total (36 images, 4 videos).
     * Media already in every source group count against these limits.
     */
    public SelectMediaBean isExceedSelectMax(List<LocalMedia> selectResult) {
        int maxTotalSize = rlDetail.getVisibility() == View.VISIBLE ? 10 : 37;
        int maxImageSize = rlDetail.getVisibility() == View.VISIBLE ? 9 : 36;
        int maxVideoSize = rlDetail.getVisibility() == View.VISIBLE ? 1 : 4;
        // 详单图        主图
        // 9 + 1 = 10   36 + 1 = 37
        if (mShareData.sourceList == null || mShareData.sourceList.size() == 0) {
            // With no source groups, nothing has been used yet, so the full total is allowed with
            // mixed type 2 and exceedMax false.
            return new SelectMediaBean(2, maxTotalSize, false, 0, 0);
        }
        int selectImageNum = 0;
        int selectVideoNum = 0;
        for (ShareData.Source source : mShareData.sourceList) {
            if (source.selectMedia == null || source.selectMedia.size() <= 0) {
                continue;
            }
            for (LocalMedia media : source.selectMedia) {
                if (media.getType() == 1) {
                    selectVideoNum++;
                } else {
                    selectImageNum++;
                }
            }
        }
        // 当前还可以选择的最大数
        int maxSelectImage = maxImageSize - selectImageNum;
        int maxSelectVideo = maxVideoSize - selectVideoNum;
        // True only when both remaining counts are exactly zero.
        boolean exceedMax = maxSelectImage == 0 && maxSelectVideo == 0;

        int urlImageNum = 0;
        int urlVideoNum = 0;
        // Items in selectResult that are remote do not use a local slot. An item is remote when
        // its path starts with "http" and its real path is empty or also remote. Each local item
        // raises the remaining count by one. For example, with the detail hidden, 30 images in
        // groups and 2 local images in selectResult, the remaining image count is 36 - 30 + 2 = 8.
        if (selectResult != null && selectResult.size() != 0) {
            for (LocalMedia media : selectResult) {
                if (media.getType() == 1) {
                    if (media.getPath().startsWith("http") && (TextUtils.isEmpty(media.getRealPath()) || media.getRealPath().startsWith("http"))) {
                        urlVideoNum++;
                        // A remote video already in the selection leaves no room for another local
                        // video.
                        maxSelectVideo = 0;
                    } else {
                        maxSelectVideo++;
                    }
                } else {
                    if (media.getPath().startsWith("http") && (TextUtils.isEmpty(media.getRealPath()) || media.getRealPath().startsWith("http"))) {
                        urlImageNum++;
                    } else {
                        maxSelectImage++;
                    }
                }
            }
        }
        // Whatever room is left, at most one video is offered per pick.
        if (maxSelectVideo > 0) {
            maxSelectVideo = 1;
        }

        // selectType is 2 for images and video, 0 for images only, and 1 for video only. If
        // neither has room, it stays 2 with selectNum 0. For example, 8 image slots, 1 remote
        // image and 1 video slot give type 2 and selectNum 8 + 1 + 1 = 10.
        int selectType = 2;
        int selectNum = 0;
        if (maxSelectImage > 0 && maxSelectVideo > 0) {
            selectNum = maxSelectImage + urlImageNum + maxSelectVideo;
            selectType = 2;
        } else if (maxSelectImage > 0) {
            selectNum = maxSelectImage + urlImageNum + urlVideoNum;
            selectType = 0;
        } else if (maxSelectVideo > 0) {
            selectNum = urlImageNum + maxSelectVideo;
            selectType = 1;
        }
        return new SelectMediaBean(selectType, selectNum, exceedMax, selectImageNum, selectVideoNum);
    }

}
