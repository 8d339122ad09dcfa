/*
 * Shows goods price remarks, each with its price value, visibility rule and price-type name, and
 * reports edit and delete taps to registered listeners. Rows come from setData. Tag names come
 * from the index that setAllTags builds and getNames resolves. The price-type name is looked up in
 * Constants.PRICE_TYPE by the row's type. Tapping the value text copies it through the
 * ClipboardManager given to setCm, and getDataList hands out the adapter's live row list.
 */
package com.draterex.dragon.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemarkPriceRecyclerAdapter extends RecyclerView.Adapter<RemarkPriceRecyclerAdapter.RecyclerHolder> {

    /**
     * Adapter-owned list. setData refills it, and getDataList returns this same instance.
     */
    private List<GoodsRemarkPriceBean> dataList = new ArrayList<>();

    private Context mContext;

    /**
     * Only the RecyclerView's context is kept, and it is used to inflate item layouts.
     */
    public RemarkPriceRecyclerAdapter(RecyclerView recyclerView) {
        this.mContext = recyclerView.getContext();
    }

    /**
     * Either listener may stay null, in which case the tap is only tracked.
     */
    private onRecyclerItemClickerListener mEditListener;
    private onRecyclerItemClickerListener mDelListener;
    private ClipboardManager mCm;

    public void setEditItemListener(onRecyclerItemClickerListener listener) {
        this.mEditListener = listener;
    }

    public void setDelItemListener(onRecyclerItemClickerListener listener) {
        this.mDelListener = listener;
    }


    /**
     * A null list is ignored and the current rows stay. Otherwise the elements are copied in and
     * every row is redrawn.
     */
    public void setData(List<GoodsRemarkPriceBean> datas) {
        if (datas != null) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it alter the adapter's
     * rows directly.
     */
    public List<GoodsRemarkPriceBean> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.remark_price_item, parent, false);
        RecyclerHolder holder = new RecyclerHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // Listeners are rebuilt on each bind so they capture the position being bound now.
        holder.tvEdit.setOnClickListener(getEditOnClickListener(position));
        holder.tvDel.setOnClickListener(getDelOnClickListener(position));
        // Whole values are shown without decimals. For example, 12.0 casts to 12, the difference
        // of 0 is below the threshold, and "12" is shown; 12.5 leaves 0.5, so "12.5" is shown.
        double contentNum = dataList.get(position).getValue();
        int intNum = (int) contentNum;
        if (contentNum - intNum < 0.0000000001) {
            holder.tvContent.setText("" + intNum);//控制备注内容显示
        } else {
            holder.tvContent.setText("" + dataList.get(position).getValue());//控制备注内容显示
        }

        String permissionStr = "";
        int permission = dataList.get(position).getPermission();//权限类型
        // Codes map to the label prefix: 0 public, 1 private, 2 no label, and 3 "除去" (except)
        // followed by the excluded groups. Any other code falls back to public.
        switch (permission) {
            case 0:
                permissionStr = "公开";
                break;
            case 1:
                permissionStr = "私密";
                break;
            case 2:
                permissionStr = "";
                break;
            case 3:
                permissionStr = "除去  ";
                break;
            default:
                permissionStr = "公开";
                break;
        }

        // Fallback name used when the price type has no entry in Constants.PRICE_TYPE.
        String nameStr = "公开";
        // Only the two characters of "除去" are tinted #FF3333. The tag names after them keep the
        // default colour.
        if (permission == 3) {
            SpannableString spannableString = new SpannableString(permissionStr + getNames(dataList.get(position).getTagIds()));
            ForegroundColorSpan checkColor = new ForegroundColorSpan(Color.parseColor("#FF3333"));
            spannableString.setSpan(checkColor, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvPrivate.setText(spannableString);
        } else {
            holder.tvPrivate.setText(permissionStr + getNames(dataList.get(position).getTagIds()));
        }
        // When the lookup returns null, the fallback stays; any other value is shown through its
        // toString.
        Object priceType = Constants.PRICE_TYPE.get(dataList.get(position).getPriceType());
        String nameValue = priceType != null ? priceType.toString() : null;
        if (nameValue != null) {
            nameStr = nameValue;
        }
        holder.tvName.setText(nameStr);
    }

    /**
     * 修改备注
     */
    private View.OnClickListener getEditOnClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener or view skips the callback, but the click is still tracked.
                if (null != mEditListener && null != v) {
                    mEditListener.onRecyclerItemClick(v, dataList.get(position), position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * 删除备注
     */
    private View.OnClickListener getDelOnClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDelListener && null != v) {
                    mDelListener.onRecyclerItemClick(v, dataList.get(position), position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the five views of one price row. The copy-on-tap listener is set once here because it
     * reads the text at tap time.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        TextView tvContent;//显示修改后的备注内容
        TextView tvPrivate;//显示私密规则
        TextView tvName;//显示价格类型
        TextView tvEdit;//编辑
        TextView tvDel;//删除


        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.remark_item_content);
            tvPrivate = itemView.findViewById(R.id.remark_item_private);
            tvName = itemView.findViewById(R.id.remark_item_name);
            tvEdit = itemView.findViewById(R.id.remark_item_edit);
            tvDel = itemView.findViewById(R.id.remark_item_del);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed, so text made only of whitespace is never copied. A copy needs both
                    // non-empty text and a clipboard set through setCm.
                    String content = tvContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(content) && mCm != null) {
                        mCm.setText(content);
                        ToastUtils.showShort("复制成功");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * One callback type serves both edit and delete; the setter it was registered with decides
     * which action it means.
     */
    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View view, GoodsRemarkPriceBean data, int position);
    }

    public void setCm(ClipboardManager cm) {
        this.mCm = cm;
    }

    /**
     * Index from tag id to tag bean; it stays null until setAllTags gets a non-null list, and
     * until then getNames returns "".
     */
    private HashMap<Long, FansGroupBean.ResultBean.TagsBean> mMap = null;

    /**
     * 根据tag_id 拼接 tag_name
     */
    private String getNames(List<Long> list) {
        // Ids missing from the index are skipped. A comma follows each found name unless it sits
        // at the last index, so ids [1, 2] named A and B give "A,B".
        if (mMap == null) return "";
        String ret = "";
        if (list == null) {
            return ret;
        }
        for (int i = 0; i < list.size(); i++) {
            FansGroupBean.ResultBean.TagsBean tags = mMap.get(list.get(i));
            if (tags != null) {
                ret = ret + tags.getTagName();
                if (i < list.size() - 1) {
                    ret = ret + ",";
                }
            }
        }
        return ret;
    }

    /**
     * 设置全部分组，按tag_id建立索引
     */
    public void setAllTags(List<FansGroupBean.ResultBean.TagsBean> list) {
        // A null list keeps the previous index. Otherwise a new map replaces it, and a repeated
        // tag id keeps the last bean.
        if (list != null) {
            mMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                mMap.put(list.get(i).getTagId(), list.get(i));
            }
        }
    }
}
