/*
 * Builds the bottom sheet where the user picks which WeChat slots batch sharing uses and which
 * share mode it prefers. The slot count depends on the device ROM. Each row's check icon reflects
 * whether the slot's key is in the BatchShareManager index map; item clicks toggle that map and
 * then store it under SELECT_WX_CACHE. A select bar opens a two-item drop-down whose choice is
 * stored as the MULTI_GOODS_SHARE_ONE_WX boolean. Taps on text rows launch a mini program using
 * the id and path held by BatchShareRequest, whose guide request starts after the sheet is shown.
 */
package com.elronor.share.batch.view;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.shadow.Shadow;
import com.elronor.share.R;
import com.elronor.share.batch.log.ShareLog;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.share.batch.logic.BatchShareManager;
import com.elronor.share.batch.repo.BatchShareRequest;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.WgBottomDialog;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SelectWxUtils {

    /**
     * Uses the bottom-dialog theme with a wrap-content height.
     */
    public static void showSelectWxDialog() {
        showSelectWxDialog(R.style.BottomDialog, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showSelectWxDialog(int theme, int height) {
        SaStatisticUpload.shareClick("批量分享面板", "选择微信");
        List<Boolean> checkedList = new ArrayList<>();
        int maxWx;
        // Slot count per ROM is 6 for Motorola, 5 for Lenovo and 2 for all others; checkedList
        // gets exactly this many entries, and the rows added below read it by fixed index.
        if (RomProvider.isMotorola()) {
            maxWx = 6;
        } else if (RomProvider.isLenovo()) {
            maxWx = 5;
        } else {
            maxWx = 2;
        }
        for (int i = 0; i < maxWx; i++) {
            // A slot counts as checked when the index map holds a value for key i, e.g. a map
            // {0=0} on other ROMs gives [true, false].
            checkedList.add(BatchShareManager.getInstance().getWxIndexList().get(i) != null);
        }
        Boolean share = (Boolean) WgStorage.get("MULTI_GOODS_SHARE_ONE_WX");
        String selectedStr;
        // A missing setting counts as true, which matches the first drop-down option being
        // preselected in showSelectShareWxModel.
        if (share == null || share) {
            selectedStr = "优先多个图文发一个微信";
        } else {
            selectedStr = "优先一个图文发多个微信";
        }
        ShareLog.batchLog("SelectWxUtils 选择分享模式 弹起弹窗", selectedStr);
        WgBottomDialog.Builder builder = new WgBottomDialog.Builder(BaseActivity.topActivity()).
                setTitle("选择微信", true, true)
                .showSelectBar(true)
                .setSelectBarTitle("分享方式")
                .showBottomSpace(true)
                .setSelectBarText(selectedStr)
                .showCancelBtn(false);
        builder.setSelectBarClickListener(v -> {
            showSelectShareWxModel(v, builder);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Each row reads checkedList at a fixed index, so the row count must stay within the slot
        // counts chosen above.
        if (RomProvider.isLenovo()) {
            builder.addSelectedItem("微信1", getCheckDrawable(checkedList.get(0)), false)
                    .addSelectedItem("微信2", getCheckDrawable(checkedList.get(1)), false)
                    .addSelectedItem("微信3", getCheckDrawable(checkedList.get(2)), false)
                    .addSelectedItem("微信4", getCheckDrawable(checkedList.get(3)), false)
                    .addSelectedItem("微信5", getCheckDrawable(checkedList.get(4)), false);
        } else if (RomProvider.isMotorola()) {
            builder.addSelectedItem("微信1", getCheckDrawable(checkedList.get(0)), false)
                    .addSelectedItem("微信2", getCheckDrawable(checkedList.get(1)), false)
                    .addSelectedItem("微信3", getCheckDrawable(checkedList.get(2)), false)
                    .addSelectedItem("微信4", getCheckDrawable(checkedList.get(3)), false)
                    .addSelectedItem("微信5", getCheckDrawable(checkedList.get(4)), false)
                    .addSelectedItem("微信6", getCheckDrawable(checkedList.get(5)), false);
        } else {
            builder.addSelectedItem("微信1", getCheckDrawable(checkedList.get(0)), false)
                    .addSelectedItem("微信2", getCheckDrawable(checkedList.get(1)), false);
        }

        // Position is the row index and also serves as the slot key in the index map.
        builder.addItemOnClickListener((view, position) -> {
            // A TextView item is treated as the guide entry: it never toggles a slot or writes the
            // cache.
            if (view instanceof TextView) {
                handleFiveWxShareGuide();
                return;
            }
            selectWx(view, position);
            // The whole map is written after every toggle, including a refused one, so the cache
            // mirrors the manager state.
            WgStorage.put("SELECT_WX_CACHE", BatchShareManager.getInstance().getWxIndexList());
        }, false)
                .setThemeResId(theme)
                .setHeight(height)
                .create()
                .show();
        // Started after the sheet is shown; handleFiveWxShareGuide reads miniAppId and miniAppPath
        // from this same singleton later, on click.
        BatchShareRequest.getInstance().getFiveWxShareGuide();
    }

    private static TextView crateShareGuideView() {
        TextView textView = new TextView(BaseActivity.topActivity());
        textView.setText("如何同时用 5 个微信分享");
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(BaseActivity.topActivity(),R.color._6E7382));
        textView.setBackgroundResource(R.drawable.bg_f8f9fa_rect_16_r);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        int bp = BatchShareDialog.dp2px(BaseActivity.topActivity(), 1);
        textView.setPadding(16 * bp, 8 * bp, 16 * bp, 8 * bp);
        textView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    textView.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    textView.setAlpha(1f);
                    break;
            }
            return false;
        });
        return textView;
    }

    private static void handleFiveWxShareGuide() {
        String agId = BatchShareRequest.getInstance().miniAppId;
        String path = BatchShareRequest.getInstance().miniAppPath;
        // Does nothing unless both the id and the path are non-null and non-empty.
        if (agId != null && path != null && !agId.isEmpty() && !path.isEmpty()) {
            Shadow.getService(ICommonService.class).startMiniApp(BaseActivity.topActivity(), agId, path);
        }
    }

    /**
     * Toggles one slot and its icon together. An absent key is added as position→position. A
     * present key is removed only when more than one slot is selected; otherwise a toast asks for
     * at least one. Through this path the map therefore never drops below one entry.
     */
    private static void selectWx(View view, int position) {
        ImageView imageView = view.findViewById(com.elronor.wgcommon.R.id.iv_item_icon);
        if (BatchShareManager.getInstance().getWxIndexList().get(position) == null) {
            imageView.setImageResource(R.drawable.ic_batch_share_checked);
            BatchShareManager.getInstance().getWxIndexList().put(position, position);
        } else {
            if (BatchShareManager.getInstance().getWxIndexList().size() > 1) {
                imageView.setImageResource(R.drawable.ic_batch_share_check);
                BatchShareManager.getInstance().getWxIndexList().remove(Integer.valueOf(position));
            } else {
                Toast.makeText(BaseActivity.topActivity(), "至少选择一个微信", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a two-item drop-down in which position 0 maps to true and position 1 to false in
     * MULTI_GOODS_SHARE_ONE_WX.
     */
    private static void showSelectShareWxModel(View view, WgBottomDialog.Builder builder) {
        Boolean share = (Boolean) WgStorage.get("MULTI_GOODS_SHARE_ONE_WX");
        List<ItemMenuBean> modeMenus = new ArrayList<>();
        ItemMenuBean item = new ItemMenuBean("优先多个图文发一个微信", null, 1);
        // With no stored value the first option is selected and the second is not; otherwise the
        // two flags mirror the stored boolean.
        if (share == null) {
            item.setSelected(true);
        } else {
            item.setSelected(share);
        }
        ItemMenuBean item1 = new ItemMenuBean("优先一个图文发多个微信", null, 2);
        if (share == null) {
            item1.setSelected(false);
        } else {
            item1.setSelected(!share);
        }
        modeMenus.add(item);
        modeMenus.add(item1);
        TabMenuView selectWxMenu = TabMenuView.create(BaseActivity.topActivity());
        selectWxMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectWxMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        MenuItem selectWxItem = new MenuItem();
        selectWxItem.setClickListener((binding, cview, bean, position) -> {
            // Exclusive selection: the tapped item is set selected and all others are cleared. The
            // select bar text and click track use the tapped title even when that item was already
            // selected.
            for (int i = 0; i < modeMenus.size(); i++) {
                ItemMenuBean menuBean = modeMenus.get(i);
                if (i == position) {
                    if (!menuBean.isSelected) {
                        menuBean.setSelected(true);
                        ShareLog.batchLog("SelectWxUtils 选择分享模式 勾选", menuBean.title);
                    }
                    builder.setSelectBarText(menuBean.title);
                    ShareTrack.storeShareClickTrack(menuBean.title);
                } else {
                    menuBean.setSelected(false);
                }
            }
            selectWxItem.getAdapter().notifyDataSetChanged();
            // For example, tapping position 1 stores false, so the next sheet shows the second
            // mode's text in its select bar.
            WgStorage.put("MULTI_GOODS_SHARE_ONE_WX", position == 0);
            // Dismisses the menu 100 ms later through the clicked view, rather than at once.
            cview.postDelayed(selectWxMenu::dismiss, 100);
        });
        selectWxMenu.setData(selectWxItem, modeMenus);
        selectWxMenu.showAsDropDown(view);
    }

    /**
     * Loads either the checked or the unchecked icon through the current top activity.
     */
    private static Drawable getCheckDrawable(boolean checked) {
        Drawable contentDrawable;
        if (checked) {
            contentDrawable = BaseActivity.topActivity().getDrawable(R.drawable.ic_batch_share_checked);
        } else {
            contentDrawable = BaseActivity.topActivity().getDrawable(R.drawable.ic_batch_share_check);
        }
        return contentDrawable;
    }


}
