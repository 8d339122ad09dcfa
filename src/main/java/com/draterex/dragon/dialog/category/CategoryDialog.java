/*
 * A bottom-sheet dialog that lets a user browse product tags by group, pick up to three of them,
 * and open a goods list page in a new webview. Two lists are fed from the shared static
 * CategoryDTO.tagsDisplayBean: category_catalogue_rv holds the groups and category_tg_rv holds
 * rows that are either group titles (type 1) or rows of tags. Scrolling the tag list moves the
 * group highlight, and tapping a group scrolls the tag list to that group's title row. show() runs
 * updateView first, which picks the empty view or the lists and sizes the window through
 * updateLayout. updateData refetches the tags and then runs the same refresh.
 */
package com.draterex.dragon.dialog.category;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.dialog.BaseDialog;
import com.draterex.dragon.dialog.category.bean.TagItemBean;
import com.draterex.dragon.dialog.category.bean.TagsBean;
import com.draterex.dragon.utils.SystemUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CategoryDialog extends BaseDialog {

    /**
     * Log tag used by the NLog calls in this class.
     */
    public static String TAG = "CategoryDialog";
    //分组导航控件
    private RecyclerView category_catalogue_rv;
    //菜单栏控件
    private RecyclerView category_tg_rv;
    //菜单栏适配器
    private HomeItemAdapter homeItemAdapter;
    //分组栏适配器
    private MenuAdapter menuAdapter;
    //交并集切换按钮
    private TextView tv_category_set;
    //列表选择图片框
    private View category_select_ll;
    //列表选择图片方框
    private View category_select_im;
    //列表选择的文字
    private View category_select_tv;
    //列表下的按钮控件
    private View category_btn_fl;
    //分组导航正上方的名字
    private TextView catalogue_name_tv;
    //分组导航正上方的右侧箭头
    private View catalogue_name_arrow;
    //分组导航的父布局
    private View catalogue_name_rl;
    //增加按钮
    private View category_add;
    //分组栏当前位置 -默认为0
    private int currentItem = 0;
    //菜单栏中选中的标签
    private ArrayList<TagsBean.AllTagsBean> selectList = new ArrayList<>();
    //列表下的按钮控件文案
    private View category_btn_tv;
    //界面整体控件
    private LinearLayout category_ll;
    //空数据提示界面
    private View category_empty, category_empty_add_ll, category_empty_help, category_empty_top_ll;
    //空数据页面下的标题文案
    private TextView category_empty_title, category_empty_hint;
    //webView - 传过来的albumId
    private String albumId;

    public CategoryDialog(Context context) {
        super(context);
    }

    public CategoryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CategoryDialog(Context context, int themeResId, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, themeResId, cancelable, canceledOnTouchOutside);
    }

    /**
     * Returns this so it can be chained before show(). The id is compared with the user's shop id
     * to decide owner-only controls, and it goes into every goods list URL built here.
     */
    public CategoryDialog setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_category_layout;
    }

    @Override
    public void initView() {
        setStyle(R.style.bottom_animation_2);
        // The select flag is static and shared, so each new dialog resets it to start in browse
        // mode.
        CategoryDTO.isSelect = false;
        category_ll = findViewById(R.id.category_ll);
        category_add = findViewById(R.id.category_add);
        catalogue_name_tv = findViewById(R.id.catalogue_name_tv);
        catalogue_name_rl = findViewById(R.id.catalogue_name_rl);
        category_tg_rv = findViewById(R.id.category_tg_rv);
        category_catalogue_rv = findViewById(R.id.category_catalogue_rv);
        category_select_ll = findViewById(R.id.category_select_ll);
        category_select_im = findViewById(R.id.category_select_im);
        category_select_tv = findViewById(R.id.category_select_tv);
        category_btn_fl = findViewById(R.id.category_btn_fl);

        //分组导航正上方右侧的箭头
        catalogue_name_arrow = findViewById(R.id.catalogue_name_arrow);

        category_btn_tv = findViewById(R.id.category_btn_tv);
        //交并集切换的功能
        tv_category_set = findViewById(R.id.tv_category_set);
        // The label reflects the stored IS_INTERSECTION_CHECK preference, which defaults to true
        // (intersection).
        updateCategorySetTv();
        tv_category_set.setOnClickListener(v -> {
            // The popup is placed 16dp from the left and 88dp above the button's top in window
            // coordinates. For example, with the button at y=1000px and density 3, it is shown at
            // y=1000-264=736px.
            CategorySetPopupWindow categorySetPopupWindow = new CategorySetPopupWindow(mContext);
            int[] location = new int[2];
            v.getLocationInWindow(location);
            NLog.i(TAG, "initView:  " + location[1] + " " + DensityUtil.dp2px(88));
            try {
                // With this flag on, the popup is shown only while the context is an Activity that
                // is neither finishing nor destroyed. Any exception from showing it is printed and
                // ignored.
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (mContext != null && (mContext instanceof Activity) && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed())
                        categorySetPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, DensityUtil.dp2px(16), location[1] - DensityUtil.dp2px(88));
                } else {
                    categorySetPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, DensityUtil.dp2px(16), location[1] - DensityUtil.dp2px(88));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label is re-read when the popup closes, so it matches whatever choice the popup
            // stored.
            categorySetPopupWindow.setOnDismissListener(() -> {
                updateCategorySetTv();
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        //空视图文案处理
        initEmptyView();
        // Both adapters read CategoryDTO.tagsDisplayBean directly, so it must already be loaded
        // when initView runs.
        menuAdapter = new MenuAdapter(mContext, CategoryDTO.tagsDisplayBean.getCateGoryList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        category_catalogue_rv.setLayoutManager(layoutManager);
        category_catalogue_rv.setAdapter(menuAdapter);
        //获取tag
        homeItemAdapter = new HomeItemAdapter(mContext, CategoryDTO.tagsDisplayBean.getTagItemBeanList());
        // Returning false tells the adapter to reject the toggle. This happens when a fourth tag
        // is picked; accepted changes also recolour the bottom button.
        homeItemAdapter.setCallBack((isSelect, bean) -> {
            if (updateSelectList(isSelect, bean)) {
                changeBottomState();
                return true;
            }
            return false;
        });
        // The tag list starts with a linear manager. The column count of 3 is only recorded on the
        // adapter, which lays out several tags per row.
        layoutManager = new LinearLayoutManager(mContext);
        category_tg_rv.setLayoutManager(layoutManager);
        homeItemAdapter.setColumnNum(3);
        // Without an item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        category_tg_rv.setItemAnimator(null);
        homeItemAdapter.setAlbumId(albumId);
        category_tg_rv.setAdapter(homeItemAdapter);
        category_select_ll.setOnClickListener(v -> {
            changeSelectState();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        menuAdapter.setOnItemClickListener((view, position, model) -> menuClick(view, position, model));
        //菜单栏的滑动监听
        category_tg_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Latest scroll state, kept so onScrolled can tell an idle or programmatic move from a
            // drag or fling.
            private int scrollState;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The first visible tag row is mapped to its group's index in the group list. The
                // size check keeps the lookup inside the row list.
                TagItemBean itemBean = null;
                int groupPosition = -1;
                try {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //标签列表中第一个可见的itemPosition
                    int firstItemPosition = lm.findFirstVisibleItemPosition();
                    if (CategoryDTO.tagsDisplayBean != null
                            && CategoryDTO.tagsDisplayBean.getTagItemBeanList() != null
                            && CategoryDTO.tagsDisplayBean.getTagItemBeanList().size() > firstItemPosition) {
                        //滑动过程中,第一个标签控件的位置为itemPosition
                        itemBean = CategoryDTO.tagsDisplayBean.getTagItemBeanList().get(firstItemPosition);
                        groupPosition = findMenuItemPosition(itemBean);
                    }
                    // When idle, such as after a jump made by menuClick, the header changes only
                    // if a group title row is at the top. The group highlight is left alone.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (itemBean != null && itemBean.getType() == 1) {
                            catalogue_name_tv.setText(itemBean.getGroupName());
                            currentItem = groupPosition;
                        }
                        return;
                    }
                    if (CategoryDTO.tagsDisplayBean == null) {
                        return;
                    }
                    if (CategoryDTO.tagsDisplayBean.getCateGoryList() == null || CategoryDTO.tagsDisplayBean.getCateGoryList().isEmpty()) {
                        return;
                    }
                    if (groupPosition < 0) {
                        return;
                    }
                    // During a drag or fling, work is done only when the top row has crossed into
                    // a different group.
                    if (currentItem != groupPosition && groupPosition >= 0) {
                        currentItem = groupPosition;
                        catalogue_name_tv.setText(CategoryDTO.tagsDisplayBean.getCateGoryList().get(currentItem).getGroupName());
                        LinearLayoutManager layoutManager = (LinearLayoutManager) category_catalogue_rv.getLayoutManager();
                        // When scrolling down, a newly reached group below the last visible menu
                        // row is brought in at that row's top offset. For example, if the last
                        // visible row 5 sits at y=400 and currentItem becomes 6,
                        // scrollToPositionWithOffset(6, 400) puts it where row 5 was.
                        if (dy > 0) {
                            //分组导航控件最后一个ItemPosition
                            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                            View itemView = layoutManager.findViewByPosition(lastItemPosition);
                            int top = (int) itemView.getY();
                            menuAdapter.setSelectPosition(currentItem);
                            //当前ItemPosition > 分组导航控件最后一个ItemPosition，
                            if (currentItem > lastItemPosition) {
                                layoutManager.scrollToPositionWithOffset(currentItem, top);
                            }
                        } else {
                            // When scrolling up, a group above the first visible menu row is
                            // pinned to the top of the menu.
                            int firstPosition = layoutManager.findFirstVisibleItemPosition();
                            menuAdapter.setSelectPosition(currentItem);
                            if (currentItem < firstPosition) {
                                layoutManager.scrollToPositionWithOffset(currentItem, 0);
                            }
                        }
                        // A full refresh redraws the highlight moved by setSelectPosition.
                        menuAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Errors such as a missing menu item view are logged and the sync is skipped
                    // for this scroll event.
                    NLog.e(TAG, e.getMessage());
                }
            }
        });
//查看多选框的按钮
        category_btn_tv.setOnClickListener(v -> {
            // With no tags picked, the tap is only tracked and nothing opens.
            if (selectList.isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            try {
                // Tag ids are sent as a URL-encoded JSON array. For example, ids 12 and 34 give
                // [12,34], which encodes to %5B12%2C34%5D.
                JSONArray jsonArray = new JSONArray();
                for (TagsBean.AllTagsBean bean : selectList) {
                    jsonArray.put(bean.getTagId());
                }
                String tagId = URLEncoder.encode(jsonArray.toString(), "UTF-8");
                // The stored preference true (the default) means intersection and sends type 0;
                // false means union and sends type 1.
                boolean isUnionCheck = !PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_INTERSECTION_CHECK", true);
                int type = isUnionCheck ? 1 : 0;
                String openUrl = UrlConfig.getH5Url("goods_list", albumId, "", tagId, "", type);
                Utils.openURLByNewWebview(mContext, openUrl);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

//查看整组按钮
        catalogue_name_rl.setOnClickListener(v -> {
            // The whole-group page opens only in browse mode and only when the menu's selected
            // position points at an existing, non-null group.
            if (CategoryDTO.isSelect) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (CategoryDTO.tagsDisplayBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (CategoryDTO.tagsDisplayBean.getCateGoryList() == null || CategoryDTO.tagsDisplayBean.getCateGoryList().isEmpty() || CategoryDTO.tagsDisplayBean.getCateGoryList().size() <= menuAdapter.getSelectPosition()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            TagsBean.TagGroupsBean groupsBean = CategoryDTO.tagsDisplayBean.getCateGoryList().get(menuAdapter.getSelectPosition());
            if (groupsBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A group page is requested by group id with empty tag ids, unlike the multi-tag
            // request.
            String url = UrlConfig.getH5Url("goods_list", albumId, "", "", String.valueOf(groupsBean.getGroupId()));
            Utils.openURLByNewWebview(mContext, url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
//新增标签按钮
        category_add.setOnClickListener(v -> {
            // The flag lets the tag management page know it was opened from this dialog.
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromCategoryDialog", true);
            Utils.openURLByNewWebview(mContext, UrlConfig.getH5Url("", "goods_tag_manage"), bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //切换交集 or 并集
    private void updateCategorySetTv() {
        if (PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_INTERSECTION_CHECK", true)) {
            tv_category_set.setText("看交集");
        } else {
            tv_category_set.setText("看合集");
        }
    }

    /**
     * 通过分组id获取菜单栏指定title标签的位置
     */
    private int findTitleItemPosition(int groupId) {
        try {
            List<TagItemBean> tagItemBeans = CategoryDTO.tagsDisplayBean.getTagItemBeanList();
            for (int i = 0; i < tagItemBeans.size(); i++) {
                TagItemBean itemBean = tagItemBeans.get(i);
                if (itemBean.getGroupId() == groupId && itemBean.getType() == 1) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //查找标签所属分组在分组栏中的位置
    public int findMenuItemPosition(TagItemBean itemBean) {
        if (itemBean == null) {
            return 0;
        }
        try {
            List<TagsBean.TagGroupsBean> lisTagGroups = CategoryDTO.tagsDisplayBean.getCateGoryList();
            for (int i = 0; i < lisTagGroups.size(); i++) {
                if (itemBean.getGroupId() == lisTagGroups.get(i).getGroupId()) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 刷新
     */
    private void updateGridLayoutManager(int columnNum) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, columnNum);
        category_tg_rv.setLayoutManager(layoutManager);
        homeItemAdapter.setColumnNum(columnNum);
    }

    @Override
    public void show() {
        // Data and window size are set before the window appears, so it opens at its final size.
        updateView();
        super.show();
    }

    //空数据视图的文案处理
    private void initEmptyView() {
        category_empty = findViewById(R.id.category_empty);
        category_empty_top_ll = findViewById(R.id.category_empty_top_ll);
        category_empty_title = findViewById(R.id.category_empty_title);
        category_empty_hint = findViewById(R.id.category_empty_hint);
        category_empty_add_ll = findViewById(R.id.category_empty_add_ll);
        category_empty_help = findViewById(R.id.category_empty_help);
        // This opens the same tag management page as category_add, with the same flag.
        category_empty_add_ll.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromCategoryDialog", true);
            Utils.openURLByNewWebview(mContext, UrlConfig.getH5Url("", "goods_tag_manage"), bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        category_empty_help.setOnClickListener(v -> {
            // Opens a fixed help article in a new webview.
            String url = "https://mp.weixin.qq.com/s/t_2gbsJEEA1_mQnKZ_kIbg";
            Utils.openURLByNewWebview(mContext, url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //空数据视图的展示文案
    private void showEmptyView() {
        // With no album id the method returns at once, and neither the lists nor the empty view
        // change visibility.
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        // A height ratio of 0 is ignored here, because the empty view is 450dp tall on phones and
        // 484dp on pads.
        updateLayout(0, true);
        category_ll.setVisibility(View.GONE);
        category_empty.setVisibility(View.VISIBLE);
        // The owner of the album gets the hint, the add entry and the help link with an 80dp top
        // margin. Anyone else sees only the title, 100dp down.
        boolean shopZone = albumId.equals(WgUser.getUser().getShopId());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) category_empty_top_ll.getLayoutParams();
        if (!shopZone) {
            layoutParams.setMargins(0, DeviceManager.dip2px(mContext, 100), 0, 0);
            category_empty_title.setText("Ta还没有设置商品分类");
            category_empty_hint.setVisibility(View.GONE);
            category_empty_add_ll.setVisibility(View.GONE);
            category_empty_help.setVisibility(View.GONE);
        } else {
            category_empty_title.setText("用标签给商品分类");
            layoutParams.setMargins(0, DeviceManager.dip2px(mContext, 80), 0, 0);
            category_empty_hint.setVisibility(View.VISIBLE);
            category_empty_add_ll.setVisibility(View.VISIBLE);
            category_empty_help.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The add button shows only on the user's own shop album and only in browse mode. It is re-run
     * after each select-mode toggle.
     */
    private void updateAddBtn() {
        if (WgUser.getUser().getShopId().equals(albumId) && !CategoryDTO.isSelect) {
            category_add.setVisibility(View.VISIBLE);
        } else {
            category_add.setVisibility(View.GONE);
        }
    }

    //弹窗
    private void updateView() {
        try {
            updateAddBtn();
            if (homeItemAdapter != null) {
                homeItemAdapter.setAlbumId(albumId);
            }
            if (CategoryDTO.tagsDisplayBean == null
                    || CategoryDTO.tagsDisplayBean.getCateGoryList() == null
                    || CategoryDTO.tagsDisplayBean.getCateGoryList().isEmpty()) {
                showEmptyView();
                return;
            }
            category_empty.setVisibility(View.GONE);
            category_ll.setVisibility(View.VISIBLE);
            if (CategoryDTO.tagsDisplayBean.isHasGroup()) {
                category_catalogue_rv.setVisibility(View.VISIBLE);
                catalogue_name_rl.setVisibility(View.VISIBLE);
                // The stored currentItem can exceed a refreshed group list, so the first group's
                // name is used instead.
                if (CategoryDTO.tagsDisplayBean.getCateGoryList().size() > currentItem) {
                    catalogue_name_tv.setText(CategoryDTO.tagsDisplayBean.getCateGoryList().get(currentItem).getGroupName());
                } else {
                    catalogue_name_tv.setText(CategoryDTO.tagsDisplayBean.getCateGoryList().get(0).getGroupName());
                }
                // The grouped layout takes 80% of the screen height on phones. updateLayout must
                // run before updateTagItemBeanList, because it sets the adapter's column count
                // that the rows are regrouped by.
                updateLayout(0.8f, false);
                CategoryDTO.tagsDisplayBean.updateTagItemBeanList(homeItemAdapter.getColumnNum());
                homeItemAdapter.setDataList(CategoryDTO.tagsDisplayBean.getTagItemBeanList());
                homeItemAdapter.notifyDataSetChanged();
            } else {
                catalogue_name_rl.setVisibility(View.GONE);
                category_catalogue_rv.setVisibility(View.GONE);
                catalogue_name_tv.setVisibility(View.GONE);
                float ratio = 0.8f;
                // With no groups, only the first category's tags are shown. Eight or fewer tags
                // shrink the sheet to 40% of the screen height.
                if (CategoryDTO.tagsDisplayBean.getCateGoryList().get(0).getChildrenTagData().size() <= 8) {
                    ratio = 0.4f;
                }
                updateLayout(ratio, false);
                CategoryDTO.tagsDisplayBean.updateTagItemBeanList(homeItemAdapter.getColumnNum());
                homeItemAdapter.setDataList(CategoryDTO.tagsDisplayBean.getTagItemBeanList());
                homeItemAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            NLog.e(TAG, exception.getMessage());
        }
    }

    //显示的动画
    private void showBottomAnim() {
        // Slides the button bar up from 55dp below its place into position over 200ms.
        category_btn_fl.setTranslationY(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(category_btn_fl, "translationY", DeviceManager.dip2px(mContext, 55), 0);
        animator.setDuration(200);
        animator.start();
    }

    //隐藏的动画
    private void dismissBottomAnim() {
        category_btn_fl.setTranslationY(0f);
        // Slides the button bar from its place to 55dp down over 200ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(category_btn_fl, "translationY", 0, DeviceManager.dip2px(mContext, 55));
        animator.setDuration(200);
        animator.start();
    }

    //数据更新
    public void updateData() {
        // Refetching is skipped in select mode, so the user's selection is not disturbed. The
        // context is cast to Activity, so the dialog must be built with one.
        if (CategoryDTO.isSelect) {
            return;
        }
        CategoryDTO.getGoodsCategoryFormatData((Activity) mContext, albumId, result -> {
            // After the fetch, the group list is refreshed first and then updateView rebuilds the
            // tag rows and sizes the window.
            menuAdapter.setDataList(CategoryDTO.tagsDisplayBean.getCateGoryList());
            menuAdapter.notifyDataSetChanged();
            updateView();
        });
    }

    //菜单栏点击响应
    private void menuClick(View view, int position, TagsBean.TagGroupsBean model) {
        // Highlights the tapped group and jumps the tag list so that group's title row sits at the
        // top.
        menuAdapter.setSelectPosition(position);
        menuAdapter.notifyDataSetChanged();
        LinearLayoutManager lm = (LinearLayoutManager) category_tg_rv.getLayoutManager();
        if (lm != null) {
            int groupId = model.getGroupId();
            int targetPosition = findTitleItemPosition(groupId);
            lm.scrollToPositionWithOffset(targetPosition, 0);
        }
    }

    //切换选择的状态
    private void changeSelectState() {
        // Clearing the selection first means both entering and leaving select mode start with no
        // tags picked.
        resetSelect();
        if (CategoryDTO.isSelect) {
            //当前状态为true选择时
            category_select_im.setVisibility(View.VISIBLE);
            category_select_tv.setVisibility(View.GONE);
            CategoryDTO.isSelect = false;
            category_btn_fl.setVisibility(View.GONE);
            // The header arrow is hidden in select mode, because header taps do nothing while
            // selecting.
            catalogue_name_arrow.setVisibility(View.VISIBLE);
            dismissBottomAnim();
        } else {
            //当前状态为false选择时
            category_select_im.setVisibility(View.GONE);
            category_select_tv.setVisibility(View.VISIBLE);
            CategoryDTO.isSelect = true;
            category_btn_fl.setVisibility(View.VISIBLE);
            catalogue_name_arrow.setVisibility(View.GONE);
            showBottomAnim();
        }
        updateAddBtn();
        // The tag rows are redrawn so their selection marks match the new mode.
        homeItemAdapter.notifyDataSetChanged();
    }

    //当选择状态时，重置所有会有的选择，并且清空底部的选中标签列表
    private void resetSelect() {
        try {
            selectList.clear();
            if ( CategoryDTO.tagsDisplayBean == null || CategoryDTO.tagsDisplayBean.getTagItemBeanList() == null|| CategoryDTO.tagsDisplayBean.getTagItemBeanList().isEmpty()) {
                return;
            }
            List<TagItemBean> tagItemBeanList = CategoryDTO.tagsDisplayBean.getTagItemBeanList();
            for (TagItemBean tagItemBean : tagItemBeanList) {
                if (tagItemBean.getType() == 1) {
                    continue;
                }
                if (tagItemBean.getTagsBeanList() == null || tagItemBean.getTagsBeanList().isEmpty()) {
                    continue;
                }

                List<TagsBean.AllTagsBean> allTagsBeanList = tagItemBean.getTagsBeanList();
                for (TagsBean.AllTagsBean allTagsBean : allTagsBeanList) {
                    allTagsBean.setSelect(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //切换底部按钮所显示的状态
    private void changeBottomState() {
        if (selectList.isEmpty()) {
            //选中0个标签的
            category_btn_tv.setBackgroundResource(R.drawable.shape_3349c617_20);
        } else {
            category_btn_tv.setBackgroundResource(R.drawable.selector_49c617_20);
        }
    }

    /**
     * Returns whether the adapter should accept the toggle. A select is accepted only while fewer
     * than three tags are held, so with three held a fourth returns false. A deselect removes the
     * first entry matching both group id and tag id, and returns true even if none matches.
     */
    private boolean updateSelectList(boolean isSelect, TagsBean.AllTagsBean bean) {
        if (selectList.size() < 3 && isSelect) {
            //选中的标签存储进selectList中-》 并更新按钮状态
            selectList.add(bean);
            return true;
        } else if (isSelect) {
            //超过三个的情况下
            return false;
        }
        int deletePosition = -1;
        for (int i = 0; i < selectList.size(); i++) {
            TagsBean.AllTagsBean tagsBean = selectList.get(i);
            if (tagsBean.getGroupId() == bean.getGroupId() && tagsBean.getTagId() == bean.getTagId()) {
                deletePosition = i;
                break;
            }
        }
        if (deletePosition == -1) {
            return true;
        }
        //未选中, 就要移除selectList中该数据
        selectList.remove(deletePosition);
        return true;
    }

    private void updateLayout(float height, boolean isEmptyView) {
        // Screens wider than 496dp count as a pad. A pad gets a fixed 496x484dp sheet rounded on
        // all corners; a phone gets a full-width sheet rounded on top.
        boolean pad = SystemUtils.isPad(mContext, DeviceManager.dip2px(mContext, 496));
        if (pad) {
            category_ll.setBackgroundResource(R.drawable.shape_ffffff_16);
            category_ll.setClipToOutline(true);
            category_empty.setBackgroundResource(R.drawable.shape_ffffff_16);
        } else {
            category_ll.setBackgroundResource(R.drawable.shape_top_ffffff_16);
            category_empty.setBackgroundResource(R.drawable.shape_top_ffffff_16);
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int layoutHeight = 0;
        if (pad) {
            width = DeviceManager.dip2px(mContext, 496);
            layoutHeight = DeviceManager.dip2px(mContext, 484);
        } else {
            if (isEmptyView) {
                layoutHeight = DeviceManager.dip2px(mContext, 450);
            } else {
                // Phone height is the screen height times the ratio, e.g. 2000px * 0.8 = 1600px.
                layoutHeight = (int) (CommonUtils.getScreenHeight(mContext) * height);
            }
        }
        // Columns are 3 for grouped phones, 4 for grouped pads, 4 for ungrouped phones and 5 for
        // ungrouped pads. Grouped tags take 74% of the width beside the group list; ungrouped tags
        // take all of it.
        if (!isEmptyView) {
            float likeWeight = 0.74f;
            int col = 4;
            int column = 3;
            int base = 12;
            int padding = DeviceManager.dip2px(mContext, base);
            if (CategoryDTO.tagsDisplayBean.isHasGroup()) {
                if (pad) {
                    col = column = 4;
                } else {
                    col = column;
                }
            } else {
                if (pad) {
                    col = column = 5;
                } else {
                    col = column + 1;
                }
                likeWeight = 1f;
            }
            homeItemAdapter.setColumnNum(col);
            float popupDomainWidth = width == ViewGroup.LayoutParams.MATCH_PARENT ? CommonUtils.getScreenWidth(mContext) : width;
            // Items are square, with 12dp gaps on both sides. For example, on a 1080px phone at
            // density 3 with groups: (1080*0.74 - 36*4)/3 = 218.4px; without groups: (1080 -
            // 36*5)/4 = 225px.
            CategoryDTO.itemWidth = ((popupDomainWidth * likeWeight) - padding * (col + 1)) / col;
            CategoryDTO.itemHeight = CategoryDTO.itemWidth;
            if (CategoryDTO.tagsDisplayBean.isHasGroup()) {
                // Grouped lists get bottom padding of 70% of the sheet height, which leaves room
                // for rows near the end to scroll up to the top. Ungrouped lists get 56dp.
                category_tg_rv.setPadding(DeviceManager.dip2px(mContext, 12), 0, 0, (int) (layoutHeight * 0.7));
            } else {
                category_tg_rv.setPadding(DeviceManager.dip2px(mContext, 12), 0, 0, DeviceManager.dip2px(mContext, 56));
            }
        }
        setLayoutParams(width, layoutHeight);
        // If the dialog is already on screen, the window is resized at once as well.
        if (isShowing()) {
            getWindow().setLayout(width, layoutHeight);
        }
        setGravity(Gravity.BOTTOM);
    }


}
