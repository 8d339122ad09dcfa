/*
 * Provides helpers for the home list that keep no fields of their own; each one works only on the
 * lists, adapters and beans passed to it. Deletion reaches this class through a preference: the
 * delete callbacks store the removed goods under "js_theme_data", and filterDeleteItemForDelay
 * strips a goods entry with the same goods_id from freshly loaded data. Share building copies
 * header values from the album info, then walks the posts in list order and turns eligible ones
 * into share items until the requested count is reached. The remaining helpers either delegate to
 * GoodsHelper or GoodsListDataHelper, or notify the adapter once their work finishes.
 */
package com.draterex.dragon.activity.fragment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.adapter.HomeFragmentAdapter;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.callback.NotifyCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HomePageHelper {




    /**
     * 当内容未充满一屏，底部加载会自动加载一页后面的内容导致，帖子被重复添加问题
     *
     * @return 内容未充满一屏
     */
    public boolean checkNotFull(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // With no RecyclerView it reports false. Otherwise it is true when the last visible
        // position plus one equals the adapter's item count: for example, 8 items with position 7
        // visible. The layout manager must be a LinearLayoutManager for the cast.
        if (recyclerView == null) {
            return false;
        }
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 == adapter.getItemCount();
    }

    /**
     * 给多级列表设置额外数据，如备注
     *
     * @param goodsListBeans
     * @return
     */
    public List<MultiItemEntity> setSubData(List<GoodsListBean> goodsListBeans) {
        List<MultiItemEntity> entities = new ArrayList<>();
        for (int i = 0; i < goodsListBeans.size(); i++) {
            GoodsListBean goodsList = goodsListBeans.get(i);
            //数据加入留言
            goodsList.setRemarkBeans(new GoodsHelper(BaseActivity.topActivity()).organizedRemarkData(goodsList));
            entities.add(goodsList);
        }
        return entities;
    }

    /**
     * 避免删除帖子后页面数据延时错乱
     *
     * @param data
     */
    public void filterDeleteItemForDelay(List<GoodsListBean> data) {
        // The preference is only read here; an empty or missing value leaves data untouched.
        String delData = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
        if (!TextUtils.isEmpty(delData)) {
            try {
                JSONObject delObj = JsonUtils.getJSONObject(delData);
                // Both the type "del_theme" and a goods object are required. The goods JSON is
                // parsed back into a bean only to compare goods_id with TextUtils.equals, so two
                // null ids also count as a match.
                if ("del_theme".equals(delObj.optString("type")) && delObj.has("goods")) {
                    JSONObject goodObj = delObj.getJSONObject("goods");
                    String goodStr = goodObj.toString();
                    if (!TextUtils.isEmpty(goodStr)) {
                        GoodsListBean delete = GsonUtils.parseJSON(goodStr, GoodsListBean.class);
                        for (Iterator<GoodsListBean> iterator = data.iterator(); iterator.hasNext(); ) {
                            GoodsListBean next = iterator.next();
                            if (TextUtils.equals(delete.getGoods_id(), next.getGoods_id())) {
                                iterator.remove();
                                // Only the first matching entry is removed, so a duplicate
                                // goods_id further down stays in the list.
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Malformed JSON is logged, and data stays as it was, because removal happens only
                // on a match.
                e.printStackTrace();
            }
        }
    }


    /**
     * 构建分享内容
     * @param count 内容条数
     * @param albumInfoBean
     * @param miniappTitle 分享标题
     * @param datas 帖子数据
     * @return
     */
    public HomeShareData getHomeShareData(int count, AlbumInfoBean albumInfoBean, String miniappTitle, List<? extends MultiItemEntity> datas) {
        // Returns null when albumInfoBean is null. Otherwise the header fields come from the
        // target album and the share settings, and an empty miniappTitle falls back to the share
        // settings' own mini app title.
        HomeShareData homeShareData = null;
        if (albumInfoBean != null) {
            homeShareData = new HomeShareData();
            homeShareData.user_icon = albumInfoBean.getResult().getTargetAlbum().getIcon();
            homeShareData.shop_name = albumInfoBean.getResult().getTargetAlbum().getName();
            homeShareData.new_goods = albumInfoBean.getResult().getTargetAlbum().getNewItemCount();
            homeShareData.follow_num = albumInfoBean.getResult().getTargetAlbum().getPopularity();
            homeShareData.total_goods = albumInfoBean.getResult().getTargetAlbum().getTotalItemCount();
            homeShareData.isVip = albumInfoBean.getResult().isVip();
            homeShareData.isSvip = albumInfoBean.getResult().isSVip();
            homeShareData.shop_id = albumInfoBean.getResult().getTargetAlbum().getId();
            homeShareData.miniImage = albumInfoBean.getResult().getShare().getMiniImage();
            homeShareData.title = albumInfoBean.getResult().getShare().getTitle();
            homeShareData.posterTitle = albumInfoBean.getResult().getShare().getPosterTitle();
            homeShareData.miniappTitle = TextUtils.isEmpty(miniappTitle) ? albumInfoBean.getResult().getShare().getMiniappTitle() : miniappTitle;

            homeShareData.desc = albumInfoBean.getResult().getShare().getDesc();
            homeShareData.link = albumInfoBean.getResult().getShare().getLink();
            homeShareData.miniappName = albumInfoBean.getResult().getShare().getMiniappName();
            homeShareData.path = albumInfoBean.getResult().getShare().getPath();
            // Only entries whose class is exactly GoodsListBean contribute, and only when
            // getPersonal() is not 1 and the theme type is 0, 1 or 4. The size check runs after
            // every entry and stops the loop only when ims.size() equals count exactly.
            for (int i = 0;
                 i < datas.size(); i++) {

                if (datas.get(i).getClass() == GoodsListBean.class) {
                    GoodsListBean itemData = (GoodsListBean) datas.get(i);
                    if (itemData.getPersonal() != 1) {
                        if ((itemData.getThemeType() == 0 || itemData.getThemeType() == 1 || itemData.getThemeType() == 4)) {
                            addShareData(homeShareData, itemData);
                        }
                    }
                }
                if (homeShareData.ims.size() == count) {
                    break;
                }

            }

            homeShareData.path = albumInfoBean.getResult().getShare().getPath();
            homeShareData.iconMiniCode = albumInfoBean.getResult().getShare().getIconMiniCode();
            homeShareData.miniCode = albumInfoBean.getResult().getShare().getMiniCode();
        }
        return homeShareData;
    }

    private void addShareData(HomeShareData homeShareData, GoodsListBean itemData) {
        List<String> imgs = itemData.getImgs();
        // Posts with a null or empty image list produce no share item.
        if (imgs == null || imgs.size() <= 0) {
            return;
        }
        addShareItem(homeShareData, itemData, imgs);
    }

    private void addShareItem(HomeShareData homeShareData, GoodsListBean itemData, List<String> imgs) {
        String thumbUrl;
        boolean isPic = false;
        boolean isVideo = false;
        boolean isVideoWithThumb = false;
        // A post with no video URL is a picture. With a video URL, theme type 4 marks a video that
        // has its own thumbnail, and any other theme marks a plain video.
        if (TextUtils.isEmpty(itemData.getVideoURL())) {
            isPic = true;
        } else {
            if (itemData.getThemeType() == 4) {
                isVideoWithThumb = true; // 视频带缩略图
            } else {
                isVideo = true; // 视频
            }
        }

        // Item type 5 adds one share item per image, with kind 0 for a picture and 1 for either
        // kind of video. Other item types add a single item built from the first image.
        if (itemData.getItemType() == 5) {
            // 多图
            for (int j = 0; j < itemData.getImgs().size(); j++) {
                thumbUrl = imgs.get(j);
                homeShareData.ims.add(new HomeShareData.shareItem(isPic ? 0 : (isVideoWithThumb ? 1 : 1)
                        , thumbUrl, itemData.getTitle(), itemData.getVideoURL(), itemData.getThemeType()));
            }
        } else {
            // A video with its own thumbnail uses getVideoThumbImg() as the shown image and passes
            // the first image as the extra argument.
            if (isVideoWithThumb) {
                homeShareData.ims.add(new HomeShareData.shareItem(1, itemData.getVideoThumbImg(), itemData.getTitle(), itemData.getVideoURL(), itemData.getThemeType(), imgs.get(0)));
            } else {
                homeShareData.ims.add(new HomeShareData.shareItem(isPic ? 0 : (isVideo ? 1 : 0)
                        , imgs.get(0), itemData.getTitle(), itemData.getVideoURL(), itemData.getThemeType()));
            }
        }
    }


    /**
     * 打开日期开团小程序
     *
     * @param fragmentAdapter
     * @param data
     */
    public void openZhongCaoMiniApp(HomeFragmentAdapter fragmentAdapter, GoodsListBean data, List<MultiItemEntity> datas) {
        if (fragmentAdapter == null) {
            return;
        }

        // data must be non-null, since its time stamp selects the posts.
        // NodeConfig.crashFixVersion1() picks which GoodsListDataHelper lookup collects the posts
        // with that page time, and they are passed as the goods for the "日期开团" mini app.
        GoodsListDataHelper.startZhongcaoMiniApp("日期开团", null, NodeConfig.crashFixVersion1() ? GoodsListDataHelper.getGoodsListBeanByPageTimeFixBug(datas, data.getTime_stamp()) : GoodsListDataHelper.getGoodsListBeanByPageTime(datas, data.getTime_stamp()));
    }

    /**
     * 执行代理分销上架，完成后刷新对应条目
     */
    public void saveByAgentDistribution(GoodsHelper goodsHelper, Activity activity, final List<MultiItemEntity> datas, GoodsListBean data, final int position, final RecyclerView.Adapter mAdapter) {
        // When the goods helper reports completion, only the given row is redrawn if position lies
        // within datas; otherwise the whole adapter is refreshed. The button-click callback does
        // nothing.
        goodsHelper.saveByAgentDistribution(data, new NotifyCallBack() {

            @Override
            public void notifyDataSetChanged() {
                if (position >= 0 && position < datas.size()) {
                    mAdapter.notifyItemChanged(position);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onButtonClick(String buttonTag) {

            }
        });
    }

}
