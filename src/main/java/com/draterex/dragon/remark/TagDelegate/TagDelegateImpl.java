/*
 * Holds the album tags chosen for an item and shows them in a view as one comma-joined name label.
 * Tag history strings are parsed from JSON and offered as bubble choices. Picking a choice, or
 * tapping the bubble itself, copies that list into the selection and hides the bubble. Another
 * view callback opens a tag picker screen and passes it the current selection as JSON. The view
 * must be non-null at construction, because listeners are registered on it straight away.
 */
package com.draterex.dragon.remark.TagDelegate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.TagActivity;
import com.draterex.dragon.bean.AlbumTagBean;

import java.util.ArrayList;
import java.util.List;

public class TagDelegateImpl implements TagDelegateInterface {
    private TagViewInterface mView;
    /**
     * This is the selection that getAlbumTag returns. setTagAlbumTag can replace it with the
     * caller's own list, so a later clear in a bubble callback empties that list.
     */
    private List<AlbumTagBean> mTagList = new ArrayList<>();

    /**
     * Kept index-aligned with the bubble labels, so a bubble item id selects the matching parsed
     * list.
     */
    private List<List<AlbumTagBean>> tagList = new ArrayList<>();


    public TagDelegateImpl(TagViewInterface mView) {
        this.mView = mView;

        this.mView.setBubbleClickListener(() -> {
            mTagList.clear();
            mTagList.addAll(tagList.get(0));
            setTagAlbumTag(mTagList);
            mView.hideBubble();
        });

        this.mView.setOnGotoSelectPageListener(this::gotoSelectedTag);


    }

    @Override
    public void setTagHistoryList(List<String> histories) {
        if (histories == null || histories.size()==0) {
            return ;
        }
        List<String> tags = new ArrayList<>();
        tagList = new ArrayList<>();
        for (String tag : histories) {
            List<AlbumTagBean> albumTagBeans = str2List(tag);
            // An entry is skipped if it fails to parse, parses to an empty array, or joins to
            // empty names, so it gets neither a label nor a slot.
            if (albumTagBeans.size() <= 0 || TextUtils.isEmpty(list2Names(albumTagBeans))) {
                continue;
            }
            tags.add(list2Names(albumTagBeans));

            tagList.add(albumTagBeans);
        }

        if (tags.size() == 0) {
            mView.hideBubble();
        } else {
            mView.setTagsBubble(tags, (id) -> {
                mTagList.clear();
                mTagList.addAll(tagList.get(id));
                setTagAlbumTag(mTagList);
                mView.hideBubble();
            });
        }

    }

    @Override
    public List<AlbumTagBean> getAlbumTag() {
        return mTagList;
    }

    private void setTagNames(String names) {
        if (mView != null) {
            mView.setTag(names);
        }
    }

    @Override
    public void setTagAlbumTag(List<AlbumTagBean> tags) {
        // A null list leaves the selection unchanged but still clears the label, because
        // list2Names(null) gives an empty string.
        if (tags != null) {
            mTagList = tags;
        }
        if (mView != null) {
            setTagNames(list2Names(tags));
        }

    }

    @Override
    public void setTagAlbumTag(String tags) {
        setTagAlbumTag(!TextUtils.isEmpty(tags) ? str2List(tags) : null);
    }

    public void gotoSelectedTag() {

        // The activity is held weakly; if it has been collected or is finishing, no picker is
        // started.
        Activity activity = mView.provideContext().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, TagActivity.class);
        intent.putExtra(Constants.ACT_TAG_IDS, GsonFactory.getSingletonGson().toJson(mTagList));
        intent.putExtra("act_tag_groups", PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_save_theme_groups"));
        activity.startActivityForResult(intent, 1);

    }


    private List<AlbumTagBean> str2List(String json) {
        List<AlbumTagBean> st = null;
        try {
            // Gson returns null for empty input, and malformed JSON is caught; both end as an
            // empty list, so callers never receive null.
            st = GsonFactory.getSingletonGson().fromJson(json, new TypeToken<List<AlbumTagBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (st == null) {
            st = new ArrayList<>();
        }
        return st;
    }

    private String list2Names(List<AlbumTagBean> albumTagBeans) {
        String tag = "";
        if (albumTagBeans != null) {
            // Names are joined with commas and no trailing separator, so tags named A and B give
            // "A,B".
            for (int i = 0; i < albumTagBeans.size(); i++) {
                tag += (i == 0 ? "" : ",") + albumTagBeans.get(i).getTagName();
            }
        }
        return TextUtils.isEmpty(tag) ? "" : tag;
    }
}
