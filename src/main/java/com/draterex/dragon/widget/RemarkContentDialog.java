/*
 * Builds a remark editing dialog with a text field, a visibility row and a one-tap history bubble.
 * The constructor indexes the given tags by id so that getNames can turn tag id lists into
 * comma-separated names. showRemarkContentDlg either fills the fields from an existing remark or
 * resets them for a new one, then wires the buttons and shows the dialog. setTagId lets the owner
 * apply a new permission and tag list afterwards. mPermission and mTagIds hold the current choice,
 * are shared by the bubble, the picker launch and the confirm button, and are copied into the bean
 * handed to the callback.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.framework.util.PrefsUtils;
import com.google.gson.Gson;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.SHContext;
import com.draterex.dragon.activity.PrivateSelectActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.bean.GoodsRemarkContentBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class RemarkContentDialog extends MaterialDialog {

    /**
     * Tag ids chosen for the remark. The history bubble replaces the list, setTagId clears and
     * refills it, editing an existing remark appends to it, and getNames prunes ids that are no
     * longer in mMap.
     */
    private List<Long> mTagIds = new ArrayList<>();

    private Context mContext;

    private EditText editViewContent;
    private TextView tvPrivate;
    private RelativeLayout rlPrivateType;
    /**
     * Current permission code, also used as an index into permissionType. Codes 0 and 1 allow the
     * history bubble, codes 2 and 3 show tag names after a prefix, and only code 3 gets a colored
     * prefix.
     */
    private int mPermission = 0;
    private List<FansGroupBean.ResultBean.TagsBean> mAllTags;

    /**
     * Label prefixes indexed by permission code. Callers check that the index is below the array
     * length before reading it.
     */
    private String[] permissionType = {"公开", "私密", "", "除去  "}; // 权限 (number)
    /**
     * Tag lookup by id, built once from mAllTags in initMap. If two tags share an id, the later
     * one wins.
     */
    private HashMap<Long, FansGroupBean.ResultBean.TagsBean> mMap;
    private View mBubbleView;
    private TextView mTvBubble;

    public RemarkContentDialog(Context context, List<FansGroupBean.ResultBean.TagsBean> allTags) {
        super(context);

        mContext = context;
        mAllTags = allTags;
        // initMap must run before any getNames call, because getNames returns an empty string
        // while mMap is null.
        initMap();
        setContentView(initView());
    }

    private void initMap() {
        mMap = new HashMap<>();
        if (mAllTags != null) {
            for (int i = 0; i < mAllTags.size(); i++) {
                FansGroupBean.ResultBean.TagsBean tagsBean = mAllTags.get(i);
                mMap.put(tagsBean.getTagId(), tagsBean);
            }
        }
    }

    private View initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_remark_content, null);

        editViewContent = (EditText) view.findViewById(R.id.remark_content_edit);
        tvPrivate = (TextView) view.findViewById(R.id.tv_content_private);
        rlPrivateType = (RelativeLayout) view.findViewById(R.id.rl_content_private);

        mBubbleView = view.findViewById(R.id.bubble_history_content);
        mTvBubble = (TextView) view.findViewById(R.id.tv_history_content);
        return view;
    }

    /**
     * Reads the last saved remark from preferences and offers it as a bubble only when its
     * permission is 2 or 3 and at least one of its tag names still resolves. In every other case,
     * including missing or unparsable preference data, the bubble is hidden.
     */
    private void setBubbleView() {
        String contentHistory = PrefsUtils.loadPrefString(SHContext.getInstance().getApplicationContext(), "history_content_last_modify");

        if (!TextUtils.isEmpty(contentHistory)) {
            final GoodsRemarkContentBean bean = GsonUtils.parseJSON(contentHistory, GoodsRemarkContentBean.class);

            if (bean == null) {
                mBubbleView.setVisibility(View.GONE);
            } else {
                // 设置点击监听
                mBubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        // Tapping the bubble adopts the saved tags and permission as they are and
                        // copies the bubble text into the visibility row, so tvPrivate matches
                        // what the bubble showed.
                        mTagIds = bean.getTagIds();
                        mPermission = bean.getPermission();
                        if (mPermission==3){

                            SpannableString spannableString = Utils.getSpecialColorString(0, 2, mTvBubble.getText().toString(), Color.parseColor("#FF3333"));
                            tvPrivate.setText(spannableString);
                        }else {
                            tvPrivate.setText(mTvBubble.getText());
                        }
                        mBubbleView.setVisibility(View.GONE);
                    }
                });


                // getNames also removes from the saved bean's list any id that is missing from
                // mMap, so the ids adopted on tap are exactly the ones whose names are shown.
                String names = getNames(bean.getTagIds());

                // 设置 mTvBubble 的显示
                if ((bean.getPermission() == 2||bean.getPermission() == 3) && !TextUtils.isEmpty(names)) {
                    mBubbleView.setVisibility(View.VISIBLE);
                    if (bean.getPermission() ==3){
                        // Only permission 3 calls Utils.getSpecialColorString with range 0 to 2
                        // and the highlight color, the same way tvPrivate is rendered elsewhere.
                        SpannableString spannableString = Utils.getSpecialColorString(0, 2, permissionType[bean.getPermission()] + names, Color.parseColor("#FF3333"));
                        mTvBubble.setText(spannableString);
                    }else if (bean.getPermission()==2){

                        mTvBubble.setText(permissionType[bean.getPermission()] + names);
                    }

                } else {
                    mBubbleView.setVisibility(View.GONE);
                }
            }
        } else {
            // 代表是第一次用户没有保存过
            mBubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares and shows the dialog. A null remark resets the fields for a new entry; otherwise
     * the fields are filled from the remark. positon is passed back to the callback unchanged.
     */
    public void showRemarkContentDlg(final GoodsRemarkContentBean remarkContent, final ShareActivity.OnClickListenerRemark<GoodsRemarkContentBean> contentCallback, final int positon) {

        if (remarkContent == null) {
            // A new remark starts as permission 0 with Constants.PRIVATE_TYPE.get(0) as its label,
            // while mTagIds is left as it was.
            tvPrivate.setText(Constants.PRIVATE_TYPE.get(0).toString());
            editViewContent.setText("");
            mPermission = 0;
            setBubbleView();
        } else {
            // 编辑
            if (remarkContent.getTagIds() != null) {
                // Ids are appended to mTagIds rather than replacing it.
                mTagIds.addAll(remarkContent.getTagIds());
            }
            if (remarkContent.getPermission() >= 0) {

                // Permissions outside 0 to 3 leave the label untouched, but they are still stored
                // in mPermission below.
                if (remarkContent.getPermission() < permissionType.length) {
                    String text = permissionType[remarkContent.getPermission()];
                    text += getNames(mTagIds);
                    // 只有权限为3得时候才有前缀着色
                    if (remarkContent.getPermission() ==3){

                        SpannableString spannableString = Utils.getSpecialColorString(0, 2, text, Color.parseColor("#FF3333"));
                        tvPrivate.setText(spannableString);
                    }else {

                        tvPrivate.setText(text);
                    }
                }
            }
            editViewContent.setText(remarkContent.getValue());
            mPermission = remarkContent.getPermission();

            // The bubble is offered only when the remark's permission is neither 2 nor 3, so a
            // tagged remark keeps its own tags.
            if (remarkContent.getPermission() == 2||remarkContent.getPermission() == 3) {

                mBubbleView.setVisibility(View.GONE);
            } else {

                setBubbleView();
            }
        }

        setTitle("备注");

        setPositiveButton("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {

                // A fresh bean is built each time. Only the passed remark's id is carried over,
                // because permission, value and tag ids are then set from the dialog's state.
                GoodsRemarkContentBean _remarkContent = new GoodsRemarkContentBean();

                if (remarkContent != null) {

                    _remarkContent.setId(remarkContent.getId());

                    _remarkContent.setPermission(remarkContent.getPermission());
                    _remarkContent.setValue(remarkContent.getValue());
                }

                _remarkContent.setPermission(mPermission);
                _remarkContent.setValue(editViewContent.getText().toString().trim());
                _remarkContent.setTagIds(mTagIds);

                // 检测内容为空的话
                if (TextUtils.isEmpty(_remarkContent.getValue().trim())) {

                    Toast.makeText(SHContext.getInstance().getApplicationContext(), "请输入备注内容", Toast.LENGTH_SHORT).show();
                } else {

                    // The callback decides acceptance. True closes the dialog; false keeps it open
                    // and shows a toast saying the remark already exists.
                    if (contentCallback.onClick(_remarkContent, positon)) {

                        dismiss();
                    } else {

                        Toast.makeText(SHContext.getInstance().getApplicationContext(), "备注内容已经存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override public void onClick(View v) {

                dismiss();
            }
        });

        // 跳转至选择私密分组和类型
        rlPrivateType.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, PrivateSelectActivity.class);

                // 获取已经选中的分组的json格式字段+全部分组+权限
                intent.putExtra("private_selected_groups", new Gson().toJson(mTagIds));
                intent.putExtra("private_all_groups", new Gson().toJson(mAllTags));
                intent.putExtra("type", mPermission);
                BaseActivity.topActivity().startActivityForResult(intent, 1002);
            }
        });
        show();
    }

    /**
     * Applies a permission and tag list chosen outside the dialog. mTagIds is cleared and refilled
     * from groups, the label is rebuilt as prefix plus names, and permission 3 gets the colored
     * prefix.
     */
    public void setTagId(List<Long> groups, int permission) {

        if (mTagIds == null) {
            mTagIds = new ArrayList<>();
        }

        mPermission = permission;
        mTagIds.clear();

        String text = "";
        // 设置文字
        if (permission >= 0) {

            if (permission < permissionType.length) {
                text = permissionType[permission];
            }
        }

        if (groups != null) {

            mTagIds.addAll(groups);
        }
        // getNames receives groups itself, so unknown ids are removed from the caller's list.
        // mTagIds has already copied the ids and keeps them.
        text += getNames(groups);

        if (permission ==3){
            SpannableString spannableString = Utils.getSpecialColorString(0, 2, text,Color.parseColor("#FF3333"));
            tvPrivate.setText(spannableString);        }else {
            tvPrivate.setText(text);
        }

        // 只有选择公开或私密时才显示气泡，而且气泡未显示时才重新设置
        if (mPermission == 0 || mPermission == 1) {
            if (mBubbleView.getVisibility() != View.VISIBLE) {

                setBubbleView();
            }
        } else {
            mBubbleView.setVisibility(View.GONE);
        }
    }


    /**
     * Joins the tag names for the ids in order with commas; for example, ids 5 and 9 named A and B
     * give A,B. Ids not found in mMap add nothing and are removed from the passed list through the
     * iterator, so that list must be mutable. Null or empty ids give an empty string.
     */
    private String getNames(List<Long> ids) {

        String result = "";
        if (mMap == null)
            return result;
        if (ids == null)
            return "";

        if (ids != null && ids.size() > 0) {

            for (Iterator<Long> iterator = ids.iterator(); iterator.hasNext(); ) {
                Long next = iterator.next();
                FansGroupBean.ResultBean.TagsBean tagsBean = mMap.get(next);
                if (tagsBean != null) {
                    result += tagsBean.getTagName();
                    if (next != ids.get(ids.size() - 1)) result += ",";
                } else {
                    // 移除已不存在的分组
                    iterator.remove();
                }
            }
        }
        return result;
    }
}
