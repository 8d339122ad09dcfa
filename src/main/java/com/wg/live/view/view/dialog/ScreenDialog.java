/*
 * Builds a bottom-sheet filter panel with four single-choice grids (time period, recorded state,
 * distribution type and source) plus start and end date fields. init wires each grid to an adapter
 * over a list of LiveSelectionBean items, and keeps the chosen item in a matching selection field.
 * The source list is filled asynchronously from a network request. Time presets and the two date
 * pickers share startDate and endDate: picking a preset fills the dates, and picking a date drops
 * the preset highlight and then re-derives it from the new range. Confirm passes the current
 * choices to the SelectionListener set through showDialog, then dismisses.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.api.ApiService;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wguser.WgUser;
import com.wg.live.view.databinding.LiveDialogScreenBinding;
import com.wg.live.view.model.bean.LiveSelectionBean;
import com.wg.live.view.utils.TimeUtils;
import com.wg.live.view.view.adapter.SelectionItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDialog extends BaseDialog<LiveDialogScreenBinding,BaseViewModel> {

    /**
     * Labels of the time presets. The click handler in getTimeSelection switches on these strings,
     * so an item's name must match one of them exactly for its dates to be set.
     */
    public static final String THIS_WEEK="本周";
    public static final String TODAY="今天";
    public static final String LAST_MONTH="上月";
    public static final String THIS_MONTH="本月";
    public static final String THIS_YEAR="本年";
    public static final String LAST_YEAR="去年";

    /**
     * Current range as strings, empty when unset. These, not timeSelection, decide whether confirm
     * reports a time filter.
     */
    private String startDate="";
    private String endDate="";

    private SelectionListener selectionListener;

    private WgMultiAdapter<LiveSelectionBean> timeAdapter;
    private WgMultiAdapter<LiveSelectionBean> recordAdapter;
    private WgMultiAdapter<LiveSelectionBean> distributionAdapter;
    private WgMultiAdapter<LiveSelectionBean> fromAdapter;
    private List<LiveSelectionBean> timeList;
    private List<LiveSelectionBean> recordList;
    private List<LiveSelectionBean> formList;
    private List<LiveSelectionBean> distributionList;
    /**
     * Each selection field holds the item currently marked selected in its list, or null. The
     * clear methods find that item again with indexOf.
     */
    private LiveSelectionBean timeSelection;
    private LiveSelectionBean recordSelection;
    private LiveSelectionBean formSelection;
    private LiveSelectionBean distributionSelection;

    public ScreenDialog(Context context) {
        super(context);
    }




    @Override
    protected void init() {
        ImmersionBar.with(getActivity(), this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .transparentNavigationBar()
                .init();

        // With the navigation bar made transparent, this bottom spacer is given exactly its height
        // so the panel's controls are not drawn under it.
        int navigationHeight = CommonUtils.getNavigationBarHeight(getActivity());
        LinearLayout.LayoutParams rejectParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
        viewBinding.viewBottom.setLayoutParams(rejectParams);

        //时间
        timeList=new ArrayList<>();
        timeAdapter= WgAdapter.with(viewBinding.rvTime)
                .addProvider(SelectionItem.class)
                .viewModel(viewModel)
                .grid(3)
                .adapter(timeList);
        // Must run after the adapter is created, because getTimeSelection notifies timeAdapter and
        // installs its click listener.
        getTimeSelection();

        //录制
        recordList=new ArrayList<>();
        recordList.add(new LiveSelectionBean("未录制","0",false));
        recordList.add(new LiveSelectionBean("已录制","1",false));
        recordAdapter=WgAdapter.with(viewBinding.rvRecord)
                .addProvider(SelectionItem.class)
                .viewModel(viewModel)
                .grid(2)
                .adapter(recordList);
        // Single choice with deselect: only the tapped item can end up selected, and only if it
        // was not selected already. With item 0 selected, tapping 0 leaves none selected and
        // recordSelection null; tapping 1 selects only item 1.
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < recordList.size(); i++) {
                recordList.get(i).setSelected(i == position&&!recordList.get(i).isSelected());
            }
            recordSelection=recordList.get(position).isSelected()?recordList.get(position):null;
            recordAdapter.notifyDataSetChanged();
        });

        //帮卖分销
        distributionList=new ArrayList<>();
        distributionList.add(new LiveSelectionBean("非帮卖商品","2",false));
        distributionList.add(new LiveSelectionBean("帮卖商品","1",false));
        distributionAdapter=WgAdapter.with(viewBinding.rvDistribution)
                .addProvider(SelectionItem.class)
                .viewModel(viewModel)
                .grid(2)
                .adapter(distributionList);
        // Same toggle rule as the record grid.
        distributionAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < distributionList.size(); i++) {
                distributionList.get(i).setSelected(i == position&&!distributionList.get(i).isSelected());
            }
            distributionSelection=distributionList.get(position).isSelected()?distributionList.get(position):null;
            distributionAdapter.notifyDataSetChanged();
        });


        //来源
        formList=new ArrayList<>();
        fromAdapter= WgAdapter.with(viewBinding.rvFrom)
                .addProvider(SelectionItem.class)
                .viewModel(viewModel)
                .grid(3)
                .adapter(formList);
        // Starts the asynchronous load, so the grid shows empty until the response arrives.
        getFromSelection();
        // Same toggle rule; the listener reads formList at tap time, so it sees items the request
        // has added since.
        fromAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < formList.size(); i++) {
                formList.get(i).setSelected(i == position&&!formList.get(i).isSelected());
            }
            formSelection=formList.get(position).isSelected()?formList.get(position):null;
            fromAdapter.notifyDataSetChanged();
        });

        viewBinding.ivClose.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Tag 0 writes the picked date to startDate; any other value writes it to endDate.
        viewBinding.tvStartTime.setOnClickListener(view -> {
            showDatePickDlg(viewBinding.tvStartTime, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        viewBinding.tvEndTime.setOnClickListener(view -> {
            showDatePickDlg(viewBinding.tvEndTime, 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        viewBinding.tvClear.setOnClickListener(view -> {
            clearTime();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        viewBinding.tvReset.setOnClickListener(view -> {
            reset();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The time filter is built from the date strings rather than from the preset item, so a
        // manually picked range counts too. A bean is made when either date is set, and null is
        // passed when both are empty; the local variable shadows the field. Without a listener the
        // dialog still dismisses.
        viewBinding.tvConfirm.setOnClickListener(view -> {
            if(selectionListener!=null){
                LiveSelectionBean timeSelection=null;
                if(!TextUtils.isEmpty(startDate)||!TextUtils.isEmpty(endDate)){
                    timeSelection=new LiveSelectionBean(startDate,endDate);
                }
                selectionListener.onSelectionListener(timeSelection,recordSelection,formSelection,distributionSelection);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Configures but does not show the dialog; the caller shows it. Height is 73% of screen height
     * when top is 0, otherwise screen height minus top: on a 2000 px screen, top 0 gives 1460 and
     * top 500 gives 1500. Returns null for a null activity.
     */
    public static Dialog showDialog(Activity context,float top, final SelectionListener selectionListener){
        if(context==null){
            return null;
        }
        ScreenDialog screenDialog=new ScreenDialog(context);
        screenDialog.selectionListener =selectionListener;
        screenDialog.setGravity(Gravity.BOTTOM);
        screenDialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                top==0?(int)(CommonUtils.getScreenHeight(context)*0.73):(int)(CommonUtils.getScreenHeight(context)-top));
        screenDialog.setCanceledOnTouchOutside(true);
        return screenDialog;
    }

    /**
     * Same height rule as showDialog, applied to a dialog that already exists.
     */
    public void setTop(float top){
        setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                top==0?(int)(CommonUtils.getScreenHeight(getActivity())*0.73):(int)(CommonUtils.getScreenHeight(getActivity())-top));
    }

    /**
     * Fills the six presets in a fixed order. setTimeSelection maps a range back to an item by
     * this position (0 for today through 5 for last year), so the two must change together.
     */
    private void getTimeSelection() {
        timeList.clear();
        timeList.add(new LiveSelectionBean(TODAY,"",false));
        timeList.add(new LiveSelectionBean(THIS_WEEK,"",false));
        timeList.add(new LiveSelectionBean(THIS_MONTH,"",false));
        timeList.add(new LiveSelectionBean(LAST_MONTH,"",false));
        timeList.add(new LiveSelectionBean(THIS_YEAR,"",false));
        timeList.add(new LiveSelectionBean(LAST_YEAR,"",false));
        timeAdapter.notifyDataSetChanged();
        // Applies the same toggle rule as the other grids, then computes the preset's range from
        // today through TimeUtils.
        timeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < timeList.size(); i++) {
                timeList.get(i).setSelected(i == position&&!timeList.get(i).isSelected());
            }
            timeSelection=timeList.get(position).isSelected()?timeList.get(position):null;
            timeAdapter.notifyDataSetChanged();

            Date toDay= TimeUtils.getToDay();
            // The range is computed even when the tap deselects the item, because the else branch
            // below compares it with the displayed dates.
            switch (timeList.get(position).getFromName()) {
                case TODAY:
                    startDate = TimeUtils.getToDayDate(toDay);
                    endDate = TimeUtils.getToDayDate(toDay);
                    break;
                case THIS_WEEK:
                    startDate = TimeUtils.getFirstDayOfWeek(toDay);
                    endDate = TimeUtils.getToDayDate(toDay);
                    break;
                case THIS_MONTH:
                    startDate = TimeUtils.getFirstDayOfMonth(toDay);
                    endDate = TimeUtils.getToDayDate(toDay);
                    break;
                case THIS_YEAR:
                    startDate = TimeUtils.getFirstDayOfYear(toDay);
                    endDate = TimeUtils.getToDayDate(toDay);
                    break;
                case LAST_MONTH:
                    startDate = TimeUtils.getFirstDayOfLastMonth(toDay);
                    endDate = TimeUtils.getLastDayOfLastMonth(toDay);
                    break;
                case LAST_YEAR:
                    startDate = TimeUtils.getFirstDayOfLastYear(toDay);
                    endDate = TimeUtils.getLastDayOfLastYear(toDay);
                    break;
            }
            // Selecting shows the range. Deselecting clears the dates only when both fields still
            // show exactly this preset's range.
            if(timeList.get(position).isSelected()){
                viewBinding.tvStartTime.setText(startDate);
                viewBinding.tvEndTime.setText(endDate);
            }else{
                if(!TextUtils.isEmpty(viewBinding.tvStartTime.getText())&&viewBinding.tvStartTime.getText().equals(startDate)&&
                        !TextUtils.isEmpty(viewBinding.tvEndTime.getText())&&viewBinding.tvEndTime.getText().equals(endDate)){
                    startDate="";
                    endDate="";
                    viewBinding.tvStartTime.setText("");
                    viewBinding.tvEndTime.setText("");
                }
            }
        });
    }

    /**
     * Requests the source options with the current user's token. On success the list is cleared
     * and, if result contains froms, refilled from that JSON array and the grid refreshed. A
     * JSONException is printed and swallowed, and a failed request leaves the list unchanged.
     */
    public void getFromSelection(){
        HashMap<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi(ApiService.class)
                .getFromList(map), new HttpObserver<JSONObject>("/service/album/album_operation.jsp?act=get_froms") {

            @Override
            protected void onSuccess(JSONObject response) {

                try {
                    formList.clear();
                    JSONObject json = response.getJSONObject("result");
                    if(json.has("froms")){
                        ArrayList<LiveSelectionBean> froms= GsonUtils.jsonToArrayList(json.getString("froms"), LiveSelectionBean.class);
                        formList.addAll(froms);
                        fromAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    /**
     * Does nothing when no preset is selected; otherwise it unmarks the stored item and refreshes
     * the grid. It leaves startDate and endDate untouched, so a date pick can call it and keep its
     * own dates.
     */
    private void clearTimeSelection(){
        if(timeSelection!=null&&timeList!=null&&timeList.size()>0){
            timeList.get(timeList.indexOf(timeSelection)).setSelected(false);
            timeSelection=null;
            if(timeAdapter!=null){
                timeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears every group; clearTime also empties both date fields.
     */
    public void reset(){
        clearTime();
        clearFromSelection();
        clearRecordSelection();
        clearDistributionSelection();
    }

    /**
     * Drops the preset highlight and the range together, so confirm will report no time filter.
     */
    public void clearTime(){
        clearTimeSelection();
        startDate = "";
        endDate = "";
        viewBinding.tvStartTime.setText("");
        viewBinding.tvEndTime.setText("");
    }

    /**
     * Same pattern as clearTimeSelection, applied to the source grid.
     */
    public void clearFromSelection(){
        if(formSelection!=null&&formList!=null&&formList.size()>0){
            formList.get(formList.indexOf(formSelection)).setSelected(false);
            formSelection=null;
            if(fromAdapter!=null){
                fromAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Record grid counterpart; recordList does not change after init.
     */
    public void clearRecordSelection(){
        if(recordSelection!=null&&recordList!=null&&recordList.size()>0){
            recordList.get(recordList.indexOf(recordSelection)).setSelected(false);
            recordSelection=null;
            if(recordAdapter!=null){
                recordAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Distribution counterpart. Because it is private, only reset reaches it.
     */
    private void clearDistributionSelection(){
        if(distributionSelection!=null&&distributionList!=null&&distributionList.size()>0){
            distributionList.get(distributionList.indexOf(distributionSelection)).setSelected(false);
            distributionSelection=null;
            if(distributionAdapter!=null){
                distributionAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Opens a platform date picker set to today. The listener receives a zero-based month, so 1 is
     * added, and values below 10 get a leading zero: month index 2 becomes 03 and day 7 becomes
     * 07.
     */
    protected void showDatePickDlg(final TextView mTvTime, final int pickType) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                mContext,
                (view, year, monthOfYear, dayOfMonth) -> {
                    String month = String.valueOf(monthOfYear + 1);
                    if (monthOfYear + 1 < 10) {
                        month = "0" + month;
                    }
                    String day = String.valueOf(dayOfMonth);
                    if (dayOfMonth < 10) {
                        day = "0" + day;
                    }
                    // A manual date may break the preset's range, so the highlight is dropped
                    // first; setTimeSelection restores one only if the new range matches a preset.
                    clearTimeSelection();
                    mTvTime.setText(String.format("%s-%s-%s", year, month, day));
                    if (pickType == 0) {
                        startDate = year + "-" + month + "-" + day;
                    } else {
                        endDate = year + "-" + month + "-" + day;
                    }
                    setTimeSelection();
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }


    /**
     * Only matches ranges that end today and have a start date. The start is compared in this
     * order and the first equal preset wins, with its index taken from the order built in
     * getTimeSelection. If nothing matches, nothing is selected.
     */
    private void setTimeSelection(){
        Date toDay= TimeUtils.getToDay();
        int timeType=-1;
        if(!TextUtils.isEmpty(endDate)&&endDate.equals(TimeUtils.getToDayDate(toDay))&&!TextUtils.isEmpty(startDate)){
            if(TimeUtils.getToDayDate(toDay).equals(startDate)){
                timeType = 0;
            }else if (TimeUtils.getFirstDayOfWeek(toDay).equals(startDate)) {
                timeType = 1;
            } else if (TimeUtils.getFirstDayOfMonth(toDay).equals(startDate)) {
                timeType = 2;
            } else if (TimeUtils.getFirstDayOfLastMonth(toDay).equals(startDate)) {
                timeType = 3;
            } else if (TimeUtils.getFirstDayOfYear(toDay).equals(startDate)) {
                timeType = 4;
            } else if (TimeUtils.getFirstDayOfLastYear(toDay).equals(startDate)) {
                timeType = 5;
            }
            if(timeType>=0){
                timeList.get(timeType).setSelected(true);
                timeSelection=timeList.get(timeType);
                timeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each argument is null when its group has no choice.
     */
    public interface SelectionListener{
        void onSelectionListener(LiveSelectionBean timeSelection,LiveSelectionBean recordSelection,LiveSelectionBean formSelection,LiveSelectionBean distributionSelection);
    }
}
