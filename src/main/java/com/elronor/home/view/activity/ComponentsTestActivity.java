/*
 * Lays out a demo screen where each text view, when tapped, shows one widget from the app's widget
 * and bridge libraries with fixed sample content. The widgets covered are popup tab menus, snack
 * bars, selectable text, floating toasts, loading overlays, centred dialogs, bottom sheets and web
 * pages. onCreate registers the activity with WgBus, inflates the layout, binds every view and
 * then calls initData, which attaches all listeners in one pass. onDestroy undoes the bus
 * registration. The only state shared between taps is the star flag, the text typed into the input
 * dialog and a three-slot selection array reused by three bottom sheets.
 */
package com.elronor.home.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.floatingwindow.FloatingViewToast;
import com.elronor.floatingwindow.ToastConfigBean;
import com.elronor.home.R;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgwidget.CustomToastUtils;
import com.elronor.wgwidget.DownloadingDialog;
import com.elronor.wgwidget.LoadingDialog;
import com.elronor.wgwidget.PageLoadingDialog;
import com.elronor.wgwidget.ShowLoadingDialogManager;
import com.elronor.wgwidget.SnackBar;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.WgBottomDialog;
import com.elronor.wgwidget.WgDialog;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;
import com.elronor.wgwidget.bean.SnackBarStyleBean;
import com.elronor.wgwidget.textselecthelper.OnSelectListener;
import com.elronor.wgwidget.textselecthelper.SelectableTextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose lifecycle is split across three methods: onCreate binds views, initData wires
 * behaviour, and onDestroy releases the bus observer registered in onCreate.
 */
public class ComponentsTestActivity extends BaseActivity {

    /**
     * Anchors for the two popup tab menus: each popup is shown as a drop-down below the view that
     * was tapped.
     */
    private TextView tvShowNavMenu, tvSetStart;
    /**
     * Five independent snack bar views, each styled once in initData with its own
     * SnackBarStyleBean and given a button listener that shows the same short toast.
     */
    private SnackBar mVSnackBar1;
    private SnackBar mVSnackBar2;
    private SnackBar mVSnackBar3;
    private SnackBar mVSnackBar4;
    private SnackBar mVSnackBar5;
    private TextView mTvLongClickCopy;
    private TextView mTvVideo;
    /**
     * Triggers for the toast demos: the first four parse a JSON config, the next six build
     * ToastConfigBean directly, and the rest call CustomToastUtils or ShowLoadingDialogManager.
     */
    private TextView mTvShowToast, mTvShowToast01, mTvShowToast02, mTvShowToast03,
            mTvShowToast1, mTvShowToast11, mTvShowToast12,
            mTvShowToast2, mTvShowToast21, mTvShowToast22,
            tv_show_toast_icon,
            mTvShowToast3, mTvShowToast4, mTvShowToast5, mTvShowToast6, mTvShowToast7;
    /**
     * Triggers for the centred WgDialog variants, one per builder combination: single button, two
     * buttons, close button, banner animation, activity dialog, vertical buttons and text input.
     */
    private TextView mTvDialog1, mTvDialog2, mTvDialog3, mTvDialog4,
            mTvDialog5, mTvDialog6, mTvDialog7;
    private TextView mTvOpenWebview;
    private TextView mTvDownLoadingView;
    private TextView mTvLoadingView;
    private TextView mTvStatueBar1, mTvStatueBar2, mTvStatueBar3;
    /**
     * Triggers for the six WgBottomDialog variants; the last three share the selection array
     * declared in initData.
     */
    private TextView mTvBottomDig1, mTvBottomDig2, mTvBottomDig3, mTvBottomDig4,
            mTvBottomDig5, mTvBottomDig6;
    /**
     * Triggers for opening pages through WgBridge with different navigation-bar query values, plus
     * a full-page loading dialog.
     */
    private TextView mTVOpenPage;
    private TextView mTVOpenPage1;
    private TextView mTVOpenPage2;
    private TextView mTVOpenPage3;

    /**
     * Binds every view field before initData runs, because initData dereferences each of them when
     * attaching listeners; an id missing from the layout would leave a field null and fail there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so the activity can receive bus events as soon as it
        // exists; the matching unregister is in onDestroy.
        WgBus.registerObserver(this);
        // Must come before every findViewById below, since lookups against a layout that has not
        // been set return null.
        setContentView(R.layout.activity_components_test);
        tvShowNavMenu = findViewById(R.id.tv_show_nav_menu);
        tvSetStart = findViewById(R.id.tv_set_start);
        mVSnackBar1 = findViewById(R.id.v_snack_bar1);
        mVSnackBar2 = findViewById(R.id.v_snack_bar2);
        mVSnackBar3 = findViewById(R.id.v_snack_bar3);
        mVSnackBar4 = findViewById(R.id.v_snack_bar4);
        mVSnackBar5 = findViewById(R.id.v_snack_bar5);
        mTvLongClickCopy = findViewById(R.id.tv_long_click_copy);
        mTvVideo = findViewById(R.id.tv_video);
        mTvShowToast = findViewById(R.id.tv_show_toast);
        mTvShowToast01 = findViewById(R.id.tv_show_toast01);
        mTvShowToast02 = findViewById(R.id.tv_show_toast02);
        mTvShowToast03 = findViewById(R.id.tv_show_toast03);
        mTvShowToast1 = findViewById(R.id.tv_show_toast1);
        mTvShowToast11 = findViewById(R.id.tv_show_toast11);
        mTvShowToast12 = findViewById(R.id.tv_show_toast12);
        mTvShowToast2 = findViewById(R.id.tv_show_toast2);
        mTvShowToast21 = findViewById(R.id.tv_show_toast21);
        mTvShowToast22 = findViewById(R.id.tv_show_toast22);
        tv_show_toast_icon = findViewById(R.id.tv_show_toast_icon);
        mTvShowToast3 = findViewById(R.id.tv_show_toast3);
        mTvShowToast4 = findViewById(R.id.tv_show_toast4);
        mTvShowToast5 = findViewById(R.id.tv_show_toast5);
        mTvShowToast6 = findViewById(R.id.tv_show_toast6);
        mTvShowToast7 = findViewById(R.id.tv_show_toast7);
        mTvDialog1 = findViewById(R.id.tv_dialog1);
        mTvDialog2 = findViewById(R.id.tv_dialog2);
        mTvDialog3 = findViewById(R.id.tv_dialog3);
        mTvDialog4 = findViewById(R.id.tv_dialog4);
        mTvDialog5 = findViewById(R.id.tv_dialog5);
        mTvDialog6 = findViewById(R.id.tv_dialog6);
        mTvDialog7 = findViewById(R.id.tv_dialog7);
        mTvOpenWebview = findViewById(R.id.tv_open_webview);
        mTvDownLoadingView = findViewById(R.id.tv_downloading_view);
        mTvLoadingView = findViewById(R.id.tv_loading_view);
        mTvStatueBar1 = findViewById(R.id.tv_statue_bar1);
        mTvStatueBar2 = findViewById(R.id.tv_statue_bar2);
        mTvStatueBar3 = findViewById(R.id.tv_statue_bar3);
        mTvStatueBar3 = findViewById(R.id.tv_statue_bar3);
        mTvBottomDig1 = findViewById(R.id.tv_bottom_dialog1);
        mTvBottomDig2 = findViewById(R.id.tv_bottom_dialog2);
        mTvBottomDig3 = findViewById(R.id.tv_bottom_dialog3);
        mTvBottomDig4 = findViewById(R.id.tv_bottom_dialog4);
        mTvBottomDig5 = findViewById(R.id.tv_bottom_dialog5);
        mTvBottomDig6 = findViewById(R.id.tv_bottom_dialog6);
        mTvBottomDig6 = findViewById(R.id.tv_bottom_dialog6);
        mTvBottomDig6 = findViewById(R.id.tv_bottom_dialog6);
        mTVOpenPage = findViewById(R.id.tv_open_page);
        mTVOpenPage1 = findViewById(R.id.tv_open_page1);
        mTVOpenPage2 = findViewById(R.id.tv_open_page2);
        mTVOpenPage3 = findViewById(R.id.tv_open_page3);
        // Called last so that all fields are non-null by the time listeners and styles are
        // attached.
        initData();
    }

    /**
     * Titles for the first popup menu's six entries, in the order they are added; they are public
     * static but not final, so another class could change them before initData reads them.
     */
    public static String MENU_PUBLISH = "发布图文";
    public static String MENU_SCAN = "扫一扫";
    public static String MENU_SHARE_MINI_APP = "分享小程序";
    public static String MENU_SHARE_QR = "分享二维码";
    public static String MENU_BATCH_IMPORT = "批量发布";
    public static String MENU_COLLECTION = "收款码";

    /**
     * Holds the last text typed into the input dialog; it is read when that dialog is next built,
     * so it shows up in the following opening, not in the current one.
     */
    String inputStr = "";
    /**
     * Star flag toggled by the first entry of the second popup menu; it lives on the activity so
     * the toggle survives closing and reopening the popup.
     */
    boolean isStarted = false;

    /**
     * Builds the menu data and style beans once, then registers a click listener per trigger view;
     * every popup, dialog and toast object is created anew inside its listener on each tap, not
     * here.
     */
    public void initData() {
        //1、主tab popwindow
        List<ItemMenuBean> tabMenuItemList = new ArrayList<>();
        // The third constructor argument is the entry's type, which the second menu's callback
        // compares against 1; here the values run 1 to 6 in display order.
        tabMenuItemList.add(new ItemMenuBean(MENU_PUBLISH, getResources().getDrawable(R.drawable.ic_menu_publish), 1));
        tabMenuItemList.add(new ItemMenuBean(MENU_SCAN, getResources().getDrawable(R.drawable.ic_menu_scan), 2));
        tabMenuItemList.add(new ItemMenuBean(MENU_SHARE_MINI_APP, getResources().getDrawable(R.drawable.ic_menu_share_miniapp), 3));
        tabMenuItemList.add(new ItemMenuBean(MENU_SHARE_QR, getResources().getDrawable(R.drawable.ic_menu_share_qr), 4));
        tabMenuItemList.add(new ItemMenuBean(MENU_BATCH_IMPORT, getResources().getDrawable(R.drawable.ic_menu_batch_import), 5));
        tabMenuItemList.add(new ItemMenuBean(MENU_COLLECTION, getResources().getDrawable(R.drawable.ic_menu_collection), 6));
        // A new TabMenuView is created on every tap; both sizes are WRAP_CONTENT so the popup is
        // as big as its entries.
        tvShowNavMenu.setOnClickListener(v -> {
            TabMenuView show1TabPopupWindow = TabMenuView.create(this);
            show1TabPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            show1TabPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Every entry in this menu does the same thing on click: it closes the popup, whatever
            // entry was chosen.
            show1TabPopupWindow.setData(new MenuItem(0, (binding, holder, bean1, position) -> {
                show1TabPopupWindow.dismiss();
            }), tabMenuItemList).showAsDropDown(tvShowNavMenu);
        });

        // Built once during initData while isStarted is still false, so the first entry's stored
        // title and icon are the unstarred ones; later toggles change only the bound row through
        // the callback below.
        List<ItemMenuBean> tabMenu1ItemList = new ArrayList<>();
        tabMenu1ItemList.add(new ItemMenuBean(
                isStarted ? "取消星标" : "设为星标",
                isStarted ? getResources().getDrawable(R.drawable.icon_menu_start_selected) : getResources().getDrawable(R.drawable.icon_menu_start_normal), 1));
        tabMenu1ItemList.add(new ItemMenuBean("屏蔽今天", getResources().getDrawable(R.drawable.icon_menu_eye_close), 2));
        tabMenu1ItemList.add(new ItemMenuBean("设置权限", getResources().getDrawable(R.drawable.icon_menu_clock), 3));
        tabMenu1ItemList.add(new ItemMenuBean("投诉", getResources().getDrawable(R.drawable.icon_menu_notice), 4));
        // Same popup class as the first menu, but width MATCH_PARENT makes this one span the full
        // width.
        tvSetStart.setOnClickListener(v -> {
            TabMenuView popupWindow = TabMenuView.create(this);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The callback gets the row binding, so it can restyle the tapped row in place without
            // rebuilding the list.
            popupWindow.setData(new MenuItem(0, (binding, holder, bean, position) -> {
                // Only the entry whose type is 1 reacts; the types 2 to 4 entries are accepted and
                // ignored.
                if (bean.type == 1) {
                    // Flips the flag and then redraws icon and title from the new value, e.g.
                    // false becomes true, so the row switches to the selected icon and the
                    // cancel-star text.
                    isStarted = !isStarted;
                    binding.ivItemMenuIcon.setImageDrawable(isStarted ? getResources().getDrawable(R.drawable.icon_menu_start_selected) : getResources().getDrawable(R.drawable.icon_menu_start_normal));
                    binding.tvItemMenuTitle.setText(isStarted ? "取消星标" : "设为星标");
                }
            }), tabMenu1ItemList).showAsDropDown(tvSetStart);
        });
//        SnackBar
        SnackBarStyleBean mSnackBarStyleBean1 = new SnackBarStyleBean();
        mSnackBarStyleBean1.containerBgColor = "#1AFF3333";
        mSnackBarStyleBean1.snackIcon = R.drawable.icon_home_snack_notice_red;
        mSnackBarStyleBean1.desc = "无法连接服务器，请检查你的网络设置";
        mSnackBarStyleBean1.descColor = "#FF3333";
        mSnackBarStyleBean1.snackBtnTitle = "立即检查";
        mSnackBarStyleBean1.snackTextColor = "#FFFFFF";
        // The button background drawable is set per bean; the yellow style below uses a different
        // drawable to match its colour.
        mSnackBarStyleBean1.containerBtnBg = R.drawable.bg_btn_snack_bar_title;
        mVSnackBar1.setSnackBarStyle(mSnackBarStyleBean1);
        mVSnackBar1.setSnackBtnClickListener(v -> {
            ToastUtils.showShort("点我");
        });
        SnackBarStyleBean mSnackBarStyleBean2 = new SnackBarStyleBean();
        mSnackBarStyleBean2.containerBgColor = "#1AFF3333";
        mSnackBarStyleBean2.snackIcon = R.drawable.icon_home_snack_notice_red;
        mSnackBarStyleBean2.desc = "请按平台规范发布图文";
        mSnackBarStyleBean2.descColor = "#FF3333";
        mSnackBarStyleBean2.snackBtnTitle = "查看详情";
        mSnackBarStyleBean2.snackTextColor = "#FFFFFF";
        mSnackBarStyleBean2.containerBtnBg = R.drawable.bg_btn_snack_bar_title;
        mVSnackBar2.setSnackBarStyle(mSnackBarStyleBean2);
        mVSnackBar2.setSnackBtnClickListener(v -> {
            ToastUtils.showShort("点我");
        });
        // Yellow variant: the same 10% alpha with an orange base, paired with the orange
        // description colour and the yellow button background.
        SnackBarStyleBean mSnackBarStyleBean3 = new SnackBarStyleBean();
        mSnackBarStyleBean3.containerBgColor = "#1AFF9933";
        mSnackBarStyleBean3.snackIcon = R.drawable.icon_home_snack_notice_yellow;
        mSnackBarStyleBean3.desc = "会员剩余11天，马上续费";
        mSnackBarStyleBean3.descColor = "#FF9933";
        mSnackBarStyleBean3.snackBtnTitle = "立即续费";
        mSnackBarStyleBean3.snackTextColor = "#FFFFFF";
        mSnackBarStyleBean3.containerBtnBg = R.drawable.bg_btn_snack_bar_title_yello;
        mVSnackBar3.setSnackBarStyle(mSnackBarStyleBean3);
        mVSnackBar3.setSnackBtnClickListener(v -> {
            ToastUtils.showShort("点我");
        });
        // Sets only background, icon, description and text colour; the button title, button text
        // colour and button background are left at whatever the bean defaults to, yet a button
        // listener is still attached.
        SnackBarStyleBean mSnackBarStyleBean4 = new SnackBarStyleBean();
        mSnackBarStyleBean4.containerBgColor = "#1AFF9933";
        mSnackBarStyleBean4.snackIcon = R.drawable.icon_home_snack_notice_yellow;
        mSnackBarStyleBean4.desc = "微购相册将于 5月15日 凌晨 5:00~6:00 停服更新";
        mSnackBarStyleBean4.descColor = "#FF9933";
        mVSnackBar4.setSnackBarStyle(mSnackBarStyleBean4);
        mVSnackBar4.setSnackBtnClickListener(v -> {
            ToastUtils.showShort("点我");
        });
        // Same content as the second red bar, differing only in showCloseBtn, so comparing bars
        // two and five isolates the close-button effect.
        SnackBarStyleBean mSnackBarStyleBean5 = new SnackBarStyleBean();
        mSnackBarStyleBean5.containerBgColor = "#1AFF3333";
        mSnackBarStyleBean5.snackIcon = R.drawable.icon_home_snack_notice_red;
        mSnackBarStyleBean5.desc = "请按平台规范发布图文";
        mSnackBarStyleBean5.descColor = "#FF3333";
        mSnackBarStyleBean5.snackBtnTitle = "查看详情";
        mSnackBarStyleBean5.snackTextColor = "#FFFFFF";
        mSnackBarStyleBean5.containerBtnBg = R.drawable.bg_btn_snack_bar_title;
        mSnackBarStyleBean5.showCloseBtn = true;
        mVSnackBar5.setSnackBarStyle(mSnackBarStyleBean5);
        mVSnackBar5.setSnackBtnClickListener(v -> {
            ToastUtils.showShort("点我");
        });
        //2、长按复制功能
        new SelectableTextHelper.Builder(mTvLongClickCopy)
                .setSelectedColor(getResources().getColor(R.color._1A202F64))
                .setCursorHandleSizeInDp(20)
                .setHideSelectedPartListener(new SelectableTextHelper.HideSelectedPartListener() {
                    @Override
                    public boolean getHide() {
                        //是否禁止长按
                        return false;
                    }
                })
                .setCursorHandleColor(getResources().getColor(R.color._49C167))
                .setCopySuccessCallback(new SelectableTextHelper.CopySuccessCallback() {
                    @Override
                    public void onSuccess(String selectText) {
                        ToastUtils.showShort("复制成功");
                    }

                    @Override
                    public void toShare(String selectText) {
                        ToastUtils.showShort("启动wx去分享");
                    }
                })
                .build().setSelectListener(new OnSelectListener() {
                    @Override
                    public void onTextSelected(CharSequence content) {
                    }
                });
        //2、视频预览
        mTvVideo.setOnClickListener(v -> {
            // Resolves the common service through Shadow at tap time and opens the player with an
            // empty source string.
            Shadow.getService(ICommonService.class).openVideoPlayer(this, "");
        });
        //toast 组件
        //吐司
        mTvShowToast.setOnClickListener(v -> {
            // The JSON is parsed into a ToastConfigBean with GsonUtils on every tap, not once; a
            // change to a key name here must match the bean's field names or that value will not
            // be filled.
            FloatingViewToast.show(this, GsonUtils.parseJSON(
                    "{\n" +
                            "    \"imageIcon\":\"https://static.toast.example/etc/h5/ic_toast.png\",\n" +
                            "    \"title\":\"说真的，这么长哪看得过来？如果更长的话，停留时间得更久才行\",\n" +
                            "    \"buttons\":[\n" +
                            "        {\n" +
                            "            \"buttonTitle\":\"字按钮\",\n" +
                            "            \"buttonColor\":\"#49C167\",\n" +
                            "            \"buttonJumpMode\":\"link\",\n" +
                            "            \"jumpHtmlUrl\":\"\",\n" +
                            "            \"nativeUrl\":\"searchPage\",\n" +
                            "            \"buttonType\":\"typeTitleButton\",\n" +
                            "            \"offlinePopup\":{\n" +
                            "                \"packName\":\"\",\n" +
                            "                \"sign\":\"\",\n" +
                            "                \"dwonloadUrl\":\"\",\n" +
                            "                \"h5Version\":\"\",\n" +
                            "                \"appVersion\":\"\",\n" +
                            "                \"localUrl\":\"\",\n" +
                            "                \"networkUrl\":\"\"\n" +
                            "            },\n" +
                            "            \"openMiniApp\":{\n" +
                            "                \"miniAppId\":\"\",\n" +
                            "                \"miniAppPath\":\"\"\n" +
                            "            }\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"buttonTitle\":\"去添加\",\n" +
                            "            \"buttonColor\":\"#49C167\",\n" +
                            "            \"buttonJumpMode\":\"link\",\n" +
                            "            \"jumpHtmlUrl\":\"\",\n" +
                            "            \"nativeUrl\":\"searchPage\",\n" +
                            "            \"buttonType\":\"typeColorButton\",\n" +
                            "            \"offlinePopup\":{\n" +
                            "                \"packName\":\"\",\n" +
                            "                \"sign\":\"\",\n" +
                            "                \"dwonloadUrl\":\"\",\n" +
                            "                \"h5Version\":\"\",\n" +
                            "                \"appVersion\":\"\",\n" +
                            "                \"localUrl\":\"\",\n" +
                            "                \"networkUrl\":\"\"\n" +
                            "            },\n" +
                            "            \"openMiniApp\":{\n" +
                            "                \"miniAppId\":\"\",\n" +
                            "                \"miniAppPath\":\"\"\n" +
                            "            }\n" +
                            "        }\n" +
                            "    ],\n" +
                            "    \"toastTime\":3000\n" +
                            "}\n" +
                            "\n", ToastConfigBean.class));
        });
        // Identical to the first JSON toast except that both buttonColor values use a different
        // hex colour, so only the button tint changes.
        mTvShowToast01.setOnClickListener(v -> {
            FloatingViewToast.show(this, GsonUtils.parseJSON(
                    "{\n" +
                            "    \"imageIcon\":\"https://static.toast.example/etc/h5/ic_toast.png\",\n" +
                            "    \"title\":\"说真的，这么长哪看得过来？如果更长的话，停留时间得更久才行\",\n" +
                            "    \"buttons\":[\n" +
                            "        {\n" +
                            "            \"buttonTitle\":\"字按钮\",\n" +
                            "            \"buttonColor\":\"#FF6433\",\n" +
                            "            \"buttonJumpMode\":\"link\",\n" +
                            "            \"jumpHtmlUrl\":\"\",\n" +
                            "            \"nativeUrl\":\"searchPage\",\n" +
                            "            \"buttonType\":\"typeTitleButton\",\n" +
                            "            \"offlinePopup\":{\n" +
                            "                \"packName\":\"\",\n" +
                            "                \"sign\":\"\",\n" +
                            "                \"dwonloadUrl\":\"\",\n" +
                            "                \"h5Version\":\"\",\n" +
                            "                \"appVersion\":\"\",\n" +
                            "                \"localUrl\":\"\",\n" +
                            "                \"networkUrl\":\"\"\n" +
                            "            },\n" +
                            "            \"openMiniApp\":{\n" +
                            "                \"miniAppId\":\"\",\n" +
                            "                \"miniAppPath\":\"\"\n" +
                            "            }\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"buttonTitle\":\"去添加\",\n" +
                            "            \"buttonColor\":\"#FF6433\",\n" +
                            "            \"buttonJumpMode\":\"link\",\n" +
                            "            \"jumpHtmlUrl\":\"\",\n" +
                            "            \"nativeUrl\":\"searchPage\",\n" +
                            "            \"buttonType\":\"typeColorButton\",\n" +
                            "            \"offlinePopup\":{\n" +
                            "                \"packName\":\"\",\n" +
                            "                \"sign\":\"\",\n" +
                            "                \"dwonloadUrl\":\"\",\n" +
                            "                \"h5Version\":\"\",\n" +
                            "                \"appVersion\":\"\",\n" +
                            "                \"localUrl\":\"\",\n" +
                            "                \"networkUrl\":\"\"\n" +
                            "            },\n" +
                            "            \"openMiniApp\":{\n" +
                            "                \"miniAppId\":\"\",\n" +
                            "                \"miniAppPath\":\"\"\n" +
                            "            }\n" +
                            "        }\n" +
                            "    ],\n" +
                            "    \"toastTime\":3000\n" +
                            "}\n" +
                            "\n", ToastConfigBean.class));
        });
        // Short title with a single button of type typeArrowButton, showing the arrow-button look
        // on its own.
        mTvShowToast02.setOnClickListener(v -> {
            FloatingViewToast.show(this, GsonUtils.parseJSON(
                    "{\n" +
                            "    \"imageIcon\":\"https://static.toast.example/etc/h5/ic_toast.png\",\n" +
                            "    \"title\":\"收藏成功\",\n" +
                            "    \"buttons\":[\n" +
                            "        {\n" +
                            "            \"buttonTitle\":\"去看看\",\n" +
                            "            \"buttonColor\":\"#969AA0\",\n" +
                            "            \"buttonJumpMode\":\"link\",\n" +
                            "            \"jumpHtmlUrl\":\"\",\n" +
                            "            \"nativeUrl\":\"searchPage\",\n" +
                            "            \"buttonType\":\"typeArrowButton\",\n" +
                            "            \"offlinePopup\":{\n" +
                            "                \"packName\":\"\",\n" +
                            "                \"sign\":\"\",\n" +
                            "                \"dwonloadUrl\":\"\",\n" +
                            "                \"h5Version\":\"\",\n" +
                            "                \"appVersion\":\"\",\n" +
                            "                \"localUrl\":\"\",\n" +
                            "                \"networkUrl\":\"\"\n" +
                            "            },\n" +
                            "            \"openMiniApp\":{\n" +
                            "                \"miniAppId\":\"\",\n" +
                            "                \"miniAppPath\":\"\"\n" +
                            "            }\n" +
                            "        }\n" +
                            "    ],\n" +
                            "    \"toastTime\":3000\n" +
                            "}\n" +
                            "\n", ToastConfigBean.class));
        });
        // Same as the first JSON toast but with an empty imageIcon, used to compare the layout
        // when no icon is given.
        mTvShowToast03.setOnClickListener(v -> {
            FloatingViewToast.show(this, GsonUtils.parseJSON(
                    "{\n" +
                            "    \"imageIcon\":\"\",\n" +
                            "    \"title\":\"说真的，这么长哪看得过来？如果更长的话，停留时间得更久才行\",\n" +
                            "    \"buttons\":[\n" +
                            "        {\n" +
                            "            \"buttonTitle\":\"字按钮\",\n" +
                            "            \"buttonColor\":\"#49C167\",\n" +
                            "            \"buttonJumpMode\":\"link\",\n" +
                            "            \"jumpHtmlUrl\":\"\",\n" +
                            "            \"nativeUrl\":\"searchPage\",\n" +
                            "            \"buttonType\":\"typeTitleButton\",\n" +
                            "            \"offlinePopup\":{\n" +
                            "                \"packName\":\"\",\n" +
                            "                \"sign\":\"\",\n" +
                            "                \"dwonloadUrl\":\"\",\n" +
                            "                \"h5Version\":\"\",\n" +
                            "                \"appVersion\":\"\",\n" +
                            "                \"localUrl\":\"\",\n" +
                            "                \"networkUrl\":\"\"\n" +
                            "            },\n" +
                            "            \"openMiniApp\":{\n" +
                            "                \"miniAppId\":\"\",\n" +
                            "                \"miniAppPath\":\"\"\n" +
                            "            }\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"buttonTitle\":\"去添加\",\n" +
                            "            \"buttonColor\":\"#49C167\",\n" +
                            "            \"buttonJumpMode\":\"link\",\n" +
                            "            \"jumpHtmlUrl\":\"\",\n" +
                            "            \"nativeUrl\":\"searchPage\",\n" +
                            "            \"buttonType\":\"typeColorButton\",\n" +
                            "            \"offlinePopup\":{\n" +
                            "                \"packName\":\"\",\n" +
                            "                \"sign\":\"\",\n" +
                            "                \"dwonloadUrl\":\"\",\n" +
                            "                \"h5Version\":\"\",\n" +
                            "                \"appVersion\":\"\",\n" +
                            "                \"localUrl\":\"\",\n" +
                            "                \"networkUrl\":\"\"\n" +
                            "            },\n" +
                            "            \"openMiniApp\":{\n" +
                            "                \"miniAppId\":\"\",\n" +
                            "                \"miniAppPath\":\"\"\n" +
                            "            }\n" +
                            "        }\n" +
                            "    ],\n" +
                            "    \"toastTime\":3000\n" +
                            "}\n" +
                            "\n", ToastConfigBean.class));
        });
//自定义样式
        mTvShowToast1.setOnClickListener(v -> {
            // The one-argument constructor takes only a title, giving a text-only toast without
            // the JSON path.
            ToastConfigBean mSnackBarStyleBean = new ToastConfigBean("成功");
            FloatingViewToast.show(this, mSnackBarStyleBean);
        });
        mTvShowToast11.setOnClickListener(v -> {
            // Two long-title cases of different lengths, used to check how the toast wraps and
            // sizes text that fills one or more lines.
            ToastConfigBean mSnackBarStyleBean = new ToastConfigBean("说真的，这么长哪看得过来？如果更长的话，停留时间得更久才行停留时间得更久才行");
            FloatingViewToast.show(this, mSnackBarStyleBean);
        });
        mTvShowToast12.setOnClickListener(v -> {
            ToastConfigBean mSnackBarStyleBean = new ToastConfigBean("说真的，这么长哪看得过来？如果更长的话");
            FloatingViewToast.show(this, mSnackBarStyleBean);
        });
        mTvShowToast2.setOnClickListener(v -> {
            // The two-argument constructor takes the icon address first and the title second.
            ToastConfigBean mSnackBarStyleBean = new ToastConfigBean("https://static.toast.example/etc/h5/ic_toast.png", "完成");
            FloatingViewToast.show(this, mSnackBarStyleBean);
        });
        mTvShowToast21.setOnClickListener(v -> {
            ToastConfigBean mSnackBarStyleBean = new ToastConfigBean("https://static.toast.example/etc/h5/ic_toast.png", "说真的，这么长哪看得过来？如果更长的话，停留时间得更久才行停留时间得更久才行");
            FloatingViewToast.show(this, mSnackBarStyleBean);
        });
        mTvShowToast22.setOnClickListener(v -> {
            ToastConfigBean mSnackBarStyleBean = new ToastConfigBean("https://static.toast.example/etc/h5/ic_toast.png", "说真的，这么长哪看得过来？如果更长的话");
            FloatingViewToast.show(this, mSnackBarStyleBean);
        });
        tv_show_toast_icon.setOnClickListener(v -> {
            // Shows a toast with a drawable on the left of the text.
            CustomToastUtils.showLeftIconToast("左侧带图标的toast",R.drawable.play_icon);

        });
//自带动画
        mTvShowToast3.setOnClickListener(v -> {
            // Passes the text, a Lottie-style JSON asset name, the context and a boolean; the long
            // text checks the small layout's maximum width.
            CustomToastUtils.showCusLoadingVerSmall("最宽就这样别太过分最宽就这样别太过分","loading_while.json",this,false);
        });
        mTvShowToast4.setOnClickListener(v -> {
            // The embedded newline forces the large variant to lay the text out on two lines.
            CustomToastUtils.showCusLoadingVerBig("有事没事啊？\ntoast文字这么长","loading_while.json",this);
        });
//Loading
        mTvShowToast5.setOnClickListener(v -> {
            // Each of these three buttons passes a different integer with its message, so the
            // manager picks a different state for each.
            ShowLoadingDialogManager.show("加载失败", 2);
        });
        mTvShowToast6.setOnClickListener(v -> {
            ShowLoadingDialogManager.show("加载成功", 1);
        });
        mTvShowToast7.setOnClickListener(v -> {
            ShowLoadingDialogManager.show("加载异常", 3);
        });
//Dialog相关
        mTvDialog1.setOnClickListener(v -> {
            // Only the left button is configured, so this shows the single-button layout; the
            // click listener receives both the view and the dialog.
            WgDialog mBuilder = new WgDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("确定要删除吗")
                    .setLeftBtnText("左边按钮")
                    .setLeftBtnClickListener((v1, dialog) -> {
                        ToastUtils.showShort("点击左边");
                    }).create();
            mBuilder.show();
        });
        mTvDialog2.setOnClickListener(v -> {
            // The title is an empty string with a subtitle present, showing the layout when only
            // the secondary text exists.
            WgDialog mBuilder = new WgDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("")
                    .setSubTitle("这是一段辅助文本这是一段辅助文本这是一段辅助文本")
                    .setLeftBtnText("左边按钮")
                    .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                    .setLeftBtnClickListener((v12, dialog) -> {
                        ToastUtils.showShort("点击左边");
                    })
                    .setRightBtnText("右边按钮")
                    .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                    .setRightBtnClickListener((v13, dialog) -> {
                        ToastUtils.showShort("点击右边");
                    })
                    .create();
            mBuilder.show();
        });
        mTvDialog3.setOnClickListener(v -> {
            WgDialog mBuilder = new WgDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("主标题")
                    .setSubTitle("这是一段辅助文本这是一段辅助文本这是一段辅助文本")
                    .setLeftBtnText("左边按钮")
                    .setLeftBtnTextColor(getResources().getColor(R.color._49C167))
                    .setLeftBtnClickListener(new WgDialog.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftClick(View view, WgDialog dialog) {
                            ToastUtils.showShort("点击左边");
                        }
                    })
                    .setRightBtnText("右边按钮")
                    .setRightBtnTextColor(getResources().getColor(R.color._84878A))
                    .setRightBtnClickListener((v14, dialog) -> {
                        ToastUtils.showShort("点击右边");
                    })
                    .showCloseBtn(true)
                    .create();
            mBuilder.show();
        });
        mTvDialog4.setOnClickListener(v -> {
            WgDialog mBuilder = new WgDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("主标题")
                    .setSubTitle("这是一段辅助文本这是一段辅助文本这是一段辅助文本")
                    .setLeftBtnText("左边按钮")
                    .setLeftBtnTextColor(getResources().getColor(R.color._49C167))
                    .setLeftBtnClickListener((v15, dialog) -> {
                        ToastUtils.showShort("点击左边");
                    })
                    .setRightBtnText("右边按钮")
                    .setRightBtnTextColor(getResources().getColor(R.color._84878A))
                    .setRightBtnClickListener((v16, dialog) -> {
                        ToastUtils.showShort("点击右边");
                    })
                    .showCloseBtn(false)
                    .setBannerAssert("loading_while.json")
                    .create();
            mBuilder.show();
        });
        /**
         * 注意强引弱引
         */
        mTvDialog5.setOnClickListener(v -> {
            // Creates the activity-style dialog with no title, text or buttons, so only the
            // builder's defaults are shown.
            WgDialog mBuilder = new WgDialog.Builder(ComponentsTestActivity.this).isActivityDialog(true).create();
            mBuilder.show();
        });
        mTvDialog6.setOnClickListener(v -> {
            // showVer3Btn switches to the vertical button layout, after which the two vertical
            // texts and listeners apply instead of the left and right ones.
            WgDialog mBuilder = new WgDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("主标题")
                    .setSubTitle("这是一段辅助文本这是一段辅助文本这是一段辅助文本")
                    .showVer3Btn()
                    .setVerFirstBtnText("主要操作1")
                    .setVerSecondBtnText("次要操作2")
                    .setVerFirstClickListener((v13, dialog) -> {
                        ToastUtils.showShort("主要点击");
                    })
                    .setVerSecondClickListener(new WgDialog.OnVerSecondBtnClickListener() {
                        @Override
                        public void onSecondClick(View view, WgDialog dialog) {
                            ToastUtils.showShort("次要点击");
                        }
                    })
                    .showCloseBtn(false)
                    .create();
            mBuilder.show();
        });
        mTvDialog7.setOnClickListener(v -> {
            WgDialog mBuilder = new WgDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("主标题")
                    .setSubTitle("这是一段辅助文本这是一段辅助文本这是一段辅助文本" + inputStr)
                    .showEditView(new WgDialog.GetEditTextStrListener() {
                        @Override
                        public void onTextChanged(String str) {
                            // Called on each text change, so the field always holds the full
                            // current input, not only the latest character.
                            inputStr = str;
                        }
                    })
                    .setLeftBtnText("左边按钮")
                    .setLeftBtnTextColor(getResources().getColor(R.color._49C167))
                    .setLeftBtnClickListener(new WgDialog.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftClick(View view, WgDialog dialog) {
                            ToastUtils.showShort("点击左边");
                        }
                    })
                    .setRightBtnText("右边按钮")
                    .setRightBtnTextColor(getResources().getColor(R.color._84878A))
                    .setRightBtnClickListener((v1, dialog) -> {
                        ToastUtils.showShort("点击右边");
                    })
                    .showCloseBtn(false)
                    .create();
            mBuilder.show();

        });
//WebView
        mTvOpenWebview.setOnClickListener(v -> {

        });
//DownLoading
        mTvDownLoadingView.setOnClickListener(v -> {
            // The builder is kept because the progress text is updated through it after create(),
            // while the dialog object is kept only to dismiss it.
            DownloadingDialog.Builder mBuilder
                    = new DownloadingDialog.Builder(ComponentsTestActivity.this);
            DownloadingDialog mDoownloadingDialog = mBuilder.create();
            mDoownloadingDialog.show();
            // Set right after show() so the dialog starts at step 0 before any posted update runs.
            mBuilder.setLoadingStr("已下载 0");
            // Posting with delay 0 still runs after this click handler returns, so step 1 replaces
            // step 0 on the next pass of the main thread's queue.
            mTvDownLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBuilder.setLoadingStr("已下载 1");
                }
            }, 0);
            mTvDownLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBuilder.setLoadingStr("已下载 2");
                }
            }, 1000);
            // The delays are measured from the tap, so steps 2 and 3 appear at about 1 s and 2 s
            // and the finish at 2.5 s.
            mTvDownLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBuilder.setLoadingStr("已下载 3");
                }
            }, 2000);
            mTvDownLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The finished text is set and the dialog is dismissed in the same run, so the
                    // final text is replaced almost at once.
                    mBuilder.setLoadingStr("下载完");
                    mDoownloadingDialog.dismiss();
                }
            }, 2500);
        });

        mTvLoadingView.setOnClickListener(v -> {

            // The loading dialog is created with its message and a false flag, then shown.
            LoadingDialog mLoadingDialog = new LoadingDialog.Builder(ComponentsTestActivity.this).create("接口请求中...", false);
            mLoadingDialog.show();
        });
//实现状态栏能反色
        mTvStatueBar1.setOnClickListener(v -> {
            // All three status-bar demos open the same page through the dynamic service; they
            // differ only in the query: none here, hiddenNavgator=true next, then
            // navigatorStyle=white.
            Shadow.getService(IDynamicService.class).openWebView(
                    ComponentsTestActivity.this,"http://baidu.com?"
            );
        });

        mTvStatueBar2.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).openWebView(
                    ComponentsTestActivity.this, "http://baidu.com?hiddenNavgator=true"
            );

        });

        mTvStatueBar3.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).openWebView(
                    ComponentsTestActivity.this, "http://baidu.com?navigatorStyle=white"
            );

        });
//底部弹窗
        mTvBottomDig1.setOnClickListener(v -> {
            // Four plain entries; the three-argument addItem gives the last one a red text colour
            // plus a boolean flag.
            WgBottomDialog wgBottomDialog = new WgBottomDialog.Builder(ComponentsTestActivity.this)
                    .addItem("分享")
                    .addItem("设置权限")
                    .addItem("设置备注名与分组")
                    .addItem("取消关注", "#FF3333", true)
                    .addItemOnClickListener((view, position) -> {
                        // Only positions 0 and 1 show a toast; the other entries are accepted and
                        // do nothing.
                        if (position == 0) {
                            ToastUtils.showShort(position + "");
                        } else if (position == 1) {
                            ToastUtils.showShort("2222");
                        }
                    })
                    .create();
            wgBottomDialog.show();
        });
        mTvBottomDig2.setOnClickListener(v -> {
            // A notice line above three entries that each take text, an empty colour string, a
            // flag and a left icon.
            WgBottomDialog wgBottomDialog = new WgBottomDialog.Builder(ComponentsTestActivity.this)
                    .setNoticeStr("警示操作提示文案")
                    .addItem("选项1", "", true,getResources().getDrawable(R.drawable.ic_actionbar_love))
                    .addItem("选项2", "", true,getResources().getDrawable(R.drawable.ic_actionbar_love))
                    .addItem("选项3", "", true,getResources().getDrawable(R.drawable.ic_actionbar_love))
                    .addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (position == 0) {
                                ToastUtils.showShort(position + "");
                            } else if (position == 1) {
                                ToastUtils.showShort("2222");
                            }
                        }
                    })
                    .create();
            wgBottomDialog.show();
        });
        mTvBottomDig3.setOnClickListener(v -> {
            // Adds a title above the notice; only the first entry has an icon, while the other two
            // pass null for it.
            WgBottomDialog wgBottomDialog = new WgBottomDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("标题1")
                    .setNoticeStr("这是一段辅助文本这是一段辅助文本这是一段辅助文本")
                    .addItem("选项1", "", true,getResources().getDrawable(R.drawable.ic_actionbar_love))
                    .addItem("选项2", "", true,null)
                    .addItem("选项3", "", true,null)
                    .addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (position == 0) {
                                ToastUtils.showShort(position + "");
                            } else if (position == 1) {
                                ToastUtils.showShort("2222");
                            }
                        }
                    })
                    .create();
            wgBottomDialog.show();
        });

        // One array shared by the next three bottom sheets; an array is used because lambdas may
        // capture only effectively final locals, and its slots can still change.
        boolean[] actionbarCheck = {false, false, false};
        mTvBottomDig4.setOnClickListener(v -> {
            // The selected states are read when the builder runs on each tap, so the sheet opens
            // with the last choice marked.
            WgBottomDialog wgBottomDialog = new WgBottomDialog.Builder(ComponentsTestActivity.this)
                    .addSelectedItem("选项1", null, actionbarCheck[0])
                    .addSelectedItem("选项1", null, actionbarCheck[1])
                    .addSelectedItem("选项3", null, actionbarCheck[2])
                    .addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Clears every slot and then marks the tapped one, keeping at most one
                            // true; picking position 2 leaves {false, false, true}, and the next
                            // opening of any of the three sheets marks the third entry.
                            for (int i = 0; i < actionbarCheck.length; i++) {
                                actionbarCheck[i] = false;
                            }
                            // The index must lie in 0 to 2, matching the three entries; any other
                            // position would throw when writing the array.
                            actionbarCheck[position] = true;
                            if (position == 0) {
                                ToastUtils.showShort(position + "");
                            } else if (position == 1) {
                                ToastUtils.showShort("2222");
                            }
                        }
                    })
                    .create();
            wgBottomDialog.show();
        });
        mTvBottomDig5.setOnClickListener(v -> {
            // Same selection logic and shared array as the previous sheet, with a notice line
            // added.
            WgBottomDialog wgBottomDialog = new WgBottomDialog.Builder(ComponentsTestActivity.this)
                    .setNoticeStr("警示操作提示文案")
                    .addSelectedItem("选项1", null, actionbarCheck[0])
                    .addSelectedItem("选项1", null, actionbarCheck[1])
                    .addSelectedItem("选项3", null, actionbarCheck[2])
                    .addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            for (int i = 0; i < actionbarCheck.length; i++) {
                                actionbarCheck[i] = false;
                            }
                            actionbarCheck[position] = true;
                            if (position == 0) {
                                ToastUtils.showShort(position + "");
                            } else if (position == 1) {
                                ToastUtils.showShort("2222");
                            }
                        }
                    })
                    .create();
            wgBottomDialog.show();
        });

        mTvBottomDig6.setOnClickListener(v -> {
            // Adds a title and an icon to each selectable entry; it still shares the array, so a
            // choice made in any of the three sheets carries over.
            WgBottomDialog wgBottomDialog = new WgBottomDialog.Builder(ComponentsTestActivity.this)
                    .setTitle("这是标题")
                    .setNoticeStr("警示操作提示文案")
                    .addSelectedItem("选项1", getResources().getDrawable(R.drawable.ic_actionbar_love), actionbarCheck[0])
                    .addSelectedItem("选项1", getResources().getDrawable(R.drawable.ic_actionbar_love), actionbarCheck[1])
                    .addSelectedItem("选项3", getResources().getDrawable(R.drawable.ic_actionbar_love), actionbarCheck[2])
                    .addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            for (int i = 0; i < actionbarCheck.length; i++) {
                                actionbarCheck[i] = false;
                            }
                            actionbarCheck[position] = true;
                            if (position == 0) {
                                ToastUtils.showShort(position + "");
                            } else if (position == 1) {
                                ToastUtils.showShort("2222");
                            }
                        }
                    })
                    .create();
            wgBottomDialog.show();
        });
//有原生标题栏样例
        mTVOpenPage.setOnClickListener(v -> {
            // WgBridge builds an open-page option with a title and URL and then opens it from this
            // activity; navigatorStyle=white in the query selects the transparent title bar
            // variant.
            WgBridge.createOption().setTitle("打开原生透明标题栏h5界面")
                    .setUrl("https://h5.demo.example/#/demo1?navigatorStyle=white")
                    .open(this);
        });
        mTVOpenPage1.setOnClickListener(v -> {
            // navigatorType=2 in the query requests the page without a native title bar.
            WgBridge.createOption().setTitle("打开无原生标题栏h5界面")
                    .setUrl("https://h5.demo.example/#/demo1?navigatorType=2")
                    .open(this);
        });
        mTVOpenPage2.setOnClickListener(v -> {
            // No navigation query value, so the page opens with the default opaque title bar.
            WgBridge.createOption().setTitle("打开默认不透明标题栏h5界面")
                    .setUrl("https://h5.demo.example/#/demo1")
                    .open(this);
        });
        mTVOpenPage3.setOnClickListener(v -> {
            //加载Loading
            PageLoadingDialog.Builder builder = new PageLoadingDialog.Builder(this);
            PageLoadingDialog dialog = builder.create();
            dialog.show();
        });
    }

    /**
     * Unregisters from WgBus to match the registration in onCreate, so the bus no longer reaches
     * this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WgBus.unRegisterObserver(this);
    }
}
