/*
 * Shows privacy options as single-choice rows and turns taps into selection changes, date picks
 * and listener callbacks. The choice is stored on the items through their checked flag: selecting
 * one clears all the others and rebinds the whole list. Rows with viewType 1 are compact, and
 * those with timeType 3 get their scheduled date from a DatePickerDialog and store it as
 * year-month-day text. All other rows are taller and show a hint and a setting button whose text
 * depends on operateType and on whether a time is stored. Both listeners are optional.
 */
package com.draterex.dragon.dialog.privacy;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.elronor.wgwidget.CustomToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrivacyContentAdapter extends RecyclerView.Adapter<PrivacyContentAdapter.ViewHolder> {
    private List<PrivacyBeanDialog> dataList;
    private Context context;
    private OnItemSettingClickListener onItemSettingClickListener;
    private OnTimeItemClickListener onTimeItemClickListener;

    public void setDataList(List<PrivacyBeanDialog> dataList) {
        this.dataList = dataList;
    }

    public PrivacyContentAdapter(Context context, List<PrivacyBeanDialog> dataList) {
        this.context = context;
        this.dataList = dataList;

    }


    public void setOnItemSettingClick(OnItemSettingClickListener onItemSettingClickListener) {
        this.onItemSettingClickListener = onItemSettingClickListener;
    }

    public void setOnTimeItemClickListener(OnTimeItemClickListener onTimeItemClickListener) {
        this.onTimeItemClickListener = onTimeItemClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params on the XML root are not applied; the row
        // height is set on privacy_item_rl during binding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrivacyBeanDialog bean = dataList.get(position);
        // A timed row that already has a time replaces this title below.
        holder.privacy_checked_title.setText(bean.getTitle());
        if (bean.isChecked()) {
            holder.privacy_checked.setImageResource(R.drawable.icon_privacy_select_checked);
        } else {
            holder.privacy_checked.setImageResource(R.drawable.icon_privacy_select_unchecked);
        }
        // A new params object is made on each binding, so a recycled holder never keeps the other
        // row type's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bean.getViewType() == 1) {
            layoutParams.height = DeviceManager.dip2px(context, 56f);
            holder.privacy_item_rl.setLayoutParams(layoutParams);
            holder.privacy_checked_title_hint.setVisibility(View.GONE);
            // Only a timed row with a stored time shows the setting button, and its title becomes
            // formatTime's text for that time.
            if (bean.getTimeType() == 3 && !TextUtils.isEmpty(bean.getOperateTime())) {
                holder.privacy_setting.setVisibility(View.VISIBLE);
                holder.privacy_setting.setText("修改");
                holder.privacy_checked_title.setText(formatTime(bean.getOperateType(), bean.getOperateTime()));
            } else {
                holder.privacy_setting.setVisibility(View.GONE);
            }
        } else {
            layoutParams.height = DeviceManager.dip2px(context, 74f);
            holder.privacy_item_rl.setLayoutParams(layoutParams);
            holder.privacy_checked_title_hint.setText(bean.getTitleHint());
            holder.privacy_checked_title_hint.setVisibility(View.VISIBLE);
            holder.privacy_setting.setVisibility(View.VISIBLE);
            updateTitle(bean, holder);
        }

        holder.privacy_checked_rl.setOnClickListener((v) -> {
            clickChecked(bean, holder);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.privacy_setting.setOnClickListener((v) -> {
            clickSetting(bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only the last row hides bottom_lin; setting it in both branches resets recycled holders.
        if (position == dataList.size() - 1) {
            holder.bottom_lin.setVisibility(View.GONE);
        } else {
            holder.bottom_lin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A viewType 0 row is simply selected. A timed row (viewType 1, timeType 3) that has a stored
     * time only notifies onTimeItemClickListener and leaves the selection as it is. One without a
     * time opens the date picker through a post on the row view and is selected only once a date
     * is accepted. Any other row is selected and then reported.
     */
    private void clickChecked(PrivacyBeanDialog bean, ViewHolder holder) {
        if (bean.getViewType() == 0) {
            updateChecked(bean);
        } else {
            if (bean.getViewType() == 1 && bean.getTimeType() == 3) {
                if (!TextUtils.isEmpty(bean.getOperateTime())) {
                    if (onTimeItemClickListener != null) {
                        onTimeItemClickListener.onItemClick(bean);
                    }
                } else {
                    holder.privacy_item_rl.post(() -> showDatePickDlg(bean));
                }
            } else {
                updateChecked(bean);
                if (onTimeItemClickListener != null) {
                    onTimeItemClickListener.onItemClick(bean);
                }
            }

        }
    }

    /**
     * After this call exactly one item is checked; notifyDataSetChanged then redraws every row's
     * icon.
     */
    private void updateChecked(PrivacyBeanDialog bean) {
        clearChecked();
        bean.setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * 清除选中
     */
    private void clearChecked() {
        for (PrivacyBeanDialog bean : dataList) {
            bean.setChecked(false);
        }
    }

    /**
     * viewType 0 sends the tap to onItemSettingClickListener; every other view type opens the date
     * picker.
     */
    private void clickSetting(PrivacyBeanDialog bean) {
        if (bean.getViewType() == 0) {
            if (onItemSettingClickListener != null) {
                onItemSettingClickListener.onItemClick(bean);
            }
            return;
        }
        showDatePickDlg(bean);
    }

    protected void showDatePickDlg(PrivacyBeanDialog bean) {

        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                (view, year, month, dayOfMonth) -> {
                    // Built from getInstance, so the fields other than year, month and day keep
                    // the current time when PrivacyDTO.checkTime receives it.
                    Calendar selectCalendar = Calendar.getInstance();
                    selectCalendar.set(Calendar.YEAR, year);
                    selectCalendar.set(Calendar.MONTH, month);
                    selectCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // If checkTime rejects the pick, a toast is shown and the bean, the selection
                    // and the listeners are left untouched.
                    if (!PrivacyDTO.checkTime(selectCalendar)) {
                        CustomToastUtils.showCusCenterText("选择日期不能小于当前日期");
                        return;
                    }

                    // DatePickerDialog months are zero-based, so one is added, and month and day
                    // are padded to two digits. Example: month 8 and day 4 give "09" and "04".
                    String monthStr = String.valueOf(month + 1);
                    String dayOfMonthStr = String.valueOf(dayOfMonth);
                    if (month + 1 < 10) {
                        monthStr = "0" + monthStr;
                    }
                    if (dayOfMonth < 10) {
                        dayOfMonthStr = "0" + dayOfMonthStr;
                    }
                    String displayTime = year + "-" + monthStr + "-" + dayOfMonthStr;
                    // The time is set before selecting and reporting, so both the rebind and the
                    // listener see it.
                    bean.setOperateTime(displayTime);
                    updateChecked(bean);
                    if (onTimeItemClickListener != null) {
                        onTimeItemClickListener.onItemClick(bean);
                    }


                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    /**
     * Empty input gives "", and input with fewer than three dash-separated parts comes back
     * unchanged; the first part must parse as an integer. The year is shown only when it is later
     * than the current year, and operateType 2 picks one suffix while any other value picks the
     * other. Example: the current year with "-09-04" gives 9月4日 plus the suffix.
     */
    public static String formatTime(int operateType, String displayTime) {
        if (TextUtils.isEmpty(displayTime)) {
            return "";
        }
        String[] split = displayTime.split("-");
        if (split.length < 3) {
            return displayTime;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        int year = calendar.get(Calendar.YEAR);
        int year2 = Integer.parseInt(split[0]);
        if (year2 > year) {
            stringBuilder.append(year2).append("年");
        }
        String month = split[1];
        // Only a leading zero is removed: "09" becomes "9", and "10" is left as it is.
        if (month.startsWith("0")) {
            month = month.replaceFirst("0", "");
        }
        String day = split[2];
        if (day.startsWith("0")) {
            day = day.replaceFirst("0", "");
        }
        stringBuilder.append(month).append("月").append(day).append("日");
        if (operateType == 2) {
            stringBuilder.append("后公开");
        } else {
            stringBuilder.append("后下架");
        }
        return stringBuilder.toString();
    }

    /**
     * For operateType 2 or 1 with no stored time, the hint is hidden and both texts get a prompt.
     * With a stored time, the hint shows formatTime's text and the button gets a short label. Any
     * other operateType leaves both texts unchanged.
     */
    private void updateTitle(PrivacyBeanDialog bean, ViewHolder holder) {
        if (bean.getOperateType() == 2) {
            if (TextUtils.isEmpty(bean.getOperateTime())) {
                holder.privacy_checked_title_hint.setVisibility(View.GONE);
                holder.privacy_checked_title_hint.setText("可设置定时公开");
                holder.privacy_setting.setText("可设置定时公开");
            } else {
                holder.privacy_checked_title_hint.setVisibility(View.VISIBLE);
                holder.privacy_checked_title_hint.setText(formatTime(2, bean.getOperateTime()));
                holder.privacy_setting.setText("设置");
            }
        } else if (bean.getOperateType() == 1) {
            if (TextUtils.isEmpty(bean.getOperateTime())) {
                holder.privacy_checked_title_hint.setVisibility(View.GONE);
                holder.privacy_checked_title_hint.setText("可设置定时下架");
                holder.privacy_setting.setText("可设置定时下架");
            } else {
                holder.privacy_checked_title_hint.setVisibility(View.VISIBLE);
                holder.privacy_checked_title_hint.setText(formatTime(1, bean.getOperateTime()));
                holder.privacy_setting.setText("设置");
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View privacy_checked_rl;
        public ImageView privacy_checked;
        public TextView privacy_checked_title;
        public TextView privacy_checked_title_hint;
        private TextView privacy_setting;
        private View bottom_lin;
        private View privacy_item_rl;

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
