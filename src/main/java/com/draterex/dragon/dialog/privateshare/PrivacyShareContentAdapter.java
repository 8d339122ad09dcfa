/*
 * Shows a single-choice list of PrivacyBeanDialog options and records which one the user picks.
 * Each row shows a title and a checked or unchecked icon. A row whose time type is 5 also needs a
 * chosen date, stored on its bean as epoch milliseconds. Tapping a row marks only that bean as
 * checked, rebinds the whole list and reports the bean to the optional OnTimeItemClickListener. A
 * type-5 row with no date yet opens a DatePickerDialog first and is selected only after a valid
 * date is picked. The adapter edits the beans in dataList in place, so the caller's list reflects
 * the choice.
 */
package com.draterex.dragon.dialog.privateshare;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.dialog.privacy.OnTimeItemClickListener;
import com.draterex.dragon.dialog.privacy.PrivacyBeanDialog;
import com.draterex.dragon.dialog.privacy.PrivacyDTO;
import com.elronor.wgwidget.CustomToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrivacyShareContentAdapter extends RecyclerView.Adapter<PrivacyShareContentAdapter.ViewHolder> {


    private Context context;
    /**
     * The beans in this list are modified directly by selection and date picking. Only
     * getItemCount handles a null list, and onBindViewHolder expects it to be non-null.
     */
    private List<PrivacyBeanDialog> dataList;
    private OnTimeItemClickListener onTimeItemClickListener;

    /**
     * Nothing is redrawn here, so callers must notify the adapter themselves for the new list to
     * show.
     */
    public void setDataList(List<PrivacyBeanDialog> dataList) {
        this.dataList = dataList;
    }

    public PrivacyShareContentAdapter(Context context, List<PrivacyBeanDialog> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnTimeItemClickListener(OnTimeItemClickListener onTimeItemClickListener) {
        this.onTimeItemClickListener = onTimeItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the XML root's layout params are not applied. Row
        // height is instead set in code during binding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final PrivacyBeanDialog bean = dataList.get(position);

        holder.privacy_checked_title.setText(bean.getTitle());
        if (bean.isChecked()) {
            holder.privacy_checked.setImageResource(R.drawable.icon_privacy_select_checked);
        } else {
            holder.privacy_checked.setImageResource(R.drawable.icon_privacy_select_unchecked);
        }

        // Once a date is set, the title is replaced by the formatted expiry and a "修改" button
        // appears for reopening the picker. Without a date the button stays hidden, and tapping
        // the row opens the picker through clickChecked.
        if (bean.getTimeType() == 5) {
            //指定时间
            if (!TextUtils.isEmpty(bean.getOperateTime())) {
                //已经设置了时间
                holder.privacy_checked_title.setText(formatTime(bean.getOperateTime()));
                holder.privacy_setting.setText("修改");
                holder.privacy_setting.setVisibility(View.VISIBLE);
            } else {
                holder.privacy_setting.setVisibility(View.GONE);

            }
        } else {
            holder.privacy_setting.setVisibility(View.GONE);
        }
        // Each row's height is fixed at 56dp, converted to pixels on every bind.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(context, 56));
        holder.privacy_item_rl.setLayoutParams(ll);
        holder.privacy_checked_title_hint.setVisibility(View.GONE);

        // Listeners are reassigned on every bind, so a recycled holder always acts on the bean
        // currently bound to it.
        holder.privacy_checked_rl.setOnClickListener(v -> {
            clickChecked(bean, holder);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        holder.privacy_setting.setOnClickListener(v -> {
            showDatePickDlg(bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The divider is hidden only under the last row.
        if (position == dataList.size() - 1) {
            holder.bottom_lin.setVisibility(View.GONE);
        } else {
            holder.bottom_lin.setVisibility(View.VISIBLE);
        }
    }


    private void clickChecked(PrivacyBeanDialog bean, ViewHolder holder) {
        // The picker is queued on the row view instead of opening inside the click callback. The
        // row stays unselected until a date is accepted.
        if (bean.getTimeType() == 5 && TextUtils.isEmpty(bean.getOperateTime()) ) { //选择时间
            holder.privacy_item_rl.post(() -> showDatePickDlg(bean));
        } else {
            updateChecked(bean);
            if (onTimeItemClickListener != null) {
                onTimeItemClickListener.onItemClick(bean);
            }
        }
    }

    /**
     * Keeps exactly one bean checked by clearing all beans first. notifyDataSetChanged then
     * rebinds every row, which also refreshes the titles and the "修改" button.
     */
    private void updateChecked(PrivacyBeanDialog bean) {
        clearChecked();
        bean.setChecked(true);
        notifyDataSetChanged();
    }

    private void clearChecked() {
        for (PrivacyBeanDialog bean : dataList) {
            bean.setChecked(false);
        }
    }

    /**
     * The picker opens on today's date. If PrivacyDTO.checkTime rejects the picked date, a toast
     * is shown and the bean is left unchanged.
     */
    protected void showDatePickDlg(PrivacyBeanDialog bean) {

        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog =
                new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {

                    // Until the fields below overwrite it, this calendar keeps the current time of
                    // day. So checkTime sees the chosen date combined with the present clock time.
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, dayOfMonth);


                    if (!PrivacyDTO.checkTime(c)) {
                        CustomToastUtils.showCusCenterText("选择日期不能小于当前日期");

                        return;
                    }

                    //最后时间
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    c.set(Calendar.SECOND, 59);
                    c.set(Calendar.MILLISECOND, 0);

                    bean.setOperateTime(String.valueOf(c.getTimeInMillis()));
                    updateChecked(bean);
                    if (onTimeItemClickListener != null) {
                        onTimeItemClickListener.onItemClick(bean);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }

    /**
     * Turns a millisecond string into "有效期到M月D日" and adds the year only when it is later than the
     * current one. Empty input returns an empty string, and non-numeric input makes Long.valueOf
     * throw NumberFormatException.
     */
    public static String formatTime(String operateTime) {

        if (TextUtils.isEmpty(operateTime)) {
            return "";
        } else {
            Calendar eCalendar = Calendar.getInstance();
            eCalendar.setTimeInMillis(Long.valueOf(operateTime));

            int eYear = eCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so January is read as 0 and shown as 1.
            int eMonth = eCalendar.get(Calendar.MONTH) + 1;
            int eDay = eCalendar.get(Calendar.DAY_OF_MONTH);
            Calendar cCalendar = Calendar.getInstance();
            cCalendar.setTime(new Date());
            int cYear = cCalendar.get(Calendar.YEAR);
            StringBuilder sb = new StringBuilder();
            sb.append("有效期到");
            if (eYear > cYear) {
                //大于当前年，则显示年
                sb.append(eYear).append("年");
            }

            return sb.append(eMonth).append("月").append(eDay).append("日").toString();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Looks up each row's child views once when the row is inflated, so binding reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View privacy_checked_rl;
        public ImageView privacy_checked;
        public TextView privacy_checked_title;
        public TextView privacy_checked_title_hint;
        private View privacy_item_rl;
        private TextView privacy_setting;
        private View bottom_lin;

        public ViewHolder(View itemView) {
            super(itemView);

            privacy_item_rl = itemView.findViewById(R.id.privacy_item_rl);
            privacy_checked_rl = itemView.findViewById(R.id.privacy_checked_rl);
            privacy_checked = itemView.findViewById(R.id.privacy_checked);
            privacy_checked_title = itemView.findViewById(R.id.privacy_checked_title);
            privacy_checked_title_hint = itemView.findViewById(R.id.privacy_checked_title_hint);
            privacy_setting = itemView.findViewById(R.id.privacy_setting);
            bottom_lin = itemView.findViewById(R.id.bottom_lin);
        }
    }
}
