/*
 * Bottom dialog where the user picks public or private visibility plus an optional scheduled time,
 * with two screens sharing one RecyclerView. show builds dataList with a public row at index 0 and
 * a private row at index 1, and each row holds its own list of time options. Tapping a row's
 * setting swaps the adapter to that row's time list. Picking a time returns to the main list with
 * that row checked and its time filled in. The select button passes the checked row to the
 * registered listener and stores custom dates in preferences, which initTimeList reads back
 * through getSaveData on the next show.
 */
package com.draterex.dragon.dialog.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.dialog.BaseDialog;
import com.draterex.dragon.userProvider.PrivacyBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrivacyDialog extends BaseDialog {

    private RecyclerView content_recycler;
    private PrivacyContentAdapter privacyContentAdapter;
    private View privacy_title_rl_select;
    private View privacy_cancel_tv;
    private View privacy_select_btn;
    private View privacy_title_rl_time;
    private View privacy_time_back;
    private TextView privacy_time_title;
    private LinearLayout ll_info;

    /**
     * Preference keys for the last custom date chosen for private (PR) and public (PB) visibility;
     * written by the select button, read and cleared by getSaveData.
     */
    public static final String KEY_PRIVACY_SEE_TYPE_PB = "KEY_PRIVACY_SEE_TYPE_PB";
    public static final String KEY_PRIVACY_SEE_TYPE_PR = "KEY_PRIVACY_SEE_TYPE_PR";

    private int viewType = 0;

    /**
     * Top-level rows in a fixed order after initData; onItemClick picks rows by index 0 and 1.
     */
    private List<PrivacyBeanDialog> dataList = new ArrayList<>();
    /**
     * While null, the select button only tracks the click and the dialog stays open.
     */
    private OnTimeItemClickListener onTimeItemClickListener;

    public PrivacyDialog(Context context) {
        super(context);
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(Context context, int themeResId, boolean cancelable, boolean debug) {
        super(context, themeResId, cancelable, debug);
    }

    public void setOnTimeItemClickListener(OnTimeItemClickListener onTimeItemClickListener) {
        this.onTimeItemClickListener = onTimeItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_layout;
    }

    /**
     * Binds views, starts on the main screen and wires the adapter; show uses
     * privacyContentAdapter, so this must run first.
     */
    @Override
    public void initView() {
        setStyle(R.style.bottom_animation_2);
        privacy_title_rl_select = findViewById(R.id.privacy_title_rl_select);
        privacy_cancel_tv = findViewById(R.id.privacy_cancel_tv);
        privacy_select_btn = findViewById(R.id.privacy_select_btn);
        privacy_title_rl_time = findViewById(R.id.privacy_title_rl_time);
        privacy_time_back = findViewById(R.id.privacy_time_back);
        privacy_time_title = findViewById(R.id.privacy_time_title);
        content_recycler = findViewById(R.id.content_recycler);
        ll_info = findViewById(R.id.ll_info);

        privacy_title_rl_select.setVisibility(View.VISIBLE);
        ll_info.setVisibility(View.VISIBLE);
        privacy_title_rl_time.setVisibility(View.GONE);
        final PrivacyDialog privacyDialog = this;

        privacyContentAdapter = new PrivacyContentAdapter(mContext, dataList);
        // A row's setting tap drills into that row's time list; a time tap comes back through
        // onItemClick.
        privacyContentAdapter.setOnItemSettingClick(bean -> privacyDialog.onItemClickExecute(bean));
        privacyContentAdapter.setOnTimeItemClickListener(new OnTimeItemClickListener() {
            @Override
            public void onItemClick(PrivacyBean bean) {
                privacyDialog.onItemClick(bean);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        content_recycler.setLayoutManager(layoutManager);
        content_recycler.setAdapter(privacyContentAdapter);

        // Fixed 400 dp height anchored at the bottom; touches outside do not close it.
        setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(mContext, 400.0F));
        setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);

        privacy_select_btn.setOnClickListener(view -> {
            if(onTimeItemClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Dismisses before reading the selection; the loop takes the first checked top-level
            // row, and if none is checked the listener gets a bean with default fields.
            dismiss();
            try {
                PrivacyBean privacyBean = new PrivacyBean();
                for(PrivacyBeanDialog privacyBeanDialog : dataList) {
                    if(privacyBeanDialog.isChecked()) {
                        privacyBean.setOperateTime(privacyBeanDialog.getOperateTime());
                        privacyBean.setOperateType(privacyBeanDialog.getOperateType());
                        privacyBean.setTimeType(privacyBeanDialog.getTimeType());
                        break;
                    }
                }
                onTimeItemClickListener.onItemClick(privacyBean);

                // Only custom dates (timeType 3) are stored, under the private key when
                // operateType is 2 and the public key otherwise, so initTimeList can offer them
                // again.
                if(privacyBean.getTimeType() == 3) {
                    PrefsUtils.savePrefString(mContext,
                            privacyBean.getOperateType()==2?KEY_PRIVACY_SEE_TYPE_PR:KEY_PRIVACY_SEE_TYPE_PB,
                            JSON.toJSONString(privacyBean));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        privacy_time_back.setOnClickListener(view -> {
            // Returns to the main screen with the existing dataList, so checked states from
            // earlier picks are kept.
            updateTitle(0, -1);
            privacyContentAdapter.setDataList(dataList);
            privacyContentAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        privacy_cancel_tv.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Applies a picked time option to the matching top-level row: operateType 2 selects the
     * private row at index 1, any other value the public row at index 0. All top-level rows are
     * unchecked first so exactly one ends up checked. The bean must be a PrivacyBeanDialog for the
     * cast below; any exception, such as a failed cast or a too-short dataList, is printed and the
     * rest of the update is skipped.
     */
    public void onItemClick(PrivacyBean privacyBean) {
        try {
            PrivacyBeanDialogType privacyBeanDialogType;
            if(privacyBean.getOperateType() == 2) {
                privacyBeanDialogType = (PrivacyBeanDialogType) dataList.get(1);
            } else {
                privacyBeanDialogType = (PrivacyBeanDialogType) dataList.get(0);
            }

            for(PrivacyBeanDialog privacyBeanDialog: dataList) {
                privacyBeanDialog.setChecked(false);
            }
            privacyBeanDialogType.setTimeType(privacyBean.getTimeType());
            privacyBeanDialogType.setChecked(true);
            updateTime(privacyBeanDialogType, (PrivacyBeanDialog) privacyBean);

            updateTitle(0, privacyBean.getOperateType());
            // The hint uses the clicked bean's operateTime, not the value updateTime just set on
            // the row.
            privacyBeanDialogType.setTitleHint(getHintTitle(privacyBeanDialogType.getOperateType(), privacyBean.getOperateTime()));
            privacyContentAdapter.setDataList(dataList);
            privacyContentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps timeType to the row's time: 1 and 2 compute a date 7 or 30 days ahead, 3 copies the
     * chosen custom date, and any other value, including 0, clears it.
     */
    private void updateTime(PrivacyBeanDialogType privacyBeanDialogType, PrivacyBeanDialog privacyBeanDialog) {
        if(privacyBeanDialog.getTimeType() == 1) {
            privacyBeanDialogType.setOperateTime(getTime(7));
        } else if(privacyBeanDialog.getTimeType() == 2) {
            privacyBeanDialogType.setOperateTime(getTime(30));
        } else if(privacyBeanDialog.getTimeType() == 3) {
            privacyBeanDialogType.setOperateTime(privacyBeanDialog.getOperateTime());
        } else {
            privacyBeanDialogType.setOperateTime(null);
        }
    }

    /**
     * Counts today as day one, so it adds date-1 days: getTime(7) on the 1st of a month gives the
     * 7th. The result is year-MM-dd with month and day zero-padded, so month 3 becomes 03.
     */
    private String getTime(int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, date-1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + (month < 10 ? "0"+month : ""+month) +
                "-" + (day < 10 ? "0"+day : ""+day);
    }

    public static String formatTime(int operateType, String target) {
        return PrivacyContentAdapter.formatTime(operateType, target);
    }

    /**
     * operateType 2: 私 1:公开
     */
    private void onItemClickExecute(PrivacyBeanDialog privacyBean) {
        // Only top-level rows drill down. The header switches to the time screen and the adapter
        // shows that row's own time list.
        if(privacyBean instanceof PrivacyBeanDialogType) {
            updateTitle(1, privacyBean.getOperateType());
            PrivacyBeanDialogType privacyBeanDialogType = (PrivacyBeanDialogType) privacyBean;
            privacyContentAdapter.setDataList(privacyBeanDialogType.getTimeList());
            privacyContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds both top-level rows. The row not matching operateType gets timeType 0 and an empty
     * time, so its list preselects the no-setting option. The matching row carries the passed
     * timeType and time and is checked. E.g. operateType 2 with timeType 1 checks the private row
     * with 7 days preselected, while the public list preselects no-setting. Both rows get the same
     * hint, built from the passed operateType and time.
     */
    private void initData(int operateType, int timeType, String operateTime) {
        dataList.clear();

        PrivacyBeanDialogType privacyBeanDialogPublic = new PrivacyBeanDialogType();
        privacyBeanDialogPublic.setViewType(0);
        privacyBeanDialogPublic.setTimeList(initTimeList(1, operateType==2? 0 : timeType, operateType==2? "" : operateTime));
        privacyBeanDialogPublic.setOperateType(1);
        privacyBeanDialogPublic.setTitle("公开：所有粉丝可见");
        privacyBeanDialogPublic.setTitleHint(getHintTitle(operateType, operateTime));
        dataList.add(privacyBeanDialogPublic);

        PrivacyBeanDialogType privacyBeanDialogPrivate = new PrivacyBeanDialogType();
        privacyBeanDialogPrivate.setViewType(0);
        privacyBeanDialogPrivate.setTimeList(initTimeList(2, operateType==2? timeType : 0, operateType==2? operateTime : ""));
        privacyBeanDialogPrivate.setOperateType(2);
        privacyBeanDialogPrivate.setTitle("私密：仅自己可见");
        privacyBeanDialogPrivate.setTitleHint(getHintTitle(operateType, operateTime));
        dataList.add(privacyBeanDialogPrivate);

        if(operateType == 2) {
            privacyBeanDialogPrivate.setChecked(true);
            privacyBeanDialogPrivate.setOperateTime(operateTime);
            privacyBeanDialogPrivate.setTimeType(timeType);
        } else {
            privacyBeanDialogPublic.setChecked(true);
            privacyBeanDialogPublic.setOperateTime(operateTime);
            privacyBeanDialogPublic.setTimeType(timeType);
        }
    }

    /**
     * The text depends only on whether operateType is 2 and whether operateTime is empty; a
     * non-empty time is placed before the suffix.
     */
    private String getHintTitle(int operateType, String operateTime) {
        if(operateType == 2) {
            if(TextUtils.isEmpty(operateTime)) {
                return "可设置定时公开";
            } else {
                return operateTime + "公开";
            }
        } else {
            if(TextUtils.isEmpty(operateTime)) {
                return "可设置定时下架";
            } else {
                return operateTime + "下架";
            }
        }
    }

    /**
     * Builds four options in display order: timeType 1, 2, 3 (custom) and 0 (none), all with
     * viewType 1 and the given operateType. Only the option matching timeType is checked, with the
     * custom-row rule below taking precedence.
     */
    private List<PrivacyBeanDialog> initTimeList(int operateType, int timeType, String operateTime) {
        List<PrivacyBeanDialog> timeList = new ArrayList<>();

        PrivacyBeanDialog privacyBeanDialog1 = new PrivacyBeanDialogType();
        privacyBeanDialog1.setTimeType(1);
        privacyBeanDialog1.setViewType(1);
        privacyBeanDialog1.setOperateType(operateType);
        privacyBeanDialog1.setTitle("7 天后");
        if(timeType == 1) {
            privacyBeanDialog1.setChecked(true);
        }
        timeList.add(privacyBeanDialog1);

        PrivacyBeanDialog privacyBeanDialog2 = new PrivacyBeanDialogType();
        privacyBeanDialog2.setTimeType(2);
        privacyBeanDialog2.setViewType(1);
        privacyBeanDialog2.setOperateType(operateType);
        privacyBeanDialog2.setTitle("30 天后");
        if(timeType == 2) {
            privacyBeanDialog2.setChecked(true);
        }
        timeList.add(privacyBeanDialog2);

        PrivacyBeanDialog privacyBeanDialog3 = new PrivacyBeanDialogType();
        privacyBeanDialog3.setTimeType(3);
        privacyBeanDialog3.setViewType(1);
        privacyBeanDialog3.setOperateType(operateType);
        PrivacyBean privacyBean = getSaveData(operateType);
        // A passed time with timeType 0 or 3 counts as a custom date: the custom row shows and
        // checks it, and timeType is reassigned to 3 so the none row stays unchecked. E.g.
        // timeType 0 with a non-empty time checks only the custom row.
        if(!TextUtils.isEmpty(operateTime) && (timeType == 0 || timeType ==3)) {
            privacyBeanDialog3.setTitle(operateTime);
            privacyBeanDialog3.setOperateTime(operateTime);
            privacyBeanDialog3.setChecked(true);
            timeType = 3;
        } else if(privacyBean != null && !TextUtils.isEmpty(privacyBean.getOperateTime())) {
            if(privacyBean.getTimeType() == 3) {
                privacyBeanDialog3.setTitle(privacyBean.getOperateTime());
                privacyBeanDialog3.setOperateTime(privacyBean.getOperateTime());
            } else {
                privacyBeanDialog3.setTitle("自定义日期");
            }
        } else {
            privacyBeanDialog3.setTitle("自定义日期");
        }
        timeList.add(privacyBeanDialog3);

        PrivacyBeanDialog privacyBeanDialogNoSetting = new PrivacyBeanDialogType();
        privacyBeanDialogNoSetting.setTimeType(0);
        privacyBeanDialogNoSetting.setViewType(1);
        privacyBeanDialogNoSetting.setOperateType(operateType);
        privacyBeanDialogNoSetting.setTitle("无需设置");
        if(timeType == 0) {
            privacyBeanDialogNoSetting.setChecked(true);
        }
        timeList.add(privacyBeanDialogNoSetting);

        return timeList;
    }

    /**
     * Reads the last custom date saved for this visibility. Returns null when nothing is stored,
     * when parsing yields null, or when the date has fewer than three dash-separated parts. A
     * NumberFormatException from a non-numeric part is printed and also gives null.
     */
    private PrivacyBean getSaveData(int operateType) {
        try {
            String privacy_save_key = operateType == 2? KEY_PRIVACY_SEE_TYPE_PR : KEY_PRIVACY_SEE_TYPE_PB;
            String privacy_save_data = PrefsUtils.loadPrefString(mContext, privacy_save_key, "");
            if(TextUtils.isEmpty(privacy_save_data)) {
                return null;
            }
            PrivacyBean privacyBean = JSON.parseObject(privacy_save_data, PrivacyBean.class);
            if(privacyBean == null) {
                return null;
            }
            if(privacyBean.getTimeType() == 3) {
                if(!TextUtils.isEmpty(privacyBean.getOperateTime())) {
                    String[] operateTime = privacyBean.getOperateTime().split("-");
                    if(operateTime == null || operateTime.length < 3) {
                        return null;
                    }
                    //设置起始日期
                    Calendar calendarNow = Calendar.getInstance();
                    calendarNow.setTime(new Date());

                    //设置结束日期
                    Calendar calendarEnd = Calendar.getInstance();
                    // The end calendar keeps the current time of day and is created after
                    // calendarNow, so a saved date equal to today is not treated as passed; only
                    // earlier dates are.
                    calendarEnd.set(Calendar.YEAR, Integer.parseInt(operateTime[0]));
                    calendarEnd.set(Calendar.MONTH, Integer.parseInt(operateTime[1]) - 1);
                    calendarEnd.set(Calendar.DATE, Integer.parseInt(operateTime[2]));
                    if((calendarNow.getTimeInMillis() - calendarEnd.getTimeInMillis()) > 0) {
                        // An expired date is cleared so later calls return null at the empty
                        // check.
                        PrefsUtils.savePrefString(mContext, privacy_save_key, "");
                        return null;
                    }
                }

            }

            return privacyBean;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param taskType 2:私密 其他:公开
     * @param automaticPublicTime 定时时间类型 1:7天后 2:30天后 3:自定义日期 0:无需设置
     * @param operateTime 定时时间
     */
    public void show(int taskType, int automaticPublicTime, String operateTime) {
        // Sets the header, then the rows, then the adapter, all before the dialog appears; the
        // views and adapter come from initView.
        updateTitle(0, taskType);

        initData(taskType, automaticPublicTime, operateTime);

        privacyContentAdapter.setDataList(dataList);
        privacyContentAdapter.notifyDataSetChanged();

        super.show();
    }

    /**
     * viewType 1 shows the time-picking header with a title chosen by operateType; any other value
     * restores the main header and info area and ignores operateType.
     */
    public void updateTitle(int viewType, int operateType) {
        if(viewType == 1) {
            privacy_title_rl_select.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);
            privacy_title_rl_time.setVisibility(View.VISIBLE);

            if(operateType == 2) {
                privacy_time_title.setText("设置自动公开时间");
            } else {
                privacy_time_title.setText("设置自动下架时间");
            }
        } else {
            privacy_title_rl_time.setVisibility(View.GONE);
            privacy_title_rl_select.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
