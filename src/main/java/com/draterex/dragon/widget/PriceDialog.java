/*
 * A price-remark dialog: it edits one goods price entry made of a price type, a value, a
 * visibility permission and a list of fan-group tag ids. The constructor indexes every known group
 * tag by id and loads earlier saved prices from preferences. showRemarkPriceDlg then fills the
 * views from an existing entry or from defaults, wires the type spinner, the permission row and
 * the buttons, and shows the dialog. mPermission and mTagIds are the shared state that the
 * spinner, the history bubble and setTagId all rewrite, and the positive button reads them into a
 * new bean handed to the caller's callback.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.appcompat.widget.ListPopupWindow;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import com.draterex.dragon.bean.GoodsRemarkPriceBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Built once per set of group tags; showRemarkPriceDlg must be called to fill and show it, and
 * setTagId updates the permission row afterwards.
 */
public class PriceDialog extends MaterialDialog {

    private PriceEditText editViewPrice;

    private TextView tvPriceType;

    private TextView tvPrivate;

    private ImageView arrow_price;

    private RelativeLayout rlPriceType;

    private RelativeLayout rlPrivateType;

    private ListPopupWindow mPriceSpinner;

    private Context mContext;

    /**
     * Tag ids of the groups the current permission applies to; sent to the group picker and copied
     * into the bean on confirm.
     */
    private List<Long> mTagIds = new ArrayList<>();

    private HashMap<Integer, List<Long>> mSelectedMap = new HashMap<>();

    /**
     * Every group tag the user has, passed to the group picker as JSON and indexed into mMap.
     */
    private List<FansGroupBean.ResultBean.TagsBean>  mAllTags;

    /**
     * Index into permissionType, kept alongside the label in tvPrivate so the two stay in step.
     */
    private int mPermission = 0;

    /**
     * Tag id to tag lookup used by getNames; a later tag with the same id replaces an earlier one.
     */
    private HashMap<Long, FansGroupBean.ResultBean.TagsBean> mMap;

    /**
     * Permission labels indexed by permission value 0 to 3; at index 3, setTagId and the
     * existing-entry path color the first two characters red.
     */
    private String[] permissionType = {"公开", "私密", "", "除去  "};

    //历史价格
    private ArrayList<GoodsRemarkPriceBean> mHistoryPriceBeans;
    /**
     * Bubble that offers the permission and groups of a saved price of the same type; tapping it
     * copies them into the dialog.
     */
    private TextView tvBubblePrivate;
    private BubbleLayout  mBubbleLayout;

    /**
     * Builds the id map before inflating, so getNames can already resolve tag names when the views
     * are filled.
     */
    public PriceDialog(Context context,List<FansGroupBean.ResultBean.TagsBean>  allTags){
        super(context);
        mContext = context;
        mAllTags = allTags;
        initMap();
        setContentView(initView());
    }

    /**
     * A null tag list leaves the map empty, so every name lookup fails and getNames drops those
     * ids.
     */
    private void initMap() {

        mMap = new HashMap<>();
        if (mAllTags != null) {
            FansGroupBean.ResultBean.TagsBean tagsBean;
            for (int i = 0; i < mAllTags.size(); i++) {
                tagsBean = mAllTags.get(i);
                mMap.put(tagsBean.getTagId(), tagsBean);
            }
        }

    }

    private View initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_remark_price,null);

        editViewPrice = (PriceEditText) view.findViewById(R.id.remark_price_val);
        tvPriceType = (TextView) view.findViewById(R.id.tv_price_type);
        tvPrivate = (TextView) view.findViewById(R.id.tv_price_private);
        arrow_price = (ImageView) view.findViewById(R.id.arrow_price);
        rlPriceType = (RelativeLayout) view.findViewById(R.id.rl_price_type);
        rlPrivateType = (RelativeLayout) view.findViewById(R.id.rl_price_private);
        mBubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_history_price_private);
        tvBubblePrivate = (TextView) view.findViewById(R.id.tv_history_price_private);

        // Saved prices are kept as a JSON array under one preference key; with none saved the
        // bubble stays hidden and mHistoryPriceBeans stays null, which makes setBubbleView do
        // nothing.
        String price = PrefsUtils.loadPrefString(mContext, "history_price");
        if (!TextUtils.isEmpty(price)) {
            mHistoryPriceBeans = GsonUtils.jsonToArrayList(price, GoodsRemarkPriceBean.class);
        } else {
            mBubbleLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * positon is handed back unchanged to priceCallback; typeSelect decides whether the price type
     * can be changed, by showing the arrow and by attaching the spinner toggle further down.
     */
    public void showRemarkPriceDlg(final GoodsRemarkPriceBean remarkPrice,
                                   final ShareActivity.OnClickListenerRemark<GoodsRemarkPriceBean> priceCallback, final int positon, boolean  typeSelect) {

        if (typeSelect){
            arrow_price.setVisibility(View.VISIBLE);
        } else {
            arrow_price.setVisibility(View.INVISIBLE);
        }

        // A new entry starts as price type key 1 with permission 1, the pair that the permission
        // row refuses to change.
        if (remarkPrice == null) {
            mPermission = 1;
            tvPrivate.setText(Constants.PRIVATE_TYPE.get(mPermission).toString());
            tvPriceType.setText(Constants.PRICE_TYPE.get(1).toString());
            editViewPrice.setText("0");
            setBubbleView();
        } else {
            mTagIds.clear();
            if (remarkPrice.getTagIds() != null){
                mTagIds.addAll(remarkPrice.getTagIds());
            }

            // Permissions outside 0 to 3 leave the permission label as it was, though mPermission
            // still takes the out-of-range value.
            if (remarkPrice.getPermission() >= 0 && remarkPrice.getPermission() < permissionType.length) {
                String text = permissionType[remarkPrice.getPermission()];
                text += getNames(mTagIds);
                if (remarkPrice.getPermission() == 3) {
                    SpannableString spannableString =
                            new SpannableString(text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3333"));
                    // The span covers characters 0 to 2 only, so a label such as index 3 plus
                    // "A,B" has just its two-character prefix colored.
                    spannableString.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvPrivate.setText(spannableString);
                } else {
                    tvPrivate.setText(text);
                }
            }

            tvPriceType.setText(Constants.PRICE_TYPE.get(remarkPrice.getPriceType()).toString());
            editViewPrice.setText("" + remarkPrice.getValue());
            mPermission = remarkPrice.getPermission();

            // Entries already limited to chosen groups (2 or 3) get no history suggestion; others
            // may still be offered one.
            if (remarkPrice.getPermission() == 2 || remarkPrice.getPermission() == 3) {
                mBubbleLayout.setVisibility(View.GONE);
            } else {
                setBubbleView();
            }
        }

        setTitle("价格备注");
        setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from a copy of the passed entry keeps its id, so the callback can tell
                // an edit from a new entry.
                GoodsRemarkPriceBean _remarkPrice = new GoodsRemarkPriceBean();
                if(remarkPrice != null){
                    _remarkPrice.setPriceType(remarkPrice.getPriceType());
                    _remarkPrice.setPermission(remarkPrice.getPermission());
                    _remarkPrice.setValue(remarkPrice.getValue());
                    _remarkPrice.setId(remarkPrice.getId());
                    _remarkPrice.setTagIds(remarkPrice.getTagIds());
                }
                // The current dialog state overrides the copied fields, so only the id survives
                // from the original entry.
                _remarkPrice.setPermission(mPermission);
                _remarkPrice.setPriceType((Integer) Utils.getHashMapKey(Constants.PRICE_TYPE
                        , tvPriceType.getText()));
                _remarkPrice.setValue(editViewPrice.getDoublePrice());
                _remarkPrice.setTagIds(mTagIds);

                // Values below 1e-10, including the default 0, count as missing and keep the
                // dialog open with a prompt naming the price type.
                if (_remarkPrice.getValue() < 0.0000000001) {
                    Toast.makeText(SHContext.getInstance().getApplicationContext(),
                            "请输入" + tvPriceType.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    // A false return from the callback keeps the dialog open and reports that this
                    // price type already exists.
                    if (priceCallback.onClick(_remarkPrice, positon)) {
                        dismiss();
                    } else {
                        Toast.makeText(SHContext.getInstance().getApplicationContext(),
                                tvPriceType.getText() + "已经存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // The spinner lists PRICE_TYPE entries for keys 1 to n in order, so list position p stands
        // for key p + 1.
        mPriceSpinner =
                initRemarkSpinnerDlg(rlPriceType, Constants.PRICE_TYPE
                        , new ShareActivity.OnClickListenerRemark() {

                            @Override
                            public boolean onClick(Object obj, int position) {
                                int value = (Integer) Utils.getHashMapKey(Constants.PRICE_TYPE
                                        , tvPriceType.getText());
                                // Reselecting the shown type only closes the list; for example, if
                                // the label maps to key 2 and position 1 is tapped, nothing else
                                // changes.
                                if (value == position + 1) {
                                    mPriceSpinner.dismiss();
                                } else {

                                    if (mTagIds != null){
                                        mTagIds.clear();
                                    }
                                    tvPriceType.setText(obj.toString());
                                    mPriceSpinner.dismiss();
                                    String name = "";
                                    // Switching type resets the groups and picks permission 1 for
                                    // the first type and 0 for the others; name stays empty, so
                                    // the label is the bare permission text.
                                    if (position == 0){
                                        mPermission = 1;
                                    } else {
                                        mPermission = 0;
                                    }
                                    tvPrivate.setText(permissionType[mPermission] + name);
                                }
                                return true;
                            }

                        });

        // Without typeSelect the spinner is still built but has no trigger, so the type stays
        // fixed.
        if (typeSelect){
            rlPriceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPriceSpinner.isShowing()) {
                        mPriceSpinner.dismiss();
                    } else {
                        mPriceSpinner.show();
                    }
                }
            });
        }


        // The permission row reads the price type from the label text rather than from stored
        // state.
        rlPrivateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String s = (String) Constants.PRICE_TYPE.get(1);
                // Price type 1 with permission 1 is fixed as visible only to the user, so the row
                // shows a notice instead of opening the picker.
                if (TextUtils.equals(s, tvPriceType.getText().toString().trim()) && mPermission == 1) {
                    Toast.makeText(mContext, "拿货价为您的采购进货价仅您自己可见，不支持修改", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PrivateSelectActivity.class);
                    intent.putExtra("private_selected_groups", new Gson().toJson(mTagIds));
                    intent.putExtra("private_all_groups", new Gson().toJson(mAllTags));
                    intent.putExtra("type", mPermission);
                    // The picker is started from the top activity with request code 1001 and gets
                    // the selected ids, all tags and the current permission as extras.
                    BaseActivity.topActivity().startActivityForResult(intent, 1001);
                }
            }
        });

        show();

    }

    /**
     * Looks for the first saved price whose type matches the displayed type and offers its
     * permission and groups as a one-tap choice; with no match the bubble is hidden.
     */
    private void setBubbleView() {
        if (mHistoryPriceBeans != null) {

            String priceType = tvPriceType.getText().toString();
            final Integer type = (Integer) Utils.getHashMapKey(Constants.PRICE_TYPE
                    , priceType);
            // Type 1 with permission 1 cannot be changed, so no suggestion is shown for it.
            if (type == 1 && mPermission == 1) {
                mBubbleLayout.setVisibility(View.GONE);
                return;
            }
            boolean isFind = false;
            for (int i = 0; i < mHistoryPriceBeans.size(); i++) {

                final GoodsRemarkPriceBean goodsRemarkPriceBean = mHistoryPriceBeans.get(i);
                if (goodsRemarkPriceBean.getPriceType() == type) {
                    isFind = true;
                    String names = getNames(goodsRemarkPriceBean.getTagIds());

                    // A saved restricted entry whose groups no longer resolve to names is not
                    // worth offering, so the bubble is hidden.
                    if (TextUtils.isEmpty(names)
                            && (goodsRemarkPriceBean.getPermission() == 2
                            || goodsRemarkPriceBean.getPermission() == 3)) {
                        mBubbleLayout.setVisibility(View.GONE);
                    } else {
                        mBubbleLayout.setVisibility(View.VISIBLE);
                        // The bubble text is set only for permissions 2 and 3; for 0 or 1 it keeps
                        // whatever text it had.
                        if (goodsRemarkPriceBean.getPermission() == 3) {
                            SpannableString spannableString = Utils.getSpecialColorString(0
                                    , 2
                                    , permissionType[goodsRemarkPriceBean.getPermission()] + names
                                    , Color.parseColor("#FF3333"));
                            tvBubblePrivate.setText(spannableString);
                        } else if (goodsRemarkPriceBean.getPermission() == 2){
                            tvBubblePrivate.setText(permissionType[goodsRemarkPriceBean.getPermission()] + names);
                        }

                        mBubbleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Copies the suggestion into dialog state and reuses the bubble
                                // text as the permission label, recoloring the prefix for
                                // permission 3.
                                mTagIds = goodsRemarkPriceBean.getTagIds();
                                mPermission = goodsRemarkPriceBean.getPermission();
                                if (mPermission == 3) {
                                    SpannableString spannableString = Utils.getSpecialColorString(0
                                            , 2
                                            , tvBubblePrivate.getText().toString()
                                            , Color.parseColor("#FF3333"));
                                    tvPrivate.setText(spannableString);
                                } else {
                                    tvPrivate.setText(tvBubblePrivate.getText());
                                }
                                mBubbleLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                }
            }

            if (!isFind) {
                mBubbleLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a modal list anchored under parentView from listData values for keys 1 to size; a
     * missing key becomes a null row.
     */
    private ListPopupWindow initRemarkSpinnerDlg(View parentView, HashMap<Object, Object> listData
            , final ShareActivity.OnClickListenerRemark clickListener) {
        ListPopupWindow remarkSpinner = new ListPopupWindow(mContext);
        final String[] priceType = new String[listData.size()];
        for (int i = 0; i < priceType.length; i++) {
            priceType[i] = (String) listData.get(i + 1);
        }
        ListAdapter remarkSpinnerAdapter =
                new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, priceType);
        remarkSpinner.setAdapter(remarkSpinnerAdapter);
        remarkSpinner.setAnchorView(parentView);
        remarkSpinner.setModal(true);
        remarkSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position
                    , long id) {
                clickListener.onClick(priceType[position], position);
                // After the listener has updated type and permission, the bubble is refreshed for
                // open permissions (0, 1) and hidden for group-limited ones.
                if (mPermission == 0 || mPermission == 1) {
                    setBubbleView();
                } else {
                    mBubbleLayout.setVisibility(View.GONE);
                }
            }
        });
        return remarkSpinner;
    }

    /**
     * Public entry for applying a chosen group list and permission; groups is copied into mTagIds,
     * and a null list clears the selection.
     */
    public void setTagId(List<Long> groups, int permission) {
        if (mTagIds == null){
            mTagIds = new ArrayList<>();
        }
        mTagIds.clear();
        if (groups != null){
            mTagIds.addAll(groups);
        }
        mPermission = permission;
        String text = "";
        if (permission >= 0 && permission < permissionType.length) {
            text = permissionType[permission];
        }
        text += getNames(groups);
        if (permission == 3) {
            SpannableString spannableString =
                    new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3333"));
            spannableString.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPrivate.setText(spannableString);
        } else {
            tvPrivate.setText(text);
        }

        // A visible bubble is left untouched, so setBubbleView runs only when the bubble is
        // hidden.
        if (mPermission == 0 || mPermission == 1) {
            if (mBubbleLayout.getVisibility() != View.VISIBLE) {
                setBubbleView();
            }
        } else {
            mBubbleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Joins the names of known tags with commas; ids with no tag in mMap are removed from the
     * passed list itself.
     */
    private String getNames( List<Long> ids) {
        String name = "";
        if (mMap == null) {
            return "";
        }
        if (ids == null) {
            return "";
        }

        // Example: ids [5, 7, 9] with 5 named A and 9 named C but 7 unknown gives "A,C" and leaves
        // the list as [5, 9].
        if (ids != null && ids.size() > 0) {
            FansGroupBean.ResultBean.TagsBean tagsBean;
            for (Iterator<Long> iterator = ids.iterator(); iterator.hasNext(); ) {
                Long id = iterator.next();
                tagsBean = mMap.get(id);
                if (tagsBean != null) {
                    name += tagsBean.getTagName();
                    // The last element is read again on each step, so removals made earlier in the
                    // loop are taken into account.
                    if (id != ids.get(ids.size() - 1)) {
                        name += ",";
                    }
                } else {
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                }
            }

        }
        return name;
    }
}
