/*
 * Decides how a goods-detail preview strip is shown in the editor, and prepares goods data for
 * storage. getCommodityDetail posts the item and album ids to the commodity detail endpoint,
 * parses the result into a DetailBean and hands it to showCommodityDetail. showCommodityDetail
 * picks up to three usable media entries or a short text and reports the choice through
 * OnCommodityDetailListener, and showPic then draws those entries as overlapping thumbnails.
 * getGoodsDetail separately assembles the title, video and pictures of a ShareData plus a pruned
 * local detail list, and saves the result as JSON in preferences. The instance is a lazily created
 * singleton with no fields, so calls share no state.
 */
package com.draterex.dragon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.draterex.dragon.R;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.share.ShareData;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgbridge.bean.service.GoodsAndDetail;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 在一堆布局中选取三个及以下的图片或文字做展示
 */
public class EditGoodsDetailUtil {

    /**
     * Holder class: the JVM initialises INSTANCE only when getInstance first touches it, which
     * gives lazy, thread-safe creation without locking.
     */
    private static class SingleTonHolder {
        private final static EditGoodsDetailUtil INSTANCE = new EditGoodsDetailUtil();
    }
    private EditGoodsDetailUtil () {}
    public static EditGoodsDetailUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 获取商品宝贝详情数据
     */
    public void getCommodityDetail(ShareData data , OnCommodityDetailListener listener) {
        // Takes the item id from item_id, else from detailItemId. With neither there is nothing to
        // query, so the listener is told to hide the detail area and no request is made.
        String itemId = "";
        if (!TextUtils.isEmpty(data.item_id)) {
            itemId = data.item_id;
        } else if (!TextUtils.isEmpty(data.detailItemId)) {
            itemId = data.detailItemId;
        } else {
            if (listener != null) listener.onShowDetail(View.GONE);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        // The album id falls back the same way, to detailAlbumId when album_id is empty.
        map.put("albumId", TextUtils.isEmpty(data.album_id) ? data.detailAlbumId : data.album_id);

        FormBody.Builder builder = new FormBody.Builder();
        for (String key : map.keySet()) {
            builder.add(key, String.valueOf(map.get(key)));
        }
        FormBody body = builder.build();

        HttpObserver observer = new HttpObserver<JSONObject>("/commodity/api/v1/commodityDetail/queryOne") {
            @Override
            protected void onFailure(ApiException e) {
                if (listener != null) listener.onShowDetail(View.GONE);
            }

            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    // A response without a result object, a parse failure or any exception thrown
                    // by the listener hides the detail area.
                    if (data.has("result")) {
                        JSONObject object = data.getJSONObject("result");
                        DetailBean bean = GsonUtils.parseJSON(object.toString(), DetailBean.class);

                        // The parsed bean is passed as both cloud and local data, so an empty
                        // detail list shows the add button rather than hiding the area. The raw
                        // result JSON is delivered only after the display callbacks have run.
                        showCommodityDetail(bean, bean, listener);

                        if (listener != null) listener.onGetDetailSuccess(object.toString() , bean);
                    } else {
                        if (listener != null) listener.onShowDetail(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) listener.onShowDetail(View.GONE);
                }
            }
        };
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getCommodityDetail(body), observer);
    }

    /**
     * Chooses what the detail area shows from cloudBean. Entries of any type other than 3 count
     * only if they have a description and their resolved path is either an http address or an
     * existing local file, and scanning stops after three. Found entries are shown as images;
     * failing that, the first non-empty type-3 description is shown as text; failing that, the
     * area is hidden. localBean is consulted only when cloudBean has no entries: null hides the
     * area, and non-null asks for the add button.
     */
    public void showCommodityDetail(DetailBean cloudBean, DetailBean localBean, OnCommodityDetailListener listener) {
        DetailBean bean = cloudBean;
        boolean needBean = false;
        List<DetailBean.CommodityDetail> list = new ArrayList<>();
        String desc = "";
        if (bean == null || bean.getCommodityDetailList() == null || bean.getCommodityDetailList().size() == 0) {
            needBean = true;
        } else {
            for (DetailBean.CommodityDetail detail : bean.getCommodityDetailList()) {
                if (detail.getResourceType() == 3) {
                    // Only the first non-empty type-3 description is kept; later ones are ignored.
                    if (TextUtils.isEmpty(desc)) desc = detail.getDescription();
                } else if (!TextUtils.isEmpty(detail.getDescription())) {
                    String url;
                    // The media id, when present, wins over the description as the path source. A
                    // description is first stripped of its ?w=640&h=640 suffix so that it resolves
                    // to the bare path.
                    if (TextUtils.isEmpty(detail.getMediaId())) {
                        if (detail.getDescription().contains("?w=640&h=640")) {
                            url = PreviewUtils.getPath(detail.getDescription().replace("?w=640&h=640", ""));
                        } else {
                            url = PreviewUtils.getPath(detail.getDescription());
                        }
                    } else {
                        url = PreviewUtils.getPath(detail.getMediaId());
                    }
                    if (url.startsWith("http")) {
                        list.add(detail);
                    } else if (new File(url).exists()) {
                        list.add(detail);
                    }
                }
                // The cap is checked after every entry, including type-3 ones, so at most three
                // media entries are collected.
                if (list.size() >= 3) {
                    break;
                }
            }
            if (list.size() > 0) {
                // 图片展示
                if (listener != null) {
                    listener.onShowDetail(View.VISIBLE);
                    listener.onShowDetailImages(list);
                }
            } else if (!TextUtils.isEmpty(desc)) {
                // 展示文本
                if (listener != null) {
                    listener.onShowDetail(View.VISIBLE);
                    // Text longer than six characters is cut to six and given an ellipsis, e.g.
                    // "abcdefgh" becomes "abcdef..."; text of six or fewer characters is shown as
                    // is.
                    listener.onShowDetailText(desc.length() > 6 ? desc.substring(0, 6) + "..." : desc);
                }
            } else {
                if (listener != null) listener.onShowDetail(View.GONE);
            }
        }
        if (needBean) {
            // 添加按钮
            if (localBean == null) {
                if (listener != null) listener.onShowDetail(View.GONE);
            } else {
                if (listener != null) {
                    // Unlike the other branches, onShowDetail is not called here, so the add
                    // callback is the only signal the listener receives in this case.
                    listener.onShowDetailAdd();
                }
            }
        }
    }

    /**
     * 更新底层的商品详情
     * @param data          当前的编辑详情数据类
     * @param localBean     本地的宝贝详情数据
     */
    public void getGoodsDetail(ShareData data , DetailBean localBean) {
        // Builds the goods-and-detail payload and stores it under the js_goods_and_detail
        // preference key. Resources are listed video first, then pictures in source order.
        // localBean is modified in place: unusable media entries are removed from its list, and
        // the rest are flagged as local or remote.
        GoodsAndDetail goodsAndDetail = new GoodsAndDetail();
        GoodsAndDetail.Goods goods = new GoodsAndDetail.Goods();
        goods.setTitle(data.title);

        List<GoodsAndDetail.Resource> resources = new ArrayList<>();
        //视频
        if (!TextUtils.isEmpty(data.videoURL)) {
            GoodsAndDetail.Resource videoRe = new GoodsAndDetail.Resource();
            // A remote video keeps its own URL and its cover URL. A local video is stored by its
            // resolved path, and its cover is set only when videoImg is given.
            if (data.videoURL.startsWith("http")) {
                videoRe.setUrl(data.videoURL);
                videoRe.setCoverUrl(data.videoImg);
            } else {
                String videoUrl = PreviewUtils.getPath(data.videoURL);
                videoRe.setId(videoUrl);
                videoRe.setPath(videoUrl);
                if (!TextUtils.isEmpty(data.videoImg)) {
                    String coverPath = String.format("http://local%s?w=640&h=640", PreviewUtils.getPath(data.videoImg));
                    videoRe.setCoverId(PreviewUtils.getPath(data.videoImg));
                    videoRe.setCoverPath(coverPath);
                }
            }
            resources.add(videoRe);
        }

        if (data.goods_imgs_source != null && data.goods_imgs_source.size() > 0) {
            for (String picUrl : data.goods_imgs_source) {
                // Skips null entries, anything whose text contains "video", and the video cover
                // itself, so the cover is not listed a second time as a picture.
                if (picUrl != null && !picUrl.contains("video") && !picUrl.equals(data.videoImg)) {
                    GoodsAndDetail.Resource pic = new GoodsAndDetail.Resource();
                    if (picUrl.startsWith("http")) {
                        // 编辑到云端照片
                        pic.setUrl(picUrl);
                    } else {
                        String picPath = PreviewUtils.getPath(picUrl);
                        String path = String.format("http://local%s%s", picPath, "?w=640&h=640");
                        pic.setId(PreviewUtils.getPath(picUrl));
                        pic.setPath(path);
                    }
                    resources.add(pic);
                }
            }
        }
        goods.setImgsSrc(resources);
        goodsAndDetail.setGoods(goods);

        // 宝贝详情不为空时移除无效的图片和视频
        if (localBean != null && localBean.getCommodityDetailList() != null && localBean.getCommodityDetailList().size() != 0) {
            List<DetailBean.CommodityDetail> removeList = new ArrayList<>();
            String url;
            for (DetailBean.CommodityDetail detail : localBean.getCommodityDetailList()) {
                // Resolves each entry's path the same way as showCommodityDetail: media id first,
                // else the description without its ?w=640&h=640 suffix.
                if (TextUtils.isEmpty(detail.getMediaId())) {
                    if (detail.getDescription().contains("?w=640&h=640")) {
                        url = PreviewUtils.getPath(detail.getDescription().replace("?w=640&h=640", ""));
                    } else {
                        url = PreviewUtils.getPath(detail.getDescription());
                    }
                } else {
                    url = PreviewUtils.getPath(detail.getMediaId());
                }
                // Type-3 entries are never removed or flagged. Other entries are dropped when
                // their description is empty or when they point to a local file that no longer
                // exists; remote ones are kept and flagged as not local.
                if (detail.getResourceType() != 3) {
                    if (TextUtils.isEmpty(detail.getDescription())) {
                        removeList.add(detail);
                    } else if (!url.startsWith("http")) {
                        detail.setLocalPath(true);
                        if (!new File(url).exists()) {
                            removeList.add(detail);
                        }
                    } else {
                        detail.setLocalPath(false);
                    }
                }
            }
            if (removeList.size() != 0) {
                // Removals are collected first and applied after the loop, because removing from
                // the list while iterating over it would throw a ConcurrentModificationException.
                localBean.getCommodityDetailList().removeAll(removeList);
            }
        }
        // The detail is stored as a generic Map obtained by a JSON round trip of localBean, and
        // the whole payload is then serialised to one JSON string.
        goodsAndDetail.setDetail(GsonUtils.parseJSON(GsonUtils.toJson(localBean), Map.class));
        String jString = GsonUtils.toJson(goodsAndDetail);
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_goods_and_detail", jString);
    }

    /**
     * 图片展示
     */
    public void showPic(Context context, RelativeLayout container, List<DetailBean.CommodityDetail> list) {
        // Clears the container and inflates one 36dp thumbnail per entry, each anchored to the
        // parent's end. Entries are taken in reverse order, and the i-th added view moves a
        // further 16dp from the end. With three entries, the last sits at margin 0, the middle at
        // 16dp and the first at 32dp. Each view is wider than the step, so they overlap, and the
        // first entry, added last, is drawn on top.
        container.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            DetailBean.CommodityDetail detail = list.get(list.size() - 1 - i);

            View view = LayoutInflater.from(context).inflate(R.layout.item_edit_goods_detail, container, false);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(com.draterex.base.utils.CommonUtils.dip2px(context, 36.0F), com.draterex.base.utils.CommonUtils.dip2px(context, 36.0F));
            layoutParams.setMarginEnd(com.draterex.base.utils.CommonUtils.dip2px(context, 16.0F) * i);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            view.setLayoutParams(layoutParams);
            container.addView(view);

            ImageView ivImg = view.findViewById(R.id.iv_pic);
            ImageView ivPlay = view.findViewById(R.id.iv_play);
            // Type-1 entries load their own image and hide the play icon. Every other type loads
            // its video cover, resolved from the cover media id or the cover URL, and shows the
            // play icon.
            if (detail.getResourceType() == 1) {
                String path;
                if (TextUtils.isEmpty(detail.getMediaId())) {
                    if (detail.getDescription().contains("?w=640&h=640")) {
                        path = PreviewUtils.getPath(detail.getDescription().replace("?w=640&h=640", ""));
                    } else {
                        path = PreviewUtils.getPath(detail.getDescription());
                    }
                } else {
                    path = PreviewUtils.getPath(detail.getMediaId());
                }
                // Glide loads the image asynchronously, centre-cropped and with 8-pixel rounded
                // corners.
                Glide.with(context)
                        .load(path)
                        .transform(new CenterCrop(), new RoundedCorners(8))
                        .into(ivImg);
                ivPlay.setVisibility(View.GONE);
            } else {
                String path;
                if (TextUtils.isEmpty(detail.getCoverMediaId())) {
                    if (detail.getVideoCoverUrl().contains("?w=640&h=640")) {
                        path = PreviewUtils.getPath(detail.getVideoCoverUrl().replace("?w=640&h=640", ""));
                    } else {
                        path = PreviewUtils.getPath(detail.getVideoCoverUrl());
                    }
                } else {
                    path = PreviewUtils.getPath(detail.getCoverMediaId());
                }
                Glide.with(context)
                        .load(path)
                        .transform(new CenterCrop(), new RoundedCorners(8))
                        .into(ivImg);
                ivPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取宝贝详情数据
     */
    public interface OnCommodityDetailListener {
        /**
         * Receives the results of showCommodityDetail and getCommodityDetail. onShowDetail
         * receives View.VISIBLE or View.GONE, and onShowDetailImages gets one to three entries.
         */
        void onShowDetail(int visible);
        void onShowDetailImages(List<DetailBean.CommodityDetail> list);
        void onShowDetailText(String text);
        void onShowDetailAdd();

        /**
         * 获取到宝贝详情数据的回调
         */
        void onGetDetailSuccess(String detailString, DetailBean detailBean);
    }

}
