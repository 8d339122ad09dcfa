/*
 * Lets the user choose who can see a post and returns that choice to the caller; the four choices
 * are public, private, visible to chosen fan groups, and hidden from chosen fan groups. initData
 * reads the current type, the chosen group ids and all groups from the Intent. It builds the
 * category rows in mData and attaches the group rows to the two group categories as sub items.
 * Tapping a category row or its checkbox toggles it and keeps at most one category expanded;
 * tapping a group row toggles its checked flag. The confirm menu calls setResult, which packs the
 * type and the checked group ids into the result Intent.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.PrivateSelectAdapter;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.bean.PrivateCategoryBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PrivateSelectActivity extends BaseTitleActivity {

    private RecyclerView mExpandList;

    private PrivateSelectAdapter mAdapter;
    /**
     * Flat list shared with the adapter: category rows (item type 0) and, under an expanded
     * category, its group rows (item type 1). Expand and collapse insert and remove group rows in
     * place, so the positions of later rows shift.
     */
    private List<MultiItemEntity> mData = new ArrayList<>();
    /**
     * Read from the GOODS_CONFIG_LIST_POS extra and sent back unchanged in the result.
     */
    private int mPos;

    /**
     * Type of the chosen category: 0 public, 1 private, 2 visible to chosen groups, 3 hidden from
     * chosen groups. It starts from the "type" extra and is updated on each category tap.
     */
    private int mSelectType = 0; //当前选中的type

    @Override
    protected void onContentCreate(Bundle ba, View contentView) {
        mExpandList = contentView.findViewById(R.id.expand_list_private);
        mExpandList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrivateSelectAdapter(mData);
        mExpandList.setAdapter(mAdapter);
        enableBack(true);
        setTitleText("谁可以看");
        // The confirm button only finishes when setResult finds a valid choice; otherwise the
        // activity stays open.
        enableMenu("确定", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                setResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initAdapter();
        // initData must fill mData before the first layout, because the layout listener below
        // expands the row at mSelectType.
        initData();

        ViewTreeObserver vto = mExpandList.getViewTreeObserver();
        // Expands the chosen category after the first layout. Before any expansion the category
        // rows sit at positions 0 to 3 in type order, so the type doubles as the adapter position;
        // for example, type 3 expands the fourth row. The listener removes itself first so later
        // layouts do not expand again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mExpandList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mAdapter.expand(mSelectType);
            }
        });

    }

    /**
     * Overloads Activity.setResult with no arguments. Finds the category whose type equals
     * mSelectType. If none matches, nothing happens and the activity stays open; for example, type
     * 2 was passed in but no groups were given, so that row was never added. Every valid choice
     * returns type and the stored position with RESULT_OK.
     */
    public void setResult() {
        Intent intent = new Intent();
        NLog.e("====PrivateCategoryBean:=========", String.valueOf(mSelectType));
        PrivateCategoryBean bean = null;
        // Scans every row but keeps only category rows. The group ids come from that category's
        // own sub items, so categories 2 and 3 return their own selections.
        for(int i = 0 ; i < mData.size(); i++) {
            if(mData.get(i) instanceof PrivateCategoryBean) {
                if(((PrivateCategoryBean) mData.get(i)).getType() == mSelectType) {
                    bean = (PrivateCategoryBean) mData.get(i);
                }
            }
        }
        if(bean != null) {
            int type = bean.getType();
            if(type == 2 || type == 3) {
                JSONArray selectArray = JsonUtils.getJSONArray();
                for(int i = 0; i < bean.getSubItems().size(); i++) {
                    FansGroupBean.ResultBean.TagsBean tagBean = (FansGroupBean.ResultBean.TagsBean) bean.getSubItems().get(i);
                    if(tagBean.isChecked()) {
                        selectArray.put(tagBean.getTagId());
                    }
                }
                // Group-based types need at least one checked group; an empty selection shows a
                // toast and leaves the activity open without a result.
                if(selectArray.length() == 0) {
                    ToastUtils.showShort("请选择分组");
                    return;
                }
                intent.putExtra("private_selected_groups", selectArray.toString());
            }
            intent.putExtra("type", type);
            intent.putExtra("GOODS_CONFIG_LIST_POS", mPos);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initAdapter() {
        // Row taps: category rows toggle and expand or collapse, while group rows flip their flag
        // and set the row's CheckBox directly instead of rebinding the row.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = mData.get(position);
                PrivateSelectAdapter rvAdapter = mAdapter;
                RecyclerView.ViewHolder holder = mExpandList.findViewHolderForAdapterPosition(position);
                switch(entity.getItemType()) {
                    case 0:
                        PrivateCategoryBean bean = (PrivateCategoryBean) mData.get(position);
                        bean.isChecked = !bean.isChecked;
                        // Only one category stays expanded and checked, so the previously expanded
                        // one is unchecked first. If that is the tapped row itself, bean ends up
                        // unchecked and the else branch collapses it.
                        int pLPosition = rvAdapter.getLastExpandPosition();//之前展开了的菜单的position
                        if (pLPosition >= 0 && pLPosition < mData.size()) {
                            PrivateCategoryBean lBean = (PrivateCategoryBean) mData.get(pLPosition);
                            lBean.isChecked = false;
                        }
                        if (bean.isChecked) {
                            if (pLPosition != -1) {
                                rvAdapter.collapse(pLPosition);
                            }
                            // After a collapse above it, the tapped row moves up by the number of
                            // removed group rows, so the holder's current adapter position is used
                            // instead of the click position. expand returns how many rows it
                            // inserted. A result of 0 means the category has no groups (public or
                            // private), so the row is refreshed to redraw its checked state.
                            int pp = rvAdapter.expand(holder.getAdapterPosition());//点击的position
                            if (pp == 0) {
                                adapter.notifyItemChanged(position);
                            }

                        } else {
                            rvAdapter.collapse(position);
                        }
                        // Every category tap, including one that unchecks the row, makes that
                        // row's type the current choice.
                        mSelectType = bean.getType();
                        break;
                    case 1:
                        CheckBox cb_level_1 = view.findViewById(R.id.cb_level_1);
                        FansGroupBean.ResultBean.TagsBean levelBean = (FansGroupBean.ResultBean.TagsBean) mData.get(position);
                        levelBean.setChecked(!levelBean.isChecked());
                        cb_level_1.setChecked(levelBean.isChecked());
                        break;
                }
            }
        });
        // Checkbox taps inside rows do the same work as row taps, but they compute the shifted
        // position by hand.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb_level_0:
                        PrivateSelectAdapter rvAdapter = mAdapter;
                        PrivateCategoryBean bean = (PrivateCategoryBean) mData.get(position);
                        bean.isChecked = !bean.isChecked;
                        int pLPosition = rvAdapter.getLastExpandPosition();//之前展开了的菜单的position
                        if (pLPosition >= 0 && pLPosition < mData.size()) {
                            PrivateCategoryBean lBean = (PrivateCategoryBean) mData.get(pLPosition);
                            lBean.isChecked = false;
                        }
                        if (bean.isChecked) {
                            int p = 0;
                            if (pLPosition != -1) {
                                // collapse returns how many group rows it removed, and only a
                                // collapse above the tapped row shifts that row, so p stays 0
                                // otherwise. Example: type 2 expanded at position 2 with 5 groups
                                // puts the type 3 row at 8; collapse(2) returns 5, and expand(8 -
                                // 5) opens the row now at 3.
                                if (pLPosition < position) {
                                    p = rvAdapter.collapse(pLPosition);
                                } else {
                                    rvAdapter.collapse(pLPosition);
                                }
                            }
                            rvAdapter.expand(position - p);
                        } else {
                            rvAdapter.collapse(position);
                        }
                        mSelectType = bean.getType();
                        break;
                    // Only the model flag is flipped here; the CheckBox has already changed its
                    // own state on the tap.
                    case R.id.cb_level_1:
                        FansGroupBean.ResultBean.TagsBean levelBean = (FansGroupBean.ResultBean.TagsBean) mData.get(position);
                        levelBean.setChecked(!levelBean.isChecked());
                        break;
                }
            }
        });
    }

    /**
     * Reads the extras and builds mData. Any exception, for example a non-numeric id in
     * private_selected_groups, is printed, and mData keeps whatever rows were built up to that
     * point.
     */
    private void initData() {
        try {
            Intent intent = getIntent();
            if(intent.hasExtra("type")) {
                mSelectType = intent.getIntExtra("type", 0);
            }
            List<Long> selectedIds = new ArrayList<>();
            List<FansGroupBean.ResultBean.TagsBean> allGroups = new ArrayList<>();
            if(intent.hasExtra("private_selected_groups")) {
                String array = intent.getStringExtra("private_selected_groups");
                // The literal string "null" counts as no selection. Each id goes through
                // String.valueOf, so JSON numbers and numeric strings both become a Long.
                if(!TextUtils.isEmpty(array) && !TextUtils.equals("null", array)) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(array);
                    if(JsonUtils.checkArray(jsonArray)) {
                        for(int i = 0; i < jsonArray.length(); i++) {
                            selectedIds.add(Long.valueOf(String.valueOf(jsonArray.get(i))));
                        }
                    }
                }
            }

            if(intent.hasExtra("private_all_groups")) {
                List<FansGroupBean.ResultBean.TagsBean> currentList = GsonUtils.jsonToArrayList(intent.getStringExtra("private_all_groups"), FansGroupBean.ResultBean.TagsBean.class);
                allGroups.addAll(currentList);
            }
            if(intent.hasExtra("GOODS_CONFIG_LIST_POS")) {
                mPos = intent.getIntExtra("GOODS_CONFIG_LIST_POS", 0);
            }
            // allGroups2 holds the result of TagsBean.clone for each tag and backs the type 3
            // category, while allGroups backs type 2.
            List<FansGroupBean.ResultBean.TagsBean> allGroups2 = new ArrayList<>();
            for(int j = 0 ; j < allGroups.size(); j++) {
                FansGroupBean.ResultBean.TagsBean bean = FansGroupBean.ResultBean.TagsBean.clone(allGroups.get(j));
                allGroups2.add(bean);
            }

            // Category rows are added in type order 0 to 3, so each row's index equals its type;
            // setData and the layout listener rely on that.
            PrivateCategoryBean publicCate = new PrivateCategoryBean();
            publicCate.categoryName = "公开";
            publicCate.categoryDesc = "所有朋友可见";
            publicCate.setType(0);
            mData.add(publicCate);

            PrivateCategoryBean privateCate = new PrivateCategoryBean();
            privateCate.categoryName = "私密";
            privateCate.categoryDesc = "仅自己可见";
            privateCate.setType(1);
            mData.add(privateCate);

            // The two group-based categories are offered only when at least one group was passed
            // in.
            if(allGroups.size() > 0) {
                PrivateCategoryBean partCate = new PrivateCategoryBean();
                partCate.categoryName = "部分可见";
                partCate.categoryDesc = "选中的朋友可见";
                partCate.setType(2);
                mData.add(partCate);

                PrivateCategoryBean expandCate = new PrivateCategoryBean();
                expandCate.categoryName = "不给谁看";
                expandCate.categoryDesc = "选中的朋友不可见";
                expandCate.setType(3);
                mData.add(expandCate);
            }

            setData(allGroups, allGroups2, selectedIds);
            mAdapter.notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies selectedIds only to the list of the current type: the allGroups flags for type 2 and
     * the allGroups2 flags for type 3. The other list keeps the flags it already had. Ids are
     * compared as decimal strings, so a tag id 42 matches a selected 42L. Then every category row
     * gets its checked flag, and rows 2 and 3 get their group lists as sub items.
     */
    private void setData(List<FansGroupBean.ResultBean.TagsBean> allGroups, List<FansGroupBean.ResultBean.TagsBean> allGroups2, List<Long> selectedIds) {
        if(mSelectType == 2) {//设置部分可见选中状态
            for(int i = 0; i < allGroups.size(); i++) {
                FansGroupBean.ResultBean.TagsBean bean = allGroups.get(i);
                boolean isSelected = false;
                for(int j = 0 ;j < selectedIds.size(); j++) {
                    if(TextUtils.equals(String.valueOf(bean.getTagId()), String.valueOf(selectedIds.get(j)))) {
                        bean.setChecked(true);
                        isSelected = true;
                    }
                }
                if(!isSelected) {
                    bean.setChecked(false);
                }
            }
        }else if(mSelectType == 3) { //设置不给谁看选中状态
            for(int i = 0; i < allGroups2.size(); i++) {
                FansGroupBean.ResultBean.TagsBean bean = allGroups2.get(i);
                boolean isSelected = false;
                for(int j = 0 ;j < selectedIds.size(); j++) {
                    if(TextUtils.equals(String.valueOf(bean.getTagId()), String.valueOf(selectedIds.get(j)))) {
                        bean.setChecked(true);
                        isSelected = true;
                        break;
                    }
                }
                if(!isSelected) {
                    bean.setChecked(false);
                }
            }
        }
        for(int i = 0; i < mData.size(); i++) {
            // At this point mData holds only category rows, so the cast holds and i is both the
            // index and the type.
            PrivateCategoryBean bean = (PrivateCategoryBean) mData.get(i);
            // Both branches attach the same sub items; they differ only in the checked flag. If
            // type 2 or 3 was given with no groups, no category ends up checked.
            if(mSelectType == i) {
                bean.isChecked = true;
                if(i == 2) {
                    for(int j = 0; j < allGroups.size(); j++) {
                        bean.addSubItem(allGroups.get(j));
                    }
                }else if(i == 3) {
                    for(int j = 0; j < allGroups.size(); j++) {
                        bean.addSubItem(allGroups2.get(j));
                    }
                }
            }else {
                bean.isChecked = false;
                if(i == 2) {
                    for(int j = 0; j < allGroups.size(); j++) {
                        bean.addSubItem(allGroups.get(j));
                    }
                }else if(i == 3) {
                    for(int j = 0; j < allGroups.size(); j++) {
                        bean.addSubItem(allGroups2.get(j));
                    }
                }
            }
        }
    }

    /**
     * Closes without calling setResult, so the caller gets the default canceled result.
     */
    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_private_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides only add page tracing calls around the super call; the base
        // class still does the lifecycle work.
        LaunchManager.onTracePage(this, "page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart",true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this, "page_onResume",false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop",true);
        super.onStop();
    }
}
