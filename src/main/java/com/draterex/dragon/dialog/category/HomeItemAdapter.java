/*
 * Binds a flat list of TagItemBean rows to a RecyclerView in which view type 1 is a group title
 * and any other type is a row of up to five tag tiles taken from getTagsBeanList. How each row
 * acts depends on the static CategoryDTO.isSelect. In selection mode, tapping a tile asks
 * CheckSelectCallBack whether it may toggle, flips its flag and rebinds the row. Otherwise, taps
 * on titles, tags and the add tile open H5 pages built by UrlConfig. Tile sizes come from
 * CategoryDTO.itemWidth and itemHeight, and columnNum decides how many slots are reset on each
 * bind and whether titles are hidden.
 */
package com.draterex.dragon.dialog.category;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.dialog.category.bean.TagItemBean;
import com.draterex.dragon.dialog.category.bean.TagsBean;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.SystemUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.RoundImageView;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to reset tile slots on bind and to hide titles in wide layouts; slots beyond index
     * 4 map to detached views in getTagMainView.
     */
    private int columnNum = 3;

    private Context context;

    private List<TagItemBean> dataList;

    /**
     * Passed as the album argument of every goods_list URL opened from titles and tags.
     */
    private String albumId;

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    private CheckSelectCallBack callBack;

    public void setCallBack(CheckSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public HomeItemAdapter(Context context, List<TagItemBean> tagBeans) {
        this.context = context;
        this.dataList = tagBeans;
    }

    public void setDataList(List<TagItemBean> list) {
        this.dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View taglayout = LayoutInflater.from(context).inflate(R.layout.category_tag_item, null);
        View tag_item_mian = LayoutInflater.from(context).inflate(R.layout.category_tag_item_mian, null);
        // view type 1 is a group title row
        if (i == 1) {
            return new ViewHolderTitle(taglayout);
        } else {
            // Any other view type, including the 0 that getItemViewType returns for an empty list,
            // gets the five-slot tile row.
            return new ViewHolderTagMain(tag_item_mian);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder class is chosen from the same getItemViewType value, so the casts below match
        // what onCreateViewHolder built for this position.
        TagItemBean data = dataList.get(i);
        if (getItemViewType(i) == 1) {
            onTitleBindViewHolder(data, (ViewHolderTitle) viewHolder, i);
        } else {
            onTagBindViewHolder(data, (ViewHolderTagMain) viewHolder, i);
        }
    }

    private void onTitleBindViewHolder(TagItemBean data, ViewHolderTitle viewHolder, int i) {
        viewHolder.catalogue_name_tv.setText(data.getGroupName());
        viewHolder.catalogue_name_rl.setOnClickListener(v -> {
            // In selection mode a title tap opens nothing; the click is still tracked before
            // returning.
            if (CategoryDTO.isSelect) {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The group id goes in the fifth URL argument, while tag clicks put the tag id in the
            // fourth.
            String url = UrlConfig.getH5Url("goods_list", albumId, "", "", String.valueOf(data.getGroupId()));
            Utils.openURLByNewWebview(context, url);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The device counts as a pad against a threshold of 496 dp converted to pixels; titles are
        // hidden once columns exceed 4 on a pad or 3 on a phone, so columnNum 4 on a phone hides
        // them.
        boolean isPad = SystemUtils.isPad(context, DeviceManager.dip2px(context, 496));
        if ((isPad && columnNum > 4) || (!isPad && columnNum > 3)) {
            viewHolder.catalogue_name_rl.setVisibility(View.GONE);
        } else {
            viewHolder.catalogue_name_rl.setVisibility(View.VISIBLE);
        }

        // The arrow is hidden in selection mode because title taps do nothing there.
        if (CategoryDTO.isSelect) {
            viewHolder.catalogue_name_arrow.setVisibility(View.GONE);
        } else {
            viewHolder.catalogue_name_arrow.setVisibility(View.VISIBLE);
        }
    }

    private void onTagBindViewHolder(TagItemBean data, ViewHolderTagMain holder, int i) {

        // Holders are recycled, so every slot up to columnNum is first made INVISIBLE, which keeps
        // its space; with columnNum 3 and two tags, the third slot stays blank instead of showing
        // an old tile.
        for (int g = 0; g < columnNum; g++) {
            View tagItemView = getTagMainView(holder, g);
            if (tagItemView != null) {
                tagItemView.setVisibility(View.INVISIBLE);
            }
        }

        // Tag j goes into slot j, and each slot gets a fresh ViewHolderTag wrapper on every bind
        // to reach its child views.
        for (int j = 0; j < data.getTagsBeanList().size(); j++) {
            View tagItemView = getTagMainView(holder, j);
            if (tagItemView != null) {
                tagItemView.setVisibility(View.VISIBLE);
                TagsBean.AllTagsBean allTagsBean = data.getTagsBeanList().get(j);
                ViewHolderTag tag = new ViewHolderTag(tagItemView);
                updateTopLayout(allTagsBean, tag);
                // The adapter position i is passed so that a selection toggle can rebind this
                // whole row.
                updateTagClick(allTagsBean, tag, i);
            }
        }
    }


    /**
     * Indexes 0 to 4 map to the five slot views in order; any other index yields a new View that
     * is not attached to the row.
     */
    private View getTagMainView(ViewHolderTagMain holder, int j) {
        if (j == 0) {
            return holder.tag_item_1;
        } else if (j == 1) {
            return holder.tag_item_2;
        } else if (j == 2) {
            return holder.tag_item_3;
        } else if (j == 3) {
            return holder.tag_item_4;
        } else if (j == 4) {
            return holder.tag_item_5;
        } else {
            return new View(context);
        }

    }

    private void updateTagClick(TagsBean.AllTagsBean tagsBean, ViewHolderTag viewHolder, int i) {
        // The add tile gets a fixed label, and a tag with an empty name shows an empty label,
        // which clears any text left by a recycled slot.
        if (tagsBean.isAdd()) {
            viewHolder.tag_child_tv.setText("新建标签");
        } else {
            if (!TextUtils.isEmpty(tagsBean.getTagName())) {
                viewHolder.tag_child_tv.setText(tagsBean.getTagName());
            } else {
                viewHolder.tag_child_tv.setText("");
            }
        }

        ViewClickEffect.setAlphaChange(viewHolder.tag_item_ll);
        viewHolder.tag_item_ll.setOnClickListener(v -> {
            if (CategoryDTO.isSelect) {
                // The callback is asked with the state the tag would move to; if there is no
                // callback or it refuses, the flag stays unchanged and the fixed toast about the
                // limit is shown.
                if (callBack != null && callBack.canSelect(!tagsBean.isSelect(), tagsBean)) {
                    tagsBean.setSelect(!tagsBean.isSelect());
                    // The whole row is rebound so that updateChecked redraws the checkmark.
                    notifyItemChanged(i);
                } else {
                    ToastUtils.showShort("最多选择3个标签");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The add tile opens the tag management page with fromCategoryDialog set to true
            // instead of a goods list.
            if (tagsBean.isAdd()) {
                Bundle params = new Bundle();
                params.putBoolean("fromCategoryDialog", true);
                Utils.openURLByNewWebview(context, UrlConfig.getH5Url("", "goods_tag_manage"), params);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
            String url = UrlConfig.getH5Url("goods_list", albumId,
                    "", String.valueOf(tagsBean.getTagId()), "");
            Utils.openURLByNewWebview(context, url);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only the checkmark image is set here; whether it is visible is decided in
        // updateTopLayout.
        if (CategoryDTO.isSelect) {
            updateChecked(tagsBean, viewHolder);
        }
    }

    private void updateChecked(TagsBean.AllTagsBean tagsBean, ViewHolderTag viewHolder) {
        if (tagsBean.isSelect()) {
            viewHolder.tag_child_select_im.setImageResource(R.drawable.icon_category_checked);
        } else {
            viewHolder.tag_child_select_im.setImageResource(R.drawable.icon_category_unchecked);
        }
    }

    /**
     * Sizes from CategoryDTO are truncated by the int cast, so 101.7f becomes 101 px. The casts
     * require tag_item_ll and tag_child_im to sit in a FrameLayout and tag_child_other in a
     * LinearLayout.
     */
    private void updateTopLayout(TagsBean.AllTagsBean tagsBean, ViewHolderTag viewHolder) {
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) viewHolder.tag_item_ll.getLayoutParams();
        params1.width = (int) CategoryDTO.itemWidth;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.tag_child_other.getLayoutParams();
        lp.width = (int) CategoryDTO.itemWidth;
        lp.height = (int) CategoryDTO.itemHeight;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.tag_child_im.getLayoutParams();
        params.width = (int) CategoryDTO.itemWidth;
        params.height = (int) CategoryDTO.itemHeight;

        // Reset to visible first, because a recycled slot may have been hidden as an add tile in
        // selection mode.
        viewHolder.tag_item_ll.setVisibility(View.VISIBLE);
        if (tagsBean.isAdd()) {
            viewHolder.tag_child_im.setVisibility(View.GONE);
            viewHolder.tag_child_private.setVisibility(View.GONE);
            viewHolder.tag_child_add.setVisibility(View.VISIBLE);
            viewHolder.tag_child_select_im.setVisibility(View.GONE);
            if (CategoryDTO.isSelect) {
                // 编辑模式隐藏
                viewHolder.tag_item_ll.setVisibility(View.GONE);
            } else {
                viewHolder.tag_item_ll.setVisibility(View.VISIBLE);
            }
        } else {
            // A tag id of -1 shows the tag_child_private view in place of an image, but it can
            // still be selected.
            if (tagsBean.getTagId() == -1) {
                viewHolder.tag_child_im.setVisibility(View.GONE);
                viewHolder.tag_child_private.setVisibility(View.VISIBLE);
                viewHolder.tag_child_add.setVisibility(View.GONE);
                if (CategoryDTO.isSelect) {
                    viewHolder.tag_child_select_im.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tag_child_select_im.setVisibility(View.GONE);
                }

            } else {
                viewHolder.tag_child_im.setVisibility(View.VISIBLE);
                viewHolder.tag_child_private.setVisibility(View.GONE);
                viewHolder.tag_child_add.setVisibility(View.GONE);
                if (CategoryDTO.isSelect) {
                    viewHolder.tag_child_select_im.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tag_child_select_im.setVisibility(View.GONE);
                }

                // A tag without an image URL falls back to the default drawable, which also
                // replaces any image left in a recycled slot.
                if (TextUtils.isEmpty(tagsBean.getTagImage())) {
                    viewHolder.tag_child_im.setImageResource(R.drawable.icon_category_tag_default);
                } else {
                    ImageLoadUtils.load(context, tagsBean.getTagImage(), viewHolder.tag_child_im);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setDataList(null) shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The guard covers a null or empty list; otherwise the row's own type value decides the
        // layout.
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        return dataList.get(position).getType();
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolderTitle extends RecyclerView.ViewHolder {


        private View catalogue_name_rl;
        private TextView catalogue_name_tv;
        private View catalogue_name_arrow;
        private RecyclerView tag_rv;

        public ViewHolderTitle(View view) {
            super(view);
            catalogue_name_rl = view.findViewById(R.id.catalogue_name_rl);
            catalogue_name_tv = view.findViewById(R.id.catalogue_name_tv);
            catalogue_name_arrow = view.findViewById(R.id.catalogue_name_arrow);
            tag_rv = view.findViewById(R.id.tag_rv);
        }
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolderTagMain extends RecyclerView.ViewHolder {

        /**
         * getTagMainView maps indexes 0 to 4 onto these slots in this order.
         */
        private View tag_item_1;
        private View tag_item_2;
        private View tag_item_3;
        private View tag_item_4;
        private View tag_item_5;

        public ViewHolderTagMain(View view) {
            super(view);
            tag_item_1 = view.findViewById(R.id.tag_item_1);
            tag_item_2 = view.findViewById(R.id.tag_item_2);
            tag_item_3 = view.findViewById(R.id.tag_item_3);
            tag_item_4 = view.findViewById(R.id.tag_item_4);
            tag_item_5 = view.findViewById(R.id.tag_item_5);
        }
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolderTag extends RecyclerView.ViewHolder {

        /**
         * Wraps one tile slot inside a row rather than a RecyclerView row; onTagBindViewHolder
         * creates a new one for each tag on every bind.
         */
        View tag_item_ll;
        ImageView tag_child_add;
        View tag_child_private;
        RoundImageView tag_child_im;
        TextView tag_child_tv;

        private View tag_child_other;
        ImageView tag_child_select_im;

        public ViewHolderTag(View view) {
            super(view);
            tag_item_ll = view.findViewById(R.id.tag_item_ll);
            tag_child_add = view.findViewById(R.id.tag_child_add);
            tag_child_private = view.findViewById(R.id.tag_child_private);
            tag_child_im = view.findViewById(R.id.tag_child_im);
            tag_child_tv = view.findViewById(R.id.tag_child_tv);
            tag_child_select_im = view.findViewById(R.id.tag_child_select_im);
            tag_child_other = view.findViewById(R.id.tag_child_other);
        }
    }
}
