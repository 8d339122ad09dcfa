/*
 * Fetches a shop's goods tags over HTTP, parses the "result" field of the response into a
 * TagsBean, and reshapes it into the static tagsDisplayBean as a list of tag groups.
 * getGoodsCategoryFormatData drives the flow: requestGoodsData delivers the parsed bean, the tag
 * and group counts are recorded, formatCategoryData rebuilds the display bean, and then the
 * caller's callback receives true. The static fields are state shared with HomeItemAdapter, which
 * reads itemWidth and itemHeight to size tiles and isSelect to switch between browsing and
 * selecting tags.
 */
package com.draterex.dragon.dialog.category;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.draterex.dragon.dialog.category.bean.TagsBean;
import com.draterex.dragon.dialog.category.bean.TagsDisplayBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wguser.WgUser;
import com.wg.live.view.utils.CommCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryDTO {
    private static final String TAG = "CategoryDTO";

    /**
     * No code in this class assigns it; HomeItemAdapter truncates it to int pixels for the width
     * of each tag tile and its image.
     */
    public static float itemHeight;

    public static float itemWidth;

    public static int tagCount;

    public static int directoryCount;

    /**
     * When true, HomeItemAdapter treats taps as selection toggles, shows checkmarks, hides the add
     * tile and the title arrows, and skips page navigation.
     */
    public static boolean isSelect;

    /**
     * Replaced with a new bean on each formatCategoryData call, so after a null or empty response
     * it holds an empty category list rather than stale data.
     */
    public static TagsDisplayBean tagsDisplayBean;

    //查询商品标签
    public static void getGoodsCategoryFormatData(Activity context, String shopId, CommCallBack<Boolean> callBack) {
        // The counts are reset before the null checks so that a null response leaves both at 0
        // instead of keeping the previous shop's values.
        requestGoodsData(shopId, data -> {
            tagCount = 0;
            directoryCount = 0;
            if (data != null) {
                if (data.getAllTags() != null) {
                    tagCount = data.getAllTags().size();
                }
                if (data.getTagGroups() != null) {
                    directoryCount = data.getTagGroups().size();
                }
            }

            // Runs even when data is null so that tagsDisplayBean is still replaced with an empty
            // list.
            formatCategoryData(data, shopId);
            if (callBack != null) {
                // Reports true whether or not data arrived; the caller tells the cases apart
                // through tagCount, directoryCount or tagsDisplayBean.
                callBack.result(true);
            }
        });
    }

    public static void requestGoodsData(String shopId, CommCallBack<TagsBean> callBack) {
        // Without a callback the parsed result has nowhere to go, so no request is sent.
        if (callBack == null) {
            return;
        }

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getGoodsTags(
                shopId, "true", "0"),
                new HttpObserver<JSONObject>("/commodity/tags") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            callBack.result(null);
                            return;
                        }
                        // A body without a "result" key is reported as null, the same as a null
                        // body.
                        if (!jsonObject.has("result")) {
                            callBack.result(null);
                            return;
                        }
                        try {
                            // The "result" value is read as a string and parsed by fastjson; if
                            // parsing throws, the message is only logged.
                            TagsBean tagsBean = JSON.parseObject(jsonObject.getString("result"), TagsBean.class);
                            callBack.result(tagsBean);
                        } catch (Exception e) {
                            NLog.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException exception) {
                    }
                });
    }

    /**
     * Builds the display list in one of two shapes: a single synthetic group when the shop has no
     * tag groups, or the server's groups filled with per-tag data.
     */
    private static void formatCategoryData(TagsBean tagsBean, String shopId) {
        tagsDisplayBean = new TagsDisplayBean();
        tagsDisplayBean.setCateGoryList(new ArrayList<>());
        if (tagsBean == null) {
            return;
        }
        // When both lists are null or empty, the display bean keeps its empty list and hasGroup is
        // left unset.
        if ((tagsBean.getTagGroups() == null || tagsBean.getTagGroups().isEmpty()) &&
                (tagsBean.getAllTags() == null || tagsBean.getAllTags().isEmpty())) {
            return;
        }

        // With no groups, every tag goes into one group with id -1000 in server order; for
        // example, allTags with ids 5 and 7 gives childrenTag [5, 7] and two data entries, which
        // are the original beans rather than copies.
        if (tagsBean.getTagGroups() == null || tagsBean.getTagGroups().isEmpty()) {
            tagsDisplayBean.setHasGroup(false);
            TagsBean.TagGroupsBean tagGroupsBean = new TagsBean.TagGroupsBean();
            tagGroupsBean.setGroupId(-1000);
            tagGroupsBean.setGroupName("未分组");
            tagGroupsBean.setChildrenTag(new ArrayList<>());
            tagGroupsBean.setChildrenTagData(new ArrayList<>());
            for (TagsBean.AllTagsBean allTagsBean : tagsBean.getAllTags()) {
                tagGroupsBean.getChildrenTag().add(allTagsBean.getTagId());
                tagGroupsBean.getChildrenTagData().add(allTagsBean);
            }
            // The add tile is appended only when the requested shop is the logged-in user's own
            // shop, and it carries the synthetic group id.
            if (!TextUtils.isEmpty(shopId) && shopId.equals(WgUser.getUser().getShopId())) {
                TagsBean.AllTagsBean addBean = new TagsBean.AllTagsBean();
                addBean.setAdd(true);
                addBean.setGroupId(tagGroupsBean.getGroupId());
                tagGroupsBean.getChildrenTagData().add(addBean);
            }
            tagsDisplayBean.getCateGoryList().add(tagGroupsBean);
        } else {
            tagsDisplayBean.setHasGroup(true);
            // Each group's child ids are matched against allTags in the group's own order, so ids
            // [3, 9] give data for 3 and then 9. An id with no match adds nothing, and a duplicate
            // id in allTags adds one copy per match. The fresh beans keep selection state and
            // groupId apart from the flat list.
            for (TagsBean.TagGroupsBean tagGroupsBean : tagsBean.getTagGroups()) {
                tagGroupsBean.setChildrenTagData(new ArrayList<>());
                for (Integer childrenTag : tagGroupsBean.getChildrenTag()) {
                    for (TagsBean.AllTagsBean allTagBean : tagsBean.getAllTags()) {
                        if (allTagBean.getTagId() == childrenTag) {
                            TagsBean.AllTagsBean newAllTagBean = new TagsBean.AllTagsBean();
                            newAllTagBean.setTagId(allTagBean.getTagId());
                            newAllTagBean.setTagName(allTagBean.getTagName());
                            newAllTagBean.setTagImage(allTagBean.getTagImage());
                            newAllTagBean.setCustomIcon(allTagBean.getCustomIcon());
                            newAllTagBean.setItemCount(allTagBean.getItemCount());
                            newAllTagBean.setLevel(allTagBean.getLevel());
                            tagGroupsBean.getChildrenTagData().add(newAllTagBean);
                        }
                    }
                }
            }
            // groupId is stamped in a second pass over the filled lists, so the add bean appended
            // afterwards gets no groupId here.
            for (TagsBean.TagGroupsBean tagGroupsBean : tagsBean.getTagGroups()) {
                for (TagsBean.AllTagsBean allTagsBean : tagGroupsBean.getChildrenTagData()) {
                    allTagsBean.setGroupId(tagGroupsBean.getGroupId());
                }
            }
            if (!TextUtils.isEmpty(shopId) && shopId.equals(WgUser.getUser().getShopId())) {
                TagsBean.AllTagsBean addBean = new TagsBean.AllTagsBean();
                addBean.setAdd(true);
                // 添加新增标签
                int defaulePosition = tagsBean.getTagGroups().size();
                tagsBean.getTagGroups().get(defaulePosition - 1).getChildrenTagData().add(addBean);
            }
            // The server's group list itself becomes the display list, so the TagGroupsBean
            // objects changed above are shared with tagsBean.
            tagsDisplayBean.setCateGoryList(tagsBean.getTagGroups());
        }
    }
}
