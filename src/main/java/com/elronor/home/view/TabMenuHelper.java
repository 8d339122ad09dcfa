/*
 * Builds and shows drop-down TabMenuView menus for two places: a title-bar plus button and a
 * profile-card star/settings button. For the plus button, updateNavMenuDataByTipFlag or
 * showNavMenu fill the shared list and wire the button through showPublishMenu. Each tap then runs
 * showDynamicMenu, which may append a purse entry and the ad entries built by setAddMenuAds, may
 * rewrite the first entry from a user tip, and dispatches item clicks by type to services obtained
 * from Shadow. The profile-card menu builds a new local list on every call and reports its results
 * through OnStartMenuClick. The plus icon rotates and fades when the menu opens and when it is
 * dismissed, and Lottie guide animations can be added to the menu's notice container.
 */
package com.elronor.home.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.LoadingManager;
import com.draterex.dragon.utils.PermissionHelper;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.databinding.LayoutTitleBarBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.BannerBody;
import com.elronor.home.model.bean.TopMenuState;
import com.elronor.home.model.bean.UserTipBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.view.adapter.BannerItemDelegate;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.OnSetAlbumTopCallback;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.databinding.ItemMenuBinding;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The plus-button menu state lives in instance fields, so each helper should drive a single title
 * bar. showNavMenu appends to list without clearing it, while updateNavMenuDataByTipFlag clears it
 * first.
 */
public class TabMenuHelper {

  /**
   * The titles are public non-final statics, so they can be reassigned at runtime. Clicks are
   * dispatched on the type code, not on the title.
   */
  public static String MENU_PUBLISH = "发布";
  public static String MENU_SCAN = "扫一扫";

  /**
   * Type codes for plus-menu entries. Ad entries get codes from 101 upward, so these must stay at
   * 100 or below to be kept apart from ads.
   */
  public static final int TYPE_MENU_PUBLISH = 1;
  public static final int TYPE_MENU_SCAN = 2;
  public static final int TYPE_MENU_SHARE_MINI_APP = 3;
  public static final int TYPE_MENU_SHARE_QR = 4;
  public static final int TYPE_MENU_BATCH_IMPORT = 5;
  public static final int TYPE_MENU_COLLECTION = 6;
  public static final int TYPE_MENU_LIVE = 7;
  public static final int TYPE_MENU_PURSE = 8;

  public static String MENU_SHARE_MINI_APP = "分享小程序";
  public static String MENU_SHARE_QR = "分享二维码";
  public static String MENU_SHARE_ALBUM = "分享相册";
  public static String MENU_BATCH_IMPORT = "批量发布";
  public static String MENU_COLLECTION = "收款码";
  public static String MENU_LIVE = "私域直播";
  public static String MENU_PURSE = "收付款";

  /**
   * Entries currently shown by the plus-button menu, including purse and ad entries that are
   * appended when the menu opens.
   */
  private final List<ItemMenuBean> list = new ArrayList<>();
  /**
   * Ad entries built by the latest setAddMenuAds. isAddAds records whether they have already been
   * copied into list, so opening the menu again does not add them twice.
   */
  private final List<ItemMenuBean> adsList = new ArrayList<>();
  private boolean isAddAds = false;

  /**
   * Makes sure the bubble exposure event is uploaded at most once per helper instance.
   */
  private boolean mMenuGuideFlag;

  /**
   * Raw ad data. The click handler maps an ad entry's type back to an index in this list.
   */
  private List<BannerBody> addMenuAds;

  public TabMenuHelper() {

  }

  /**
   * Replaces the ad entries: it removes the previous ads from list, rebuilds adsList in order, and
   * resets isAddAds so the next showDynamicMenu appends the new ads.
   */
  public void setAddMenuAds(List<BannerBody> addMenuAds) {
    this.addMenuAds = addMenuAds;
    isAddAds = false;
    if (adsList.size() > 0) {
      if (list.size() > 0) {
        list.removeAll(adsList);
      }
    }
    adsList.clear();
    if (this.addMenuAds != null && this.addMenuAds.size() > 0) {
      // The counter is incremented before each use, so three banners get types 101, 102 and 103.
      // All of them then fall into the click handler's type > 100 branch.
      int startType = 100;
      for (BannerBody myAdsItem : this.addMenuAds) {
        startType++;
        adsList.add(new ItemMenuBean(
            myAdsItem.adsName,
            null,
            myAdsItem.adsPic,
            myAdsItem.adsId,
            startType
        ));
      }
    }
  }

  /**
   * Factory that returns a new instance, exactly as the public constructor does.
   */
  public static TabMenuHelper create() {
    TabMenuHelper helper = new TabMenuHelper();
    return helper;
  }

  /**
   * Rotates view from start to end degrees and fades it over 200 ms. close picks the alpha
   * direction: opening fades from 1.0 to 0.6, and closing fades from 0.6 back to 1.0.
   */
  private void rotation(View view, View bgView, float start, float end, boolean close) {
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", start, end);

    ObjectAnimator viewAlpha = ObjectAnimator.ofFloat(view, "alpha", close?0.6f: 1.0f, close?1.0f: 0.6f);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.setDuration(200);
    animatorSet.play(objectAnimator).with(viewAlpha);
    animatorSet.start();

    // The background fade uses its own animator but has the same duration and the same alpha
    // values, so it runs alongside the icon animation.
    ObjectAnimator viewBgAlpha = ObjectAnimator.ofFloat(bgView, "alpha", close?0.6f: 1.0f, close?1.0f: 0.6f);
    viewBgAlpha.setDuration(200);
    viewBgAlpha.start();
  }

  /**
   * 根据加号右上角气泡的标识来更新发布按钮内容
   */
  public void updateNavMenuDataByTipFlag(LayoutTitleBarBinding binding, View showPonitView, DynamicViewModel dynamicViewModel) {
    Context context = binding.getRoot().getContext();
    /**
     * 仅在气泡标识未开启时重建菜单
     */
    PopNoticeItemBean showPopBean = PopNoticeManager.popIsShow(PopNoticeManager.homePageAddButton);
    if (showPopBean != null && showPopBean.isTipFlag()){
      return;
    }

    // Clearing also drops any purse and ad entries. The purse entry comes back on the next open,
    // but ads come back only after setAddMenuAds resets isAddAds.
    list.clear();
    // This variant lists seven entries, including mini-program sharing and the collection code,
    // which showNavMenu leaves out.
    list.add(new ItemMenuBean(MENU_PUBLISH, context.getResources().getDrawable(R.drawable.ic_menu_publish), TYPE_MENU_PUBLISH));
    list.add(new ItemMenuBean(MENU_SCAN, context.getResources().getDrawable(R.drawable.ic_menu_scan), TYPE_MENU_SCAN));
    list.add(new ItemMenuBean(MENU_SHARE_MINI_APP, context.getResources().getDrawable(R.drawable.ic_menu_share_miniapp), TYPE_MENU_SHARE_MINI_APP));
    list.add(new ItemMenuBean(MENU_SHARE_QR, context.getResources().getDrawable(R.drawable.ic_menu_share_qr), TYPE_MENU_SHARE_QR));
    list.add(new ItemMenuBean(MENU_BATCH_IMPORT, context.getResources().getDrawable(R.drawable.ic_menu_batch_import), TYPE_MENU_BATCH_IMPORT));
    list.add(new ItemMenuBean(MENU_COLLECTION, context.getResources().getDrawable(R.drawable.ic_menu_collection), TYPE_MENU_COLLECTION));
    list.add(new ItemMenuBean(MENU_LIVE, context.getResources().getDrawable(R.drawable.ic_menu_live), TYPE_MENU_LIVE));
    showPublishMenu(binding, showPonitView, dynamicViewModel);
  }


  public void showNavMenu(LayoutTitleBarBinding binding, View showPonitView, DynamicViewModel dynamicViewModel) {
    Context context = binding.getRoot().getContext();


    // For users that PopNoticeManager reports as fresh within ten days, the publish entry gets an
    // extra argument, the asset name publish_camera.json.
    if (PopNoticeManager.isFreshUserInTenDays()){
      list.add(new ItemMenuBean(MENU_PUBLISH,
          context.getResources().getDrawable(R.drawable.ic_menu_publish),
          TYPE_MENU_PUBLISH, "publish_camera.json"));
    }else {
      list.add(new ItemMenuBean(MENU_PUBLISH, context.getResources().getDrawable(R.drawable.ic_menu_publish), TYPE_MENU_PUBLISH));
    }

    list.add(new ItemMenuBean(MENU_SCAN, context.getResources().getDrawable(R.drawable.ic_menu_scan), TYPE_MENU_SCAN));
    // The share-album entry reuses TYPE_MENU_SHARE_QR, so a click on it opens the QR-code page.
    list.add(new ItemMenuBean(MENU_SHARE_ALBUM, context.getResources().getDrawable(R.drawable.ic_menu_share_album), TYPE_MENU_SHARE_QR));
    list.add(new ItemMenuBean(MENU_BATCH_IMPORT, context.getResources().getDrawable(R.drawable.ic_menu_batch_import), TYPE_MENU_BATCH_IMPORT));
    list.add(new ItemMenuBean(MENU_LIVE, context.getResources().getDrawable(R.drawable.ic_menu_live), TYPE_MENU_LIVE));
    showPublishMenu(binding, showPonitView, dynamicViewModel);
  }

  /**
   * Adds the purse entry only when both purse switches are on, list is not empty, and no purse
   * entry is present yet. The duplicate check stops repeated opens from stacking the entry. The
   * view is used only for its context.
   */
  private void addPurseMenu(View view) {
    if(!NodeConfig.isPurseOpen() || !NodeConfig.isPurseBizOpen()) {
      return;
    }
      if(list != null && !list.isEmpty()) {
        for (ItemMenuBean items : list) {
          if(items.type == TYPE_MENU_PURSE) {
            return;
          }
        }
        list.add(new ItemMenuBean(MENU_PURSE, view.getContext().getResources().getDrawable(R.drawable.icon_top_menu_purse), TYPE_MENU_PURSE));
      }
  }

  /*
   * 加号处的 发布按钮
   */
  private void showPublishMenu(LayoutTitleBarBinding binding, View showPonitView, DynamicViewModel dynamicViewModel) {
    // A tap passes isForm true. This records the plus-sign click event and makes showMenuAnim take
    // its finger-guide branch.
    binding.addBtn.setOnClickListener(v -> {
      showDynamicMenu(binding, showPonitView, dynamicViewModel, true, null);
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    // A long press opens the share activity directly, without the menu. Returning false leaves the
    // long press unconsumed, so the platform may still deliver a click when the finger is
    // released.
    binding.addBtn.setOnLongClickListener(view -> {
      SaStatisticUpload.storeAlbumDynPlusSign("加号按钮（长按）");
      Shadow.getService(IDynamicService.class).startShareActivity((Activity) binding.getRoot().getContext(), true);
      return false;
    });
  }


  /**
   * The purse entry, the tip rewrite and the ads are added before the title lengths are measured
   * and before setData runs, so they affect both the card width and the rendered items. rmState
   * matters only for the animation path where isForm is false.
   */
  public void showDynamicMenu(LayoutTitleBarBinding binding, View showPonitView, DynamicViewModel dynamicViewModel, boolean isForm, TopMenuState rmState) {
    addPurseMenu(binding.addBtn);
    Context context = binding.getRoot().getContext();
    updateItemMenu(dynamicViewModel);
    // Ads are appended once for each setAddMenuAds call, and each appended ad sends an exposure
    // event carrying its adsId.
    if (adsList.size() > 0 && !isAddAds) {
      isAddAds = true;
      for (ItemMenuBean itemBean : adsList) {
        list.add(itemBean);
        SaStatisticUpload.advertisementsExposure("APP动态加号展开", String.format("%s",itemBean.adsId));
      }
    }

    PopNoticeManager.setDynamicPublishBtnClickFlag(true);


    //隐藏小红点以及动画效果
    if (!NodeConfig.isDynamicNewInteractionOpen()) {
      showPonitView.setVisibility(View.GONE);
    }

    // Opening rotates the plus icon to 45 degrees. The dismiss listener below rotates it back to
    // 0.
    rotation(binding.ivAdd, binding.ivAddBg, 0f, 45f, false);
    if (isForm) {
      SaStatisticUpload.storeAlbumDynPlusSign("加号按钮");
    }
    TabMenuView tabMenuView = TabMenuView.create(context);
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, for both height and width.
    tabMenuView.setHeight(-2);
    tabMenuView.setWidth(-2);

    // Any title longer than four characters switches the card from a fixed 136dp to wrap content.
    // For example, 分享小程序 has five characters, so the list from updateNavMenuDataByTipFlag wraps.
    // The showNavMenu list has 分享相册 as its longest title at four characters, so it keeps 136dp
    // unless an ad, purse or tip title is longer.
    boolean isHasLongTitle = false;
    for (ItemMenuBean item : list) {
      if (item.title.length() > 4) {
        isHasLongTitle = true;
        break;
      }
    }
    tabMenuView.setCardWidth(isHasLongTitle ? ViewGroup.LayoutParams.WRAP_CONTENT : HomeUtils.dip2px(context, 136f));


    // When new interaction is on, the dismiss handler posts false on the same bus key that
    // receives true after the menu is shown.
    tabMenuView.setOnDismissListener(() -> {
      rotation(binding.ivAdd, binding.ivAddBg, 45f, 0f, true);
      if (NodeConfig.isDynamicNewInteractionOpen()) {
        WgBus.post("DY_TOP_MENU_STATE", false);
      }
    });
    tabMenuView.setData(new MenuItem(CommonUtils.dip2px(context, 130), new MenuItem.ClickListener() {
      @Override
      public void click(ItemMenuBinding itemMenuBinding, View view, ItemMenuBean item, int pos) {
        SaStatisticUpload.storeAlbumDynPlusSign(item.title);
        NLog.i("TabMenuHelper", "click: 点击发布 ");
        // Every branch that completes falls through to dismiss. The early returns for data still
        // loading and for an invalid ad leave the menu open.
        if (item.type == TYPE_MENU_PUBLISH) {
          Shadow.getService(IDynamicService.class).openGallery((Activity) context);
          PopNoticeManager.setDynPublishClickFlag(true);
          tabMenuView.setNoticeContainerGone();
        } else if (item.type == TYPE_MENU_SCAN) {
          //扫一扫
          Shadow.getService(IDynamicService.class).startScanCode((Activity) context);
        } else if (item.type == TYPE_MENU_SHARE_MINI_APP) {
          //分享小程序
          if (dynamicViewModel.dynamicBean == null) {
            ToastUtils.showShort("数据加载中...");
            return;
          }
          Shadow.getService(IDynamicService.class).shareShopMiniApp(context,dynamicViewModel.dynamicBean.share);
        } else if (item.type == TYPE_MENU_SHARE_QR) {
          //跳转到分享二维码

          Shadow.getService(IDynamicService.class). openWebQrCodePage(context, WgUser.getUser().getShopId());
        } else if (item.type == TYPE_MENU_BATCH_IMPORT) {
          //批量发布
          Shadow.getService(IDynamicService.class).startCatchImageActivity((Activity) context, "动态发布");
        } else if (item.type == TYPE_MENU_COLLECTION) {
          //收款码
          String url = Shadow.getService(ICommonService.class).addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/biz/wallet/receipt_qrcode/index/new_order");
          Shadow.getService(ICommonService.class).openURLByNewWebView((Activity) context, url);
        } else if (item.type == TYPE_MENU_LIVE) {
          //直播
          String url = Shadow.getService(ICommonService.class).addParamForURL(UrlConfig.getHost() + "static/index.html?navigatorType=1&referrer_title=相册动态&t=" + System.currentTimeMillis() + "#/album/live/workspace");
          Shadow.getService(ICommonService.class).openURLByNewWebView((Activity) context, url);
        } else if (item.type == TYPE_MENU_PURSE) {
          //收付款
          String url = Shadow.getService(ICommonService.class).addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "&navigatorType=2#/biz/wallet/receipt_qrcode/self_support/new_order?from=相册动态");
          Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
          // The third tracking argument is 是 or 否, taken from the openPayment preference, which
          // defaults to false.
          SaStatisticUpload.trackPurseEnterClick("相册动态","收付款", PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment",false) ? "是" : "否");
        } else if (item.type > 100) {
          // Ad types map back to an index as type - 101, so type 102 selects addMenuAds.get(1).
          // Missing data, an index past the end, or a null element returns without dismissing.
          if (addMenuAds == null || addMenuAds.size() <= 0) {
            return;
          }
          int adsIndex = item.type - 100 - 1;
          if (adsIndex >= addMenuAds.size() || addMenuAds.get(adsIndex) == null) {
            return;
          }
          BannerItemDelegate.handleBannerClick(addMenuAds.get(adsIndex), context);
        }
        tabMenuView.dismiss();
      }

      @Override
      public boolean onLongClick(ItemMenuBinding binding, View view, ItemMenuBean item, int pos) {
        // Only the publish entry handles a long press. It opens the share activity, sets the
        // publish-click flag and dismisses. The return value comes from the interface default.
        if (item.type == TYPE_MENU_PUBLISH) {
          SaStatisticUpload.storeAlbumDynPlusSign("发布图文（长按）");
          Shadow.getService(IDynamicService.class).startShareActivity((Activity) context, true);

          PopNoticeManager.setDynPublishClickFlag(true);
          tabMenuView.setNoticeContainerGone();
          tabMenuView.dismiss();

        }
        return MenuItem.ClickListener.super.onLongClick(binding, view, item, pos);
      }
    }), list).showAsDropDown(binding.showMenu, 0, -HomeUtils.dip2px(context, 5));

    if (NodeConfig.isDynamicNewInteractionOpen()) {
      WgBus.post("DY_TOP_MENU_STATE", true);
    }

    showMenuAnim(context, tabMenuView, isForm, rmState);
  }

  /**
   * @desc 用于修改标题栏 加号部分的menu的item的 title和小图标
   */
  private void updateItemMenu(DynamicViewModel dynamicViewModel) {
    /*A/B实验未开启时不处理*/
    if(!NodeConfig.isDynamicNewInteractionOpen()) {
      return;
    }
    if (list != null && !list.isEmpty()) {
      // Only the first entry is changed, and only when it is the publish entry. Its title becomes
      // the tip content, and the local drawable is cleared in favour of the tip's icon URL.
      ItemMenuBean itemMenuBean = list.get(0);
      if (itemMenuBean.type != TYPE_MENU_PUBLISH) {
        return;
      }
      UserTipBean bean = dynamicViewModel.getUserTipByType("homePagePublishImageBtn");
      if (bean == null) {
        return;
      }
      itemMenuBean.title = bean.getTipContent();
      itemMenuBean.drawable = null;
      itemMenuBean.iconUrl = bean.getTipIcon();
    }
  }

  //资料卡点击高亮开关menu
  public void showSetStartMenu(View view, boolean isBlock, int isTopAlbum, String shopId, String pageId, String from, String payStatus, OnStartMenuClick click) {

    // Binds a click that opens the star menu with subscribe hidden, the hide entry shown, and the
    // regular (non big-dynamic) tracking.
    view.setOnClickListener(v -> {

      setStartMenu(view, isBlock, isTopAlbum, false, shopId, pageId, false, from,payStatus, click);

      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
  }

  //资料卡点击高亮开关menu
  public void setStartMenu(View view, boolean isBlock, int isTopAlbum, boolean isShowSubscribe, String shopId, String pageId, boolean isBigDynamic, String from, String payStatus, OnStartMenuClick click) {
    // Delegates with isShowHide true, so the hide-today entry appears unless isBigDynamic is set.
    setStartMenu(view, isBlock, isTopAlbum, isShowSubscribe, shopId, pageId, isBigDynamic, true, from,payStatus, click);
  }

  //资料卡点击高亮开关menu
  public void setStartMenu(View view, int isTopAlbum, String shopId, String pageId, String from, String payStatus, PermissionHelper.CommCallback<String> starCallback) {
    // Adapter variant without the hide entry or subscribe. It forwards only the star result to
    // starCallback, and the other two callbacks do nothing.
    setStartMenu(view, false, isTopAlbum, false, shopId, pageId, false, false, from, payStatus, new OnStartMenuClick() {
      @Override
      public void setStarShop(String s) {
        if (starCallback != null) {
          starCallback.result(s);
        }
      }

      @Override
      public void showMomentsToday(String shopId, boolean isHidden, int source) {
      }

      @Override
      public void subscribeShop() {

      }
    });
  }

  //资料卡点击高亮开关menu
  public void setStartMenu(View view, boolean isBlock, int isTopAlbum, boolean isShowSubscribe, String shopId,
                           String pageId, boolean isBigDynamic, boolean isShowHide, String from, String payStatus, OnStartMenuClick click) {
    // Item codes here are local to this menu: 1 star, 2 hide today or unblock, 3 permissions, 4
    // complaint, 5 subscribe, 6 pay. They are separate from the TYPE_MENU_ constants even where
    // the numbers match.
    Context context = view.getContext();
    if (isBigDynamic) {
      TrackUtils.dynamicDetailClick("用户设置");
    } else {
      TrackUtils.storeAppClickTrack("用户设置");
    }


    List<ItemMenuBean> menuBeanList = new ArrayList<>();
    // isTopAlbum == 1 means the shop is currently starred. Any other value is treated as not
    // starred.
    String title = isTopAlbum == 1 ? "取消星标" : "设为星标";
    Drawable starDrawable = isTopAlbum == 1 ? context.getResources().getDrawable(R.drawable.icon_menu_start_selected) :
        context.getResources().getDrawable(R.drawable.icon_menu_start_normal);
    menuBeanList.add(new ItemMenuBean(title, starDrawable, 1));

    if (!isBigDynamic && isShowHide) {
      String momentsTomorrowContent = isBlock ? "取消屏蔽" : "今日不看";
      Drawable eyeCloseDrawable = context.getResources().getDrawable(R.drawable.icon_menu_eye_close);
      menuBeanList.add(new ItemMenuBean(momentsTomorrowContent, eyeCloseDrawable, 2));
    }

    // The pay entry needs both purse switches and is left out on the big-dynamic page.
    if (NodeConfig.isPurseOpen() && NodeConfig.isPurseBizOpen() && !isBigDynamic) {
      Drawable purseDrawable = context.getResources().getDrawable(R.drawable.icon_menu_purse);
      menuBeanList.add(new ItemMenuBean("付款给Ta", purseDrawable, 6));
    }

    Drawable cHourDrawable = context.getResources().getDrawable(R.drawable.icon_menu_clock);
    menuBeanList.add(new ItemMenuBean("设置权限", cHourDrawable, 3));

    Drawable noticeDrawable = context.getResources().getDrawable(R.drawable.icon_menu_notice);
    menuBeanList.add(new ItemMenuBean("投诉", noticeDrawable, 4));
    if (isShowSubscribe) {
      Drawable subscribeDrawable = context.getResources().getDrawable(R.drawable.ic_subscribe_24);
      // Subscribe is inserted at index 0, so it appears above the star entry.
      menuBeanList.add(0, new ItemMenuBean("订阅", subscribeDrawable, 5));
    }

    TabMenuView tabMenuView = TabMenuView.create(context);
    //菜单高度设为(菜单项数+1)乘以单项高度
    tabMenuView.setHeight(CommonUtils.dip2px(context, 48) * (menuBeanList.size() + 1));
    tabMenuView.setWidth(-2);
    int minWidth = CommonUtils.dip2px(context, 146);
    tabMenuView.setData(new MenuItem(minWidth, (itemMenuBinding, v, item, pos) -> {
      if (isBigDynamic) {
        TrackUtils.dynamicDetailClick(item.title);
      } else {
        TrackUtils.storeAppClickTrack(item.title);
      }
      if (item.type == 1) {
        // The loading indicator is shown before the request and hidden in each of the three
        // callbacks.
        LoadingManager.show();
        Shadow.getService(IDynamicService.class).setAlbumTop(shopId, isTopAlbum == 1, new OnSetAlbumTopCallback() {
          @Override
          public void onSuccess() {
            ToastUtils.showShort(isTopAlbum == 1 ? "已取消星标" : "已设为星标");
            if (click != null) {
              click.setStarShop(shopId);
            }
            itemMenuBinding.ivItemMenuIcon.setImageDrawable(isTopAlbum == 1 ? context.getResources().getDrawable(R.drawable.icon_menu_start_selected) :
                context.getResources().getDrawable(R.drawable.icon_menu_start_normal));
            itemMenuBinding.tvItemMenuTitle.setText(isTopAlbum == 1 ? "取消星标" : "设为星标");

            LoadingManager.hide();
          }

          @Override
          public void onCancel() {
            LoadingManager.hide();
          }

          @Override
          public void onFail(String s) {
            ToastUtils.showShort(s);
            LoadingManager.hide();
          }
        });

      } else if (item.type == 2) {
        LoadingManager.show();
        if (click != null) {
          // Passes the negation of isBlock as the requested state, with source -1. No loading hide
          // happens in this method.
          click.showMomentsToday(shopId, !isBlock, -1);
        }

      } else if (item.type == 3) {

        String url = Shadow.getService(ICommonService.class).addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/setting/" + shopId);
        Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
      } else if (item.type == 4) {
        String url = Shadow.getService(ICommonService.class).addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/complaint_reasons/" + shopId + "/" + pageId);
        NLog.i("投诉优化 ", "setStartMenu: " + url);
        Shadow.getService(ICommonService.class).openURLByNewWebView((Activity) context, url);
      } else if (item.type == 5) {
        if (click != null) {
          click.subscribeShop();
        }
      } else if (item.type == 6 ){
        //付款给Ta
        String url = Shadow.getService(ICommonService.class).addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "&navigatorType=2#/biz/payment_fast/pay?payScene=payment&shopId="+shopId+"&from="+from);
        Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
        SaStatisticUpload.trackPurseEnterClick(from,"付款给Ta",payStatus);

      }
      // Runs after every branch. For the star entry this is before the asynchronous result
      // arrives.
      tabMenuView.dismiss();
    }), menuBeanList).showAsDropDown(view);

  }

  /**
   * desc: 展示动态引导性动画
   */
  private void showMenuAnim(Context context, TabMenuView tabMenuView, boolean isForm, TopMenuState rmState) {
    // This branch is taken only with new interaction on and no tap, and it places an animation at
    // rmState's row. Every other case, including a tap with new interaction on, shows the finger
    // guide in the else branch.
    if (NodeConfig.isDynamicNewInteractionOpen() && !isForm) {
      if (rmState == null) {
        return;
      }
      if (!rmState.showAnim) {
        return;
      }
      RelativeLayout noticeContainer = tabMenuView.getNoticeContainer();
      LottieAnimationView lottieAnimationView = (LottieAnimationView) View.inflate(context, R.layout.item_view_container, null);
      lottieAnimationView.playAnimation();
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dip2px(context, 132), CommonUtils.dip2px(context, 83));
      int margin = getAnimViewMarginTop(context, rmState);
      // A margin of 0 keeps the default top placement. It comes back when context, rmState or list
      // is null or empty.
      if (margin != 0) {
        lp.setMargins(0, margin, 0, 0);
      }
      lottieAnimationView.setLayoutParams(lp);
      noticeContainer.addView(lottieAnimationView);
    }else{
      //展示发布引导动画
      PopNoticeItemBean showPo = PopNoticeManager.popIsShow(PopNoticeManager.homePagePublishImageFinger);
      // The guide is shown only while the finger popup is configured and publish has not been
      // clicked yet, a state that the publish click and long press set.
      if (showPo != null && !PopNoticeManager.getDynPublishClickFlag()) {
        RelativeLayout noticeContainer = tabMenuView.getNoticeContainer();
        LottieAnimationView lottieAnimationView = (LottieAnimationView) View.inflate(context, R.layout.item_view_container, null);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtils.dip2px(context, 132), CommonUtils.dip2px(context, 83)));
        noticeContainer.addView(lottieAnimationView);
        //埋点
        if(!mMenuGuideFlag){
          SaStatisticUpload.showBubbleView(showPo.getTipContent());
          mMenuGuideFlag = true;
        }
      }
    }

  }


  /**
   * desc: 获取图标距离顶部高度
   */
  private int getAnimViewMarginTop(Context context, TopMenuState rmState) {
    // Returns the row offset of the first entry whose type matches rmState.type: index × 48dp +
    // 1dp. A match at index 2 gives 2 × 48 + 1 dp. With no match, index stays 0, so the first row
    // is used.
    int index = 0;
    int resultTop = 0;
    if (context == null) {
      return resultTop;
    }
    if (rmState == null) {
      return resultTop;
    }
    if (list == null || list.isEmpty()) {
      return resultTop;
    }
    int itemH = CommonUtils.dip2px(context, 48);
    for (int i = 0; i < list.size(); i++) {
      ItemMenuBean itemMenuBean = list.get(i);
      if (itemMenuBean == null) {
        continue;
      }
      if (itemMenuBean.type == rmState.type) {
        index = i;
        break;
      }
    }
    int alphaHeight = CommonUtils.dip2px(context, 1);
    resultTop = index * itemH + alphaHeight;
    return resultTop;
  }


  /**
   * Receives the profile-card actions. Each method is called only when the listener passed in is
   * not null.
   */
  public interface OnStartMenuClick {
    void setStarShop(String shopId);

    void showMomentsToday(String shopId, boolean isBlock, int source);

    void subscribeShop();
  }
}
