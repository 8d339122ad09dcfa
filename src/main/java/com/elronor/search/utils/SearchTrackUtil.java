/*
 * Builds analytics payloads for search actions and hands them to the search service obtained
 * through Shadow. One lazily created shared instance holds the current search context: the
 * activity id, view option and sort tab, all set by init. searchCard and searchCardClick read that
 * context and send nothing until init has supplied an option. The other reporting methods take
 * everything they need as arguments. Each reporting method fills a JSONObject from JsonUtils and
 * prints any error it catches. getSearchType and getSearchSource turn internal codes into the
 * labels the events carry.
 */
package com.elronor.search.utils;

import android.text.TextUtils;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.search.model.bean.SortsTabBean;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.ISearchService;
import com.elronor.wguser.WgUser;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTrackUtil {
    /**
     * Search activity id copied into card events as search_act_Id; it is mutable and shared by
     * every caller of the singleton.
     */
    public String searchActId;
    public SearchViewOption option;

    /**
     * Current sort tab; when it is null, card events report the rank as "综合".
     */
    public SortsTabBean.Tab sortsTab;

    private SearchTrackUtil() {
    }

    public static SearchTrackUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 单例持有类
     */
    private static class SingleTonHolder {
        /**
         * The holder class is initialised only on the first getInstance call, and JVM class
         * initialisation creates the single instance exactly once, even across threads.
         */
        private static final SearchTrackUtil INSTANCE = new SearchTrackUtil();
    }

    /**
     * Replaces the whole search context at once; call it before the card events, which skip
     * reporting while option is null.
     */
    public void init(String searchActId, SearchViewOption option, SortsTabBean.Tab sortsTab) {
        this.searchActId = searchActId;
        this.option = option;
        this.sortsTab = sortsTab;
    }


    public void searchTips(String page_name) {

        JSONObject jsonObject = JsonUtils.getJSONObject();
        try {
            // tips_name is always the same fixed label; only the page name varies between calls.
            jsonObject.put("tips_name", "开启图搜弹窗");
            jsonObject.put("page_name", page_name);
            Shadow.getService(ISearchService.class).searchTrack("search_tips", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchClick(String page_name, String element_name) {

        JSONObject jsonObject = JsonUtils.getJSONObject();
        try {
            jsonObject.put("element_name", element_name);
            jsonObject.put("page_name", page_name);
            Shadow.getService(ISearchService.class).searchTrack("search_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchScreen(String page_name, int screen_source, int screen_sourcegroup, int screen_time, int screen_share) {

        JSONObject jsonObject = JsonUtils.getJSONObject();
        try {
            jsonObject.put("screen_source", screen_source);
            jsonObject.put("screen_sourcegroup", screen_sourcegroup);
            jsonObject.put("screen_time", screen_time);
            jsonObject.put("screen_share", screen_share);
            jsonObject.put("page_name", page_name);
            Shadow.getService(ISearchService.class).searchTrack("search_screen", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchImg(SearchViewOption searchViewOption, String search_act_id, String search_time, int search_goods_amount_milvus, String search_goods_amount_watermarking) {
        // Uses the option passed in, not the stored context, so it works without init; a null
        // option sends nothing.
        if (searchViewOption == null) {
            return;
        }
        try {

            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("search_act_Id", search_act_id);
            // Tab type 2 is labelled "首页"; any other tab sends an empty string.
            jsonObject.put("search_source", searchViewOption.getTabType() == 2 ? "首页" : "");
            // The target id and the album id both carry the current user's shop id.
            jsonObject.put("search_target_id", WgUser.getUser().getShopId());
            jsonObject.put("search_query", searchViewOption.getSearchImg());
            // Search type 1 is reported as "图片", and every other value as "视频".
            jsonObject.put("search_query_type", searchViewOption.getSearchType() == 1 ? "图片" : "视频");
            jsonObject.put("search_query_source", getSearchSource(searchViewOption.getSource(), searchViewOption.getSearchImg()));
            jsonObject.put("search_time", search_time);
            jsonObject.put("platform_type", "android");
            jsonObject.put("search_album_id", WgUser.getUser().getShopId());
            jsonObject.put("search_goods_amount_watermarking", search_goods_amount_watermarking);
            jsonObject.put("search_goods_amount_milvus", search_goods_amount_milvus);
            jsonObject.put("function_type", "以图搜图");
            Shadow.getService(ISearchService.class).searchImage(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchCard(GoodsListBean card, String default_shop_id, String default_goods_id, String target_style) {
        try {
            // The guard sits inside the try, so a missing context reports nothing and raises
            // nothing.
            if (option == null) {
                return;
            }
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("search_act_Id", searchActId);
            jsonObject.put("search_source", option.getTabType() == 2 ? "首页" : "");
            // A null card is recorded as the literal "null", and its goods and shop ids come from
            // the default arguments instead.
            jsonObject.put("search_type", card != null ? getSearchType(card) : "null");
            // The query is the image when one is set, and the typed text otherwise.
            jsonObject.put("search_query", TextUtils.isEmpty(option.getSearchImg()) ? option.getEtText() : option.getSearchImg());
            jsonObject.put("search_query_source", getSearchSource(option.getSource(), option.getSearchImg()));

            jsonObject.put("search_card_show_type", "商品卡片");

            jsonObject.put("goods_id", card != null ? String.format("%s", card.getGoods_id()) : default_goods_id);

            jsonObject.put("search_album_id", WgUser.getUser().getShopId());
            jsonObject.put("search_target_id", card != null ? String.format("%s", card.getShop_id()) : default_shop_id);

            // Reports "好友" only when the option carries a non-empty album list; otherwise it sends
            // the literal "null".
            jsonObject.put("search_filter", option.getAlbumList() != null && option.getAlbumList().size() != 0 ? "好友" : "null");

            if (sortsTab != null) {
                // Prefers the tab's selected name and falls back to its label when that name is
                // empty.
                jsonObject.put("search_rank", !TextUtils.isEmpty(sortsTab.getSelectName()) ? sortsTab.getSelectName() : sortsTab.getLabel());
            } else {
                jsonObject.put("search_rank", "综合");
            }

            jsonObject.put("search_target_style", target_style);
            Shadow.getService(ISearchService.class).searchCardShow(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchCardClick(GoodsListBean card, String goods_type, int position) {
        try {
            if (option == null) {
                return;
            }
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("search_act_Id", searchActId);
            jsonObject.put("search_source", option.getTabType() == 2 ? "首页" : "");
            // This method reads card fields directly and expects a non-null card.
            jsonObject.put("search_type", getSearchType(card));
            jsonObject.put("search_query", TextUtils.isEmpty(option.getSearchImg()) ? option.getEtText() : option.getSearchImg());
            jsonObject.put("search_query_source", getSearchSource(option.getSource(), option.getSearchImg()));

            jsonObject.put("search_card_click_goods_type", goods_type);

            // An empty goods id is sent as the literal "null".
            jsonObject.put("goods_id", !TextUtils.isEmpty(card.getGoods_id()) ? card.getGoods_id() : "null");
            // The caller's position is zero-based and is reported one-based, so position 0 becomes
            // 1.
            jsonObject.put("search_card_click_goods_position", position + 1);

            jsonObject.put("search_album_id", WgUser.getUser().getShopId());
            jsonObject.put("search_target_id", card.getShop_id());
            Shadow.getService(ISearchService.class).searchCardClick(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the card's searchBy code to a label; a null card, an empty code or an unlisted code all
     * yield an empty string. Example: "goodsNum" gives "文搜-货号".
     */
    public String getSearchType(GoodsListBean card) {
        String searchBy = "";
        if (card == null || TextUtils.isEmpty(card.getSearchBy())) {
            return searchBy;
        }

        switch (card.getSearchBy()) {
            case "markCode":// 搜索码
                searchBy = "文搜-搜索码";
                break;
            case "goodsNum":

                searchBy = "文搜-货号";
                break;

            case "itemName":// 商品名称
                searchBy = "文搜-关键词";
                break;
            case "digitalWatermark":
                searchBy = "图搜-数字水印";
                break;
            case "boyun":
                searchBy = "图搜-博云";
                break;
            case "milvus":
                searchBy = "图搜-milvus";
                break;
        }
        return searchBy;
    }

    public String getSearchSource(int search_source, String search_query) {
        // The default label depends only on whether search_query, the image, is empty; source 1
        // and any unlisted code keep it. Example: source 9 with an image set gives "图搜-用户输入".
        String searchSource = TextUtils.isEmpty(search_query) ? "文搜-用户输入" : "图搜-用户输入";
        switch (search_source) {
            case 1:
                searchSource = TextUtils.isEmpty(search_query) ? "文搜-用户输入" : "图搜-用户输入";
                break;
            case 2:
                searchSource = "文搜-最近搜索";
                break;
            case 3:
                searchSource = "文搜-搜索发现";
                break;
            case 4:
                searchSource = "文搜-底纹";
                break;
            case 5:
                searchSource = "文搜-下拉提示";
                break;
            case 6:
                searchSource = "图搜-图搜提示";
                break;
            case 7:
                searchSource = "图搜-手机图片分享";
                break;
            case 8:
                searchSource = "图搜-微信图片分享";
                break;
        }
        return searchSource;
    }

    /**
     * 搜一搜分类点击
     *
     * @param wgOpen_marks
     * @param appName
     */
    public void searchCategoryClick(String wgOpen_marks, String appName) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("search_category", wgOpen_marks);
            jsonObject.put("scene_name", appName);
            Shadow.getService(ISearchService.class).searchCategoryClick(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜一搜检测会员
     *
     * @param isVip
     * @param isOpenImageSearch
     */
    public void searchCheckVip(boolean isVip, boolean isOpenImageSearch) {
        org.json.JSONObject jsonObject = JsonUtils.getJSONObject();
        try {
            // The flags are sent as JSON booleans under camelCase keys, unlike the snake_case
            // fields in the other events.
            jsonObject.put("isVip", isVip);
            jsonObject.put("isOpenImageSearch", isOpenImageSearch);
            Shadow.getService(ISearchService.class).searchTrack("dev_search_check_vip", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜一搜上传
     *
     * @param isSuccess
     */
    public void searchUpload(boolean isSuccess) {
        org.json.JSONObject jsonObject = JsonUtils.getJSONObject();
        try {
            jsonObject.put("isSuccess", isSuccess);
            Shadow.getService(ISearchService.class).searchTrack("dev_search_upload", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
