/*
 * Lets the user build a list of selected specifications (mOptionData) from choices loaded from the
 * server (mContainerData) or from typed text, then returns that list as JSON. initData seeds the
 * selection from the "ACT_SHARE_FORMATS" intent extra and then starts GetAlbumFormatProvider,
 * whose result reaches handler as message 0 and fills the choice list. Tapping a choice toggles
 * its isSelect flag and adds or removes a copy in the selection; a selected chip is removed on its
 * second tap. Confirming the dialog adds any pending typed text and returns each entry's
 * RealFormatBean through setResult under the same extra key.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.FormatsContainerAdapter;
import com.draterex.dragon.adapter.FormatsOptionAdapter;
import com.draterex.dragon.bean.FormatOptionBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.drag.SpacesItemDecoration;
import com.draterex.dragon.userProvider.GetAlbumFormatProvider;
import com.draterex.dragon.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class FormatsOptionActivity extends BaseTitleActivity {

    //已选规格
    private RecyclerView mFormatOptionFlow;
    //可选规格
    private RecyclerView mFormatContainerRecycler;
    /**
     * Each RecyclerView gets its own manager, because a LayoutManager can be attached to only one
     * RecyclerView at a time.
     */
    private ChipsLayoutManager mOptionLayoutManager;
    private ChipsLayoutManager mContainerLayoutManager;
    private FormatsOptionAdapter mFormatsAdapter;
    private FormatsContainerAdapter mFormatContainerAdapter;

    /**
     * Selected specifications; this same list instance backs mFormatsAdapter, so edits appear
     * after a notify call.
     */
    private List<FormatOptionBean> mOptionData;
    /**
     * Choices from the server; this same list instance backs mFormatContainerAdapter.
     */
    private ArrayList<FormatOptionBean> mContainerData;

    private EditText etFormat;
    private MaterialDialog mComfirmDialog;

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        setTitleText("规格");
        enableBack(true);
        // This listener does nothing; initEvent registers the menu again with one that shows
        // mComfirmDialog.
        enableMenu("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mFormatOptionFlow = (RecyclerView) findViewById(R.id.formats_option_flow);
        mFormatContainerRecycler = (RecyclerView) findViewById(R.id.formats_container_flow);
        etFormat = (EditText) findViewById(R.id.et_format);
        etFormat.requestFocus();
        mOptionLayoutManager = ChipsLayoutManager.newBuilder(this)
                                    .setChildGravity(Gravity.CENTER)
                                    .setScrollingEnabled(true)
                                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                                    .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                                    .build();
        mContainerLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.CENTER)
                .setScrollingEnabled(true)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .build();
        mFormatOptionFlow.setLayoutManager(mOptionLayoutManager);
        // Spacing of 10 dp between chips, converted to pixels for the decoration.
        mFormatOptionFlow.addItemDecoration(new SpacesItemDecoration(Utils.dp2px(FormatsOptionActivity.this, 10)));

        mFormatContainerRecycler.setLayoutManager(mContainerLayoutManager);
        mFormatContainerRecycler.addItemDecoration(new SpacesItemDecoration(Utils.dp2px(FormatsOptionActivity.this, 10)));

        mFormatsAdapter = new FormatsOptionAdapter(R.layout.item_tags);
        mFormatContainerAdapter = new FormatsContainerAdapter(R.layout.item_tags);

        mComfirmDialog = new MaterialDialog(this)
                .setMessage("确认保存规格编辑?")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mComfirmDialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mComfirmDialog.dismiss();

                        // Text typed but not yet submitted with the keyboard action is still
                        // counted on confirm.
                        String tempFormat = etFormat.getText().toString().trim();
                        // Rejects only when both the selection and the input are empty; either one
                        // alone is enough to continue.
                        if(mOptionData.size() ==0 &&TextUtils.isEmpty(tempFormat)){
                            Toast.makeText(FormatsOptionActivity.this,"规格不能为空",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(!TextUtils.isEmpty(tempFormat)){
                            // 补上 一个本地新添加 没有ID
                            FormatOptionBean bean = new FormatOptionBean(0, tempFormat, false, null);
                            // The dialog is already dismissed, so on a duplicate the activity
                            // stays open and the input is kept for editing.
                            if(mContainerData.contains(bean) || mOptionData.contains(bean)) {
                                toast("规格已存在");
                                return;
                            }
                           mOptionData.add(bean);
                        }

                        Intent intent = new Intent();
                        // Only the inner bean of each entry is serialized, under the same key
                        // initData reads, so a caller can pass the result back in later.
                        List<FormatOptionBean.RealFormatBean> tempData = new ArrayList<>();
                        for (int i = 0; i < mOptionData.size(); i++) {
                            tempData.add(mOptionData.get(i).bean);
                        }
                        String data = new Gson().toJson(tempData);
                        intent.putExtra("ACT_SHARE_FORMATS", data);
                        setResult(RESULT_OK, intent);
                        FormatsOptionActivity.this.finish();
                    }
                });
        // Both lists must exist before initEvent's listeners and initData use them, so the two
        // recycler setups run first.
        initOptionRecycler();

        initContainerRecycler();

        initEvent();

        initData();
    }
    /**
     * Receives the format list as a JSON string in msg.obj with what 0; other message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String ret = (String) msg.obj;
                    if (!TextUtils.isEmpty(ret)) {
                        // A choice equal to an entry already selected from the intent is marked
                        // isSelect, so tapping it removes that entry instead of adding a second
                        // copy. For example, with "Red" selected and "Red" and "Blue" returned,
                        // only "Red" starts marked.
                        ArrayList<FormatOptionBean> formatBeans = GsonUtils.jsonToArrayList(ret, FormatOptionBean.class);
                        for(int i=0;i < formatBeans.size();i++){
                            FormatOptionBean formatOptionBean = formatBeans.get(i);
                            if(mOptionData.contains(formatOptionBean)){
                                formatOptionBean.isSelect = true;
                            }
                        }
                        mContainerData.addAll(formatBeans);
                        mFormatContainerAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Reads any earlier selection passed in by the caller, then starts the server load.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("ACT_SHARE_FORMATS")) {
                String nick = intent.getStringExtra("ACT_SHARE_FORMATS");
                if (!TextUtils.isEmpty(nick)) {
                    ArrayList<FormatOptionBean.RealFormatBean> formatBeans = GsonUtils.jsonToArrayList(nick, FormatOptionBean.RealFormatBean.class);
                    for(int i=0;i < formatBeans.size();i++){
                        FormatOptionBean.RealFormatBean formatOptionBean = formatBeans.get(i);
                        // Each entry starts unarmed (state 0) and unselected, and keeps the
                        // formatId it had.
                        mOptionData.add(new FormatOptionBean(0,formatOptionBean.formatName,false,formatOptionBean.formatId));
                    }
                    mFormatsAdapter.notifyDataSetChanged();
                }

            }
        }

        // Starts the load only after the selection is seeded, so the handler can mark matching
        // choices.
        GetAlbumFormatProvider getAlbumFormatProvider = new GetAlbumFormatProvider(handler);
        JsonLoader jsonLoader = new JsonLoader(getAlbumFormatProvider);
        jsonLoader.load();
    }

    private void initContainerRecycler() {
        mFormatContainerRecycler.setAdapter(mFormatContainerAdapter);
        mContainerData = new ArrayList<>();
        // The adapter gets the same list instance, so later additions to mContainerData need only
        // a notify call.
        mFormatContainerAdapter.setNewData(mContainerData);
    }

    private void initOptionRecycler() {
        mFormatOptionFlow.setAdapter(mFormatsAdapter);
        mOptionData = new ArrayList<>();
        mFormatsAdapter.setNewData(mOptionData);
    }

    private void initEvent() {
        mFormatsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // The chip currently armed for deletion; it is kept on the listener so it persists
            // across clicks.
            FormatOptionBean currentSelectData;
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FormatOptionBean formatBean = mOptionData.get(position);
                if (null != formatBean) {
                    // Deleting takes two taps. Tapping A arms it (state 1); tapping B then disarms
                    // A and arms B; tapping B again removes it.
                    if (formatBean.state == 0) {
                        if (currentSelectData != null) {
                            if (currentSelectData != formatBean)
                                currentSelectData.state = 0;
                        }
                        formatBean.state = 1;
                        currentSelectData = formatBean;

                        adapter.notifyDataSetChanged();

                    } else if (formatBean.state == 1) {
                        // Clears the flag on the matching choice, so that choice can be added
                        // again later.
                        int index = mContainerData.indexOf(mOptionData.get(position));
                        if (index != -1) {
                            mContainerData.get(index).isSelect = false;
                            mFormatContainerAdapter.notifyDataSetChanged();
                        }
                        mOptionData.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rebinds the shifted rows: removing position 1 from 4 entries leaves 3
                        // and rebinds positions 1 and 2.
                        adapter.notifyItemRangeChanged(position, mOptionData.size() - position);
                    }
                }
            }
        });

        mFormatContainerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FormatOptionBean oriBean = mContainerData.get(position);
                if (oriBean.isSelect){
                    // The selection holds copies, so the match is found through equals, not by
                    // identity.
                    int i = mOptionData.indexOf(mContainerData.get(position));
                    if(i >= 0 && i < mOptionData.size()){
                        mOptionData.remove(i);
                        // 删除了元素。需要告诉mFormatsAdapter
                        mFormatsAdapter.notifyItemRemoved(i);
                        mFormatsAdapter.notifyItemRangeChanged(i, mOptionData.size() -i);
                    }
                }else{
                    // Adding by tap is capped at 20 entries; the choice's flag is left unchanged.
                    if (mOptionData.size() >= 20){
                        toast("规格最多添加20个");
                        return;
                    }

                    // Adds a new instance copying the choice's fields, so arming or removing the
                    // chip does not change the choice itself.
                    mOptionData.add(new FormatOptionBean(oriBean.state, oriBean.formatName, oriBean.isSelect,oriBean.formatId));
                    mFormatsAdapter.notifyItemInserted(mOptionData.size());
                }

                // The flag flips even when a selected choice had no matching entry in the
                // selection.
                oriBean.isSelect = !oriBean.isSelect;
                mFormatContainerAdapter.notifyDataSetChanged();
            }
        });

        etFormat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘动作时 event 为 null
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    String tempFormat = etFormat.getText().toString().trim();
                    // Built before the checks so it can be compared with both lists.
                    FormatOptionBean bean = new FormatOptionBean(0, tempFormat, false, null);
                    // Checks run in order: empty input, then the 20-entry cap, then duplicates.
                    // Each one consumes the action and shows its message.
                    if(TextUtils.isEmpty(tempFormat)) {
                        toast("请输入规格");
                        return true;
                    }else if (mOptionData.size() >= 20){
                        toast("规格最多添加20个");
                        return true;
                    }else if(mContainerData.contains(bean) || mOptionData.contains(bean)) {
                        toast("规格已存在");
                        return true;
                    }else {
                        bean = new FormatOptionBean(0, tempFormat, false, null);
                        mOptionData.add(bean);
                        // Clears the input, so confirming later does not try to add the same text
                        // again and stop at the duplicate check.
                        etFormat.setText("");
                        mFormatsAdapter.notifyItemInserted(mOptionData.size());
                        return true;
                    }
                }
                // Other actions return false and get the default editor handling.
                return false;
            }
        });
        // Confirmation goes through the dialog, whose positive button builds the result.
        enableMenu("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mComfirmDialog.show();
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return  R.layout.activity_format_option;
    }

    @Override
    protected void goBack() {
        finish();
    }
    /**
     * Shows a short toast with the given text.
     */
    public void toast(String str){
        Toast.makeText(FormatsOptionActivity.this, str, Toast.LENGTH_SHORT).show();
    }
}
