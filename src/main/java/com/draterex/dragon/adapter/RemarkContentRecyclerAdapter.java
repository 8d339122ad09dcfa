/*
 * Shows a list of goods remark texts, each with its visibility rule, and passes edit and delete
 * taps on a row back to whoever registered a listener. setData copies rows into the adapter's own
 * list. setAllTags builds a tag-id index that getNames uses to turn each row's tag ids into a
 * comma-separated list of names. setCm supplies the clipboard that a tap on a remark's text copies
 * into. The index and the clipboard are both optional: without the index the names part is empty,
 * and without the clipboard a tap on the text is only tracked.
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
import com.draterex.dragon.R;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemarkContentRecyclerAdapter extends RecyclerView.Adapter<RemarkContentRecyclerAdapter.RecyclerHolder> {

    /**
     * Adapter-owned copy of the rows; setData replaces its contents and nothing hands it out.
     */
    private List<GoodsRemarkContentBean> dataList = new ArrayList<>();

    private Context mContext;

    /**
     * Only the RecyclerView's context is kept, and it is used just to inflate item layouts.
     */
    public RemarkContentRecyclerAdapter(RecyclerView recyclerView) {
        this.mContext = recyclerView.getContext();
    }

    /**
     * Both listeners receive the tapped view, the row's bean and its bound position; either may
     * stay null, in which case the tap is only tracked.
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
     * A null list is ignored and the current rows stay. Otherwise the elements are copied, so
     * later changes to the caller's list don't show up here, and every row is redrawn.
     */
    public void setData(List<GoodsRemarkContentBean> datas) {
        if (datas != null) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.remark_content_item, parent, false);
        RecyclerHolder holder = new RecyclerHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // The click listeners are rebuilt on every bind so each one captures the position being
        // bound now, not the row a recycled holder showed before.
        holder.tvEdit.setOnClickListener(getEditOnClickListener(position));
        holder.tvDel.setOnClickListener(getDelOnClickListener(position));
        holder.tvContent.setText("" + dataList.get(position).getValue());//备注内容
        int permission = dataList.get(position).getPermission();//权限类型
        String permissionStr = "";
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
        // For the exclusion rule only the first two characters, the word "除去", are tinted #FF3333.
        // For example, tags named A and B give "除去  A,B" with just "除去" coloured.
        if (permission == 3) {
            SpannableString spannableString = new SpannableString(permissionStr + getNames(dataList.get(position).getTagIds()));
            ForegroundColorSpan checkColor = new ForegroundColorSpan(Color.parseColor("#FF3333"));
            spannableString.setSpan(checkColor, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvPrivate.setText(spannableString);
        } else {
            // The other codes append the same tag names as plain text, with no span.
            holder.tvPrivate.setText(permissionStr + getNames(dataList.get(position).getTagIds()));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The copy-on-tap listener is attached once per holder because it reads the text tvContent
     * shows at tap time, not a position.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        TextView tvContent;//显示修改后的备注内容
        TextView tvPrivate;//显示私密规则
        TextView tvEdit;//编辑
        TextView tvDel;//删除

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.remark_item_content);
            tvPrivate = itemView.findViewById(R.id.remark_item_private);
            tvEdit = itemView.findViewById(R.id.remark_item_edit);
            tvDel = itemView.findViewById(R.id.remark_item_del);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed, so text made only of whitespace counts as empty and is not copied.
                    String content = tvContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(content) && mCm != null) {
                        mCm.setText(content);
                        ToastUtils.showShort("复制成功");
                    }
                    // Tracked on every tap, whether or not anything was copied.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 编辑备注
     */
    private View.OnClickListener getEditOnClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener or view skips the callback, but the click is still tracked
                // below.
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

    /**
     * One callback type serves both edit and delete; which action it means depends on the setter
     * it was registered with.
     */
    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View view, GoodsRemarkContentBean data, int position);
    }

    public void setCm(ClipboardManager cm) {
        this.mCm = cm;
    }

    /**
     * Index from tag id to tag bean; it stays null until setAllTags receives a non-null list.
     */
    private HashMap<Long, FansGroupBean.ResultBean.TagsBean> mMap = null;

    /**
     * 根据tag_id 拼接 tag_name
     */
    private String getNames(List<Long> list) {
        // Returns "" when there is no index or no id list, and skips ids missing from the index. A
        // comma follows each found name unless it sits at the last index, so ids [1, 2] named A
        // and B give "A,B".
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
        // A null list leaves any earlier index in place. Otherwise a fresh map replaces the old
        // one, and when a tag id repeats, the last bean seen wins.
        if (list != null) {
            mMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                mMap.put(list.get(i).getTagId(), list.get(i));
            }
        }
    }
}
