/*
 * Shows a swipeable full-screen preview of a list of goods items (images or videos), with a bottom
 * bar for download, share, add-to-cart or group buy, and drag-to-close that can animate the
 * current picture back to where it was tapped. Callers launch it with one of the two
 * startViewPagerActivity overloads, which pass the list through the static mListFrom and, for the
 * animated variant, a PreviewImageModel plus a static weak reference to the source container;
 * initData moves these into instance fields and clears the static list. initView picks one of two
 * fragment adapters, routes page changes to handleVideo, updateBottomView and getNewPreviewModel,
 * and feeds DragCloseHelper callbacks into doOnDragging and doOnDragClose. Goods actions are
 * serialized with Gson and passed to a JavascriptHandler under an event code. Saved state writes
 * the list to a key-value cache that loadCache reads back and deletes on recreation.
 */
package com.draterex.dragon.preview.imageviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.gson.factory.GsonFactory;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.BaseFragment;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.WebViewDialogManager;
import com.draterex.dragon.activity.anim.OnAnimationListener;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.cache.mmkv.album.DefaultKVHandler;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.preview.HackyViewPager;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.IsShowCartProvider;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.LogTrackReportUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.widget.CustomConstraintLayout;
import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.draterex.videoplay.player.gsyvideoplayer.utils.floatUtil.FloatWindow;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.video.view.FloatPlayerView;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgcommon.util.AnimUtils;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.draghelper.DragCloseHelper;
import com.elronor.wgwidget.guide.Common;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImagePreviewViewPagerActivity extends BaseTitleActivity {

    /**
     * Every bottom-bar action reads the current page from this pager, and getCurrentGoodsListBean
     * maps that page to an item in mList.
     */
    HackyViewPager viewPager;
    private TextView titleTextView,mDescTextView;
    private View seekBarContainer;
    /**
     * The same key is written by the model overload of startViewPagerActivity and read back with
     * getParcelableExtra in initData.
     */
    private static final String EXTRA_PREVIEW_IMAGE_MODEL = "previewImageModel";

    private View addToCart;

    private TextView mShare;

    /**
     * The list the pager shows; both adapters get this same instance, so delete can remove from it
     * and then notify the adapter.
     */
    private ArrayList<GoodsListBean> mList = new ArrayList<>();
    /**
     * Static handoff from startViewPagerActivity to the new instance: set before launch, copied
     * and set to null in initData, and cleared in onDestroy if still set.
     */
    public static List<GoodsListBean> mListFrom;

    /**
     * Non-null only when launched through the model overload; it turns on the scale-up entry, the
     * animated drag-close and the source-index tracking on page change.
     */
    private PreviewImageModel mPreviewImageModel;
    /**
     * Only one of this and the next adapter is created, chosen by
     * NodeConfig.crashFragmentStateException(); delete checks the same flag to pick which one to
     * notify.
     */
    private ImagePreviewFragmentAdapter mImagePreviewFragmentAdapter;
    private ImagePreviewFragmentStateAdapter mImagePreviewFragmentStateAdapter;

    /**
     * Created near the end of initView; download calls it without a null check, so share and
     * download only work after initView has run.
     */
    private JavascriptHandler mHandler;

    /**
     * 整体View，包括背景
     */
    private CustomConstraintLayout mCustomConstraintLayout;

    private static final String TAG = "BasePreviewAnim/ImagePreviewViewPagerActivity";

    /**
     * Set on each dragging callback and cleared on dragCancel; other code reads it through
     * isDragging().
     */
    private boolean isDragging = false;

    /**
     * Passed to DragCloseHelper.setMinScale, with MAX_EXIT_DISTANCE passed as the exit threshold.
     */
    private static final float MIN_SCALE = .60f;
    // 下拉或者上拉后退出距离
    private static final int MAX_EXIT_DISTANCE = 20;

    private DragCloseHelper dragCloseHelper;
    /**
     * Static so the container given by the launching screen reaches the new activity instance; its
     * children are indexed by getNewPreviewModel, and it is reset in onDestroy.
     */
    private static WeakReference<ViewGroup> sViewGroupWeakRef = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Startup tracing wraps super.onCreate, and the orientation fix runs before it.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // Both conditions are needed: the reflective fix only runs on API 26 and only when the
        // window theme reports translucent or floating.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            //Android 8.0 上透明主题时修正屏幕方向
            fixOrientation(this);
        }
        // The fix runs first, so mActivityInfo already holds the unspecified orientation when the
        // superclass creation runs.
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation){
        // On API 26 every orientation request is dropped, matching the orientation cleared by
        // fixOrientation; other versions pass through.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            //只有非Android 8.0才执行
            super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * <p>处理8.0方向异常的bug</p>
     */
    private static void fixOrientation(Activity activity) {
        // Writes the private mActivityInfo field by reflection; any failure, such as a missing
        // field or denied access, is swallowed and the orientation stays as declared.
        try {
            //得到Activity类里面的属性mActivityInfo
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            //获取mActivityInfo的属性值
            ActivityInfo activityInfo = (ActivityInfo) field.get(activity);
            // 修改参数为-1，让它跟随上一个界面的方向.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;//-1
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取activity的窗口是否是透明的
     * @return true-透明，false-不透明 或出异常
     */
    private boolean isTranslucentOrFloating() {
        // Reads the internal Window styleable array, resolves it against this activity's theme,
        // and calls the hidden static ActivityInfo.isTranslucentOrFloating; any reflective failure
        // leaves the result false, so the fix is skipped.
        boolean isTranslucentOrFloating = false;
        try {
            //获取 R.styleable.Window 这个类对象
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            //获取属性 Window 的值
            Field window = styleableClass.getField("Window");
            int[] ints = (int[]) window.get(null);
            TypedArray typedArray = obtainStyledAttributes(ints);

            //获得 ActivityInfo 方法
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            method.setAccessible(true);

            //调用方法
            isTranslucentOrFloating = (boolean) method.invoke(null, typedArray);

            // Access is only widened for the duration of the call.
            method.setAccessible(false);
        } catch (Exception ignored) {
        }
        return isTranslucentOrFloating;
    }


    /**
     * Launch without a PreviewImageModel: a scale-in window animation is used, and drag-close
     * later just finishes. A fast repeat click returns before anything is set, and the list
     * travels through the static field rather than the intent.
     */
    public static void startViewPagerActivity(Context context,List<GoodsListBean> list, int curIndex) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewViewPagerActivity.class);
        mListFrom  = list;
        intent.putExtra("act_image_preview_index", curIndex);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_scale_in, 0);
        }
    }

    /**
     * Animated launch: imgModel must not be null, because its index is read at once. Its container
     * view goes into the static weak reference and is reattached to the parcelled model in
     * initData. Window transitions are set to 0 so only the in-activity scale animation shows.
     */
    public static void startViewPagerActivity(Context context, List<GoodsListBean> list,
            PreviewImageModel imgModel) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewViewPagerActivity.class);
        mListFrom = list;
        intent.putExtra("act_image_preview_index", imgModel.getCurIndex());
        intent.putExtra(EXTRA_PREVIEW_IMAGE_MODEL, imgModel);
        if (imgModel.getContainerView() != null) {
            sViewGroupWeakRef = new WeakReference<>((ViewGroup) imgModel.getContainerView().get());
        }
        NLog.e(TAG, "startViewPagerActivity imgModel: " + imgModel);
        intent.putExtra("activity_animation_enable", true);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * The isSave flag tells initData to restore from the cache. An OutOfMemoryError while
     * serializing a large list is caught and only printed, which leaves the cache unwritten.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSave", true);
        try {
            new DefaultKVHandler().update("key_preview_list", GsonFactory.getSingletonGson().toJson(mList));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the bottom bar for the given page. The counter is written before the range check,
     * so page 2 of 5 shows "3/5". Items with a group campaign price above zero swap to the group
     * layout with download, buy and group buttons; other items only toggle the add-to-cart button.
     */
    public void updateBottomView(int currentItem){
        titleTextView.setText((currentItem+1)+"/"+mList.size());
        if(mList.size()<=0 || currentItem>=mList.size()){
            return ;
        }
        GoodsListBean bean = mList.get(currentItem);
        // A shop QR item hides the page counter; nothing in this method shows it again.
        if (bean.isShopQR()){
            titleTextView.setVisibility(View.GONE);
        }

        // Goods type 1 is the video case here, so the seek bar container appears only for it.
        if (bean.getGoodsType()==1){
            seekBarContainer.setVisibility(View.VISIBLE);
        }else {
            seekBarContainer.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(bean.getTitle())){
            mDescTextView.setText(bean.getTitle());
        }else{
            mDescTextView.setText("");
        }
        // 如果含有拼团活动，就按照拼团方式进行展示
        if(bean.getCommodityCampaign() != null && bean.getCommodityCampaign().getPrice() > 0.0){
            ((RelativeLayout) findViewById(R.id.layout_preview_normal_btn)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.layout_preview_group_btn)).setVisibility(View.VISIBLE);
            // 下载按钮
            LinearLayout download = findViewById(R.id.group_btn_down);
            // The listeners capture the bean for this page, so each refresh replaces them with the
            // current item.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            LinearLayout buyView = findViewById(R.id.ll_group_btn_buy);
            TextView buy = findViewById(R.id.tv_group_btn_buy);
            // 加入购物车按钮
            if(bean.getPriceArr() != null && bean.getPriceArr().size() > 0){
                // 默认渲染最低价显示
                // 价格最低的一个价格
                double price = 2147483647;
                // 优先取sku价格中的最低价的值
                List<SkusBean> skus = bean.getSkus();
                // The lowest price starts at the Integer.MAX_VALUE sentinel. SKU prices win when
                // any exist; otherwise only priceArr entries with permission 0 count. For example,
                // SKU prices 19.9 and 15.0 give "¥15.0".
                if (skus != null && skus.size()>0){
                    for(int i=0;i<skus.size();i++){
                        price = Math.min(price,skus.get(i).getPrice());
                    }
                }else{
                    for(int i=0;i<bean.getPriceArr().size();i++){
                        // 只有价格类型为0的价格才是普通的现价
                        GoodsListBean.PriceArrBean priceArrBean = (GoodsListBean.PriceArrBean) bean.getPriceArr().get(i);
                        if(priceArrBean.getPermission() == 0){
                            price = Math.min(price, priceArrBean.getValue());
                        }
                    }
                }
                // Still equal to the sentinel means nothing qualified, for example every priceArr
                // entry has a non-zero permission, so the buy button is hidden.
                if(price != 2147483647){
                    buy.setText(String.format("¥%s",price));
                }else{
                    buyView.setVisibility(View.GONE);
                }
                buyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setBuy_type("cart_buy");
                        toastCartPopupWindow(bean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else{
                buyView.setVisibility(View.GONE);
            }

            LinearLayout groupView = findViewById(R.id.ll_group_btn_group);
            // The group button gets one of two drawables depending on whether the buy button is
            // visible.
            if(buyView.getVisibility() == View.VISIBLE){
                groupView.setBackgroundResource(R.drawable.btn_ff3333_corner_half);
            }else{
                groupView.setBackgroundResource(R.drawable.btn_ff3333_corner);
            }
            TextView group = findViewById(R.id.tv_group_btn_group);
            group.setText(String.format("¥%s",bean.getCommodityCampaign().getPrice()));
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setBuy_type("group");
                    toastCartPopupWindow(bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            setAddCartButton(bean.isShowAddCart());
        }
    }

    /**
     * The share button's background drawable is switched together with the cart button's
     * visibility.
     */
    public void setAddCartButton(boolean isShow){
        if(isShow){
            addToCart.setVisibility(View.VISIBLE);
            mShare.setBackgroundResource(R.drawable.btn_green_corner_half_dp150);
        }else{
            mShare.setBackgroundResource(R.drawable.btn_green_corner_dp150);
            addToCart.setVisibility(View.GONE);
        }
    }

    /**
     * initData must run before initView, because initView reads mList and mPreviewImageModel.
     * Animated launches start fully transparent, and restoreTargetFragmentRootView sets the alpha
     * back to 1.
     */
    @Override
    protected void onContentCreate(Bundle savedInstanceState, View view) {
        initData(savedInstanceState);
        initView();
        if (mPreviewImageModel != null) {
            //通过透明度的变化让变为初始展示的状态，再做动画回到最终状态
            mContentView.setAlpha(0);
        }
    }

    /**
     * After recreation the list comes only from the cache, and only when isSave was stored. On a
     * fresh start the static list is copied and set to null so a later launch can't reuse it. If
     * it was null, mList stays empty.
     */
    private void initData(Bundle savedInstanceState) {
        disableAnimation();
        if (savedInstanceState != null) {
            boolean isSave = savedInstanceState.getBoolean("isSave");
            if (isSave) {
                loadCache();
            }
        } else {
            if (mListFrom != null){
                mList = new ArrayList<GoodsListBean>(mListFrom);
                mListFrom = null;
            }
        }

        //解析从外部传输过来的过程参数
        mPreviewImageModel = getIntent().getParcelableExtra(EXTRA_PREVIEW_IMAGE_MODEL);
        if (mPreviewImageModel == null) {
            NLog.e(TAG, "initData parse mPreviewImageModel is Empty");
        } else {
            mPreviewImageModel.setContainerView(sViewGroupWeakRef);
            NLog.e(TAG, "initData previewImageModel : " + mPreviewImageModel);
        }
    }

    /**
     * Builds the pager, bottom bar listeners, JavaScript handler and drag-close helper. The view
     * lookups come after the adapter and current item are set.
     */
    private void initView() {
        hideTitleBar();

        initImmersionBar();

        mCustomConstraintLayout = findViewById(R.id.activity_preview_container);
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        int navigationBarHeight = CommonUtils.getNavigationBarHeight(this);
        // The window is laid out with FLAG_LAYOUT_NO_LIMITS (see getContentLayout), so padding
        // keeps content clear of the status and navigation bars.
        mCustomConstraintLayout.setPadding(0, statusBarHeight, 0, navigationBarHeight);

        int curIndex = getIntent().getIntExtra("act_image_preview_index", 0);
        if (mPreviewImageModel != null) {
            curIndex = mPreviewImageModel.getCurIndex();
        }
        viewPager = findViewById(R.id.activity_image_pager);

        // The choice is made again in delete, so the flag must give the same answer for the whole
        // life of the activity.
        if (NodeConfig.crashFragmentStateException()) {
            mImagePreviewFragmentStateAdapter = new ImagePreviewFragmentStateAdapter(getSupportFragmentManager(),mList);
            mImagePreviewFragmentStateAdapter.setNeedSetUpScaleUpAnim(mPreviewImageModel != null);
            viewPager.setAdapter(mImagePreviewFragmentStateAdapter);
        } else {
            mImagePreviewFragmentAdapter = new ImagePreviewFragmentAdapter(getSupportFragmentManager(),mList);
            mImagePreviewFragmentAdapter.setNeedSetUpScaleUpAnim(mPreviewImageModel != null);
            viewPager.setAdapter(mImagePreviewFragmentAdapter);
        }

        // The page listener is added after this call, so onPageSelected does not fire for the
        // first page; updateBottomView is called for it further down.
        viewPager.setCurrentItem(curIndex);
        mDescTextView = findViewById(R.id.video_desc);
        titleTextView = findViewById(R.id.activity_image_preview_title);
        seekBarContainer = findViewById(R.id.seekbar_container);
        // Each page change runs three steps: start or stop video, refresh the bottom bar, then,
        // when a model exists, map the new page to a source view for the drag-close animation.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The once-only flag is removed before recomputing; getNewPreviewModel sets it again
            // if no matching child view exists for the new page.
            @Override
            public void onPageSelected(int position) {
                //播放视频
                handleVideo(position);
                updateBottomView(position);
                if (mPreviewImageModel == null) {
                    return ;
                }

                //滑动时需要重新更新父类的下标动画
                if (mPreviewImageModel.getExtras().containsKey("only_execute_scale_anim_once")) {
                    mPreviewImageModel.getExtras().remove("only_execute_scale_anim_once");
                }
                mPreviewImageModel = getNewPreviewModel();
                mPreviewImageModel.setSourceIvSize(getSourceIvSize());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //不做处理
            }
        });

        findViewById(R.id.image_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Downloads whatever item is mapped from the current page, ignoring fast repeat clicks.
        findViewById(R.id.download_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击下载
                if (!isFastDoubleClick()) {
                    download(getCurrentGoodsListBean(viewPager.getCurrentItem()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        addToCart = findViewById(R.id.preview_add_to_cart);
        //底部菜单条 加入购物车
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    onAddCart(getCurrentGoodsListBean(viewPager.getCurrentItem()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mShare = findViewById(R.id.preview_share);

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击分享
                if (!isFastDoubleClick()) {
                    onShare(getCurrentGoodsListBean(viewPager.getCurrentItem()), false, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //长按分享
        mShare.setOnLongClickListener(new View.OnLongClickListener() {
                    // Long-press sends the "1" share event as long as the follow check is passed
                    // as true. Returning false leaves the long press unconsumed.
                    @Override
                    public boolean onLongClick(View v) {
                        onShare(getCurrentGoodsListBean(viewPager.getCurrentItem()), true, true
                        );
                        return false;
                    }
                }
        );

        // Must exist before any share, download or popup call; mEventCallback routes its progress
        // and dismiss events back here.
        mHandler = new JavascriptHandler(this, mEventCallback);
        updateBottomView(viewPager.getCurrentItem());

        // The share label depends on whether the item is in the user's own album. The page-browse
        // report is sent only for the first page shown, not on later swipes.
        if (mList.size() > curIndex) {
            mShare.setText(mList.get(curIndex).isIs_my_album() ? "一键分享" : "一键转发");
            LogTrackReportUtils.getInstance().browsePage(mList.get(curIndex).getShop_id(), mList.get(curIndex).getGoods_id(), WgUser.getUser().getShopId(),1);
        }

        // In share-element mode the helper moves whatever view getMoveView returns, and only
        // dismisses past MAX_EXIT_DISTANCE.
        dragCloseHelper = new DragCloseHelper(this);
        dragCloseHelper.setShareElementMode(true);
        dragCloseHelper.setDragCloseViews(mCustomConstraintLayout, viewPager);
        dragCloseHelper.setMinScale(MIN_SCALE);
        dragCloseHelper.setMaxExitY(MAX_EXIT_DISTANCE);
        dragCloseHelper.setCallback(this::getMoveView);
        dragCloseHelper.setDragCloseListener(new DragCloseHelper.DragCloseListener() {
            @Override
            public boolean intercept() {
                return false;
            }

            // The page counter and bottom toolbar are hidden as soon as a drag starts.
            @Override
            public void dragStart() {
                //隐藏页码
                View pageNumberLayout = findViewById(R.id.activity_image_preview_container);
                pageNumberLayout.setVisibility(View.GONE);              // 隐藏底部工具列
                View bottomView = findViewById(R.id.layout_bottom);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void dragging(DragCloseHelper.MovingDealtParam param) {
                isDragging = true;
                doOnDragging(param);

            }

            @Override
            public void dragCancel() {
                isDragging = false;
            }

            @Override
            public void dragClose(boolean draggingDown) {
                doOnDragClose(draggingDown);
            }
        });
    }

    /**
     * The cache entry is deleted right after it is read, so it restores at most one recreation.
     * The unchecked cast relies on Gson building an ArrayList for a List type. An empty cache
     * leaves mList unchanged.
     */
    private void loadCache() {
        String cache = new DefaultKVHandler().get("key_preview_list");
        if (!TextUtils.isEmpty(cache)) {
            mList = (ArrayList<GoodsListBean>) GsonFactory.getSingletonGson().fromJson(cache, new TypeToken<List<GoodsListBean>>() {
            }.getType());
            new DefaultKVHandler().delete("key_preview_list");
        }
    }

    /**
     * Without a model the whole pager follows the finger. With one, only the current fragment's
     * image or video root moves, and the drag is skipped when that view can't be found.
     */
    private void doOnDragging(DragCloseHelper.MovingDealtParam param) {
        if (isPreviewDataEmpty(false)) {
            DragCloseHelper.moveView(param, viewPager);
            changeRootViewBackground(param);
        } else {
            //大图移动
            View moveView = getMoveView();
            if (moveView == null) {
                return;
            }
            //移动图片
            DragCloseHelper.moveView(param, moveView);
            changeRootViewBackground(param);
        }
    }

    /**
     * Moving up fades the background by the original-size ratio, for example 0.6 gives alpha 153
     * of 255; moving down keeps it opaque. mutate keeps the alpha change on this drawable instance
     * alone.
     */
    private void changeRootViewBackground(DragCloseHelper.MovingDealtParam param) {
        if (param.mMoveUp) {
            //按原始比例设置背景透明度
            mCustomConstraintLayout.getBackground().mutate()
                    .setAlpha((int) (255 * param.mOriginPercent));
        } else {
            mCustomConstraintLayout.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * Without a model the activity finishes at once, after clearing the background on a downward
     * drag. With one, the moving view animates back to the source rectangle and the activity
     * finishes when that ends or when the animation can't start.
     */
    private void doOnDragClose(boolean draggingDown) {
        dragCloseHelper.resetClickEvent();
        final boolean isEmptyData = isPreviewDataEmpty(true);
        //数据为空，直接退出
        if (isEmptyData) {
            if (draggingDown) {
                mCustomConstraintLayout.getBackground().mutate().setAlpha(0);
            }
            finish();
            return;
        }

        // The fragment and view are captured now so the animation callbacks work on the page that
        // was dragged.
        final BaseFragment currentFragment = getCurrentFragment(viewPager.getCurrentItem());
        final View moveView = getMoveView();
        if (moveView == null) {
            NLog.e(TAG, "doOnDragClose moveView == null finish ! ");
            finish();
            return;
        }

        final boolean result = AnimUtils.animToTargetPosition(
                this,
                mPreviewImageModel,
                moveView,
                viewPager,
                mCustomConstraintLayout, new AnimatorListenerAdapter() {
                    // Touch is blocked and the fragment's dialog is dismissed and suppressed while
                    // the view flies back.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        //动画过程中禁止触摸事件
                        dragCloseHelper.setForbiddenTouchEvent(TAG + "#doOnDragClose#onAnimationStart", true);
                        if (currentFragment instanceof ImagePreviewFragment) {
                            ((ImagePreviewFragment) currentFragment).dismissDialog();
                            ((ImagePreviewFragment) currentFragment).interceptDialogShow(true);
                        }

                    }

                    // Touch and dialog suppression are released before finishing.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        NLog.e(TAG, "onAnimationEnd finalTargetViewRect : "
                                + Common.getViewAbsRectOnScreen(moveView, 0, 0));
                        dragCloseHelper.setForbiddenTouchEvent(TAG + "#doOnDragClose#onAnimationEnd", false);
                        dragCloseHelper.resetClickEvent();
                        if (currentFragment instanceof ImagePreviewFragment) {
                            ((ImagePreviewFragment) currentFragment).interceptDialogShow(false);
                        }
                        finishActivityIfNeed();
                    }

                    // Skips finish when the activity is already finishing or destroyed, for
                    // example if it was closed during the animation.
                    private void finishActivityIfNeed() {
                        boolean isValid = !ImagePreviewViewPagerActivity.this.isFinishing()
                                && !ImagePreviewViewPagerActivity.this.isDestroyed();
                        if (isValid) {
                            finish();
                        } else {
                            NLog.e(TAG, "finishActivityIfNeed activity.isFinishing");
                        }
                    }
                });
        // A false result means no animation was started, so finishing here is the only exit.
        if (!result) {
            finish();
        }
    }

    /**
     * The check compares exact classes, so a subclass of either fragment type returns null. Image
     * pages move their image view; video pages move their whole root view.
     */
    private View getMoveView() {
        BaseFragment currentFragment = getCurrentFragment(viewPager.getCurrentItem());
        if (currentFragment == null) {
            NLog.e(TAG, "moveViewIfNeed currentFragment is null");
            return null;
        }
        Class<?> fragClz = currentFragment.getClass();
        View moveView;
        if (fragClz == ImagePreviewFragment.class) {
            moveView = ((ImagePreviewFragment) currentFragment).getPreviewImageView();
        } else if (fragClz == VideoPreviewFragment.class) {
            moveView = ((VideoPreviewFragment) currentFragment).getRootView();
        } else {
            NLog.e(TAG, "moveViewIfNeed unknown fragClz: " + fragClz);
            return null;
        }
        return moveView;
    }

    /**
     * Returns a sentinel of -1 sizes and a (-1, -1) point when no fragment is found or its type is
     * unknown. Video pages are measured from their thumbnail view rather than the root view that
     * getMoveView moves.
     */
    private PreviewImageModel.SourceIvSize getSourceIvSize() {
        BaseFragment currentFragment = getCurrentFragment(viewPager.getCurrentItem());
        PreviewImageModel.SourceIvSize result = new PreviewImageModel.SourceIvSize(
                -1, -1, new PointF(-1, -1));
        if (currentFragment == null) {
            NLog.e(TAG, "moveViewIfNeed currentFragment is null");
            return result;
        }
        Class<?> fragClz = currentFragment.getClass();
        if (fragClz == ImagePreviewFragment.class) {
            View moveView = ((ImagePreviewFragment) currentFragment).getPreviewImageView();
            return AnimUtils.calcSourceIvResult(moveView, new StringBuilder());
        } else if (fragClz == VideoPreviewFragment.class) {
            View moveView = ((VideoPreviewFragment) currentFragment).getThumbView();
            return AnimUtils.calcSourceIvResult(moveView, new StringBuilder());
        } else {
            return result;
        }
    }

    /**
     * True only when no PreviewImageModel exists, whatever mList holds.
     */
    private boolean isPreviewDataEmpty(boolean printLog) {
        boolean isEmptyData = mPreviewImageModel == null;
        if (printLog) {
            NLog.e(TAG, "isOptimizedOff- isEmptyData : " + isEmptyData);
        }
        return isEmptyData;
    }

    /**
     * Maps the new pager index to a child view in the source container so drag-close can fly back
     * to the right thumbnail. The old model is returned when switching is disabled, the index did
     * not change, the static container is gone, or no child view matches.
     */
    private PreviewImageModel getNewPreviewModel() {
        if (!mPreviewImageModel.canSwitchNext()) {
            //没有数据时返回默认值
            return mPreviewImageModel;
        }
        //上次的数据
        int preIndex = mPreviewImageModel.getCurIndex();
        //viewPager的当前下标
        int originCurIndex = viewPager.getCurrentItem();
        if (originCurIndex == preIndex) {
            return mPreviewImageModel;
        }
        //需要下一页的数据
        if (sViewGroupWeakRef == null) {
            NLog.e(TAG, "updatePreviewModel sViewGroupWeakRef is null");
            return mPreviewImageModel;
        }
        int correctOriginIndex = originCurIndex;
        //取原始的进行计算，相对于初始的发生了多少改变
        if ((sViewGroupWeakRef.get() != null)
                && originCurIndex >= sViewGroupWeakRef.get().getChildCount()) {
            // When the pager index is past the container's child count, the offset between the
            // first-loaded pager index and the first data index is used instead. mList must
            // contain firstDataIndex.
            int firstOriginCurIndex = mPreviewImageModel.getFirstCurIndex();
            //通过首次载入的下标做一次偏移
            int firstDataIndex = firstOriginCurIndex - mPreviewImageModel.getFirstIndex();

            boolean isFirstDataVideo = mList.get(firstDataIndex)
                    .getGoodsType()==1;
            // A video first item followed by the page right after it keeps the old position
            // through copyModelWithOldPosition.
            if (isFirstDataVideo && originCurIndex == (firstDataIndex + 1)) {
                return PreviewImageModel.copyModelWithOldPosition(originCurIndex, mPreviewImageModel);
            }
            // Example: first cur index 12 and first index 10 make pager index 14 map to child 12,
            // or 11 when the first item is a video.
            correctOriginIndex = originCurIndex
                    - mPreviewImageModel.getFirstCurIndex()
                    + mPreviewImageModel.getFirstIndex();
            NLog.e(TAG, "updatePreviewModel correctOriginIndex preIndex: " + preIndex
                    + ", originCurIndex: " + originCurIndex
                    + ", newOriginCurIndex: " + correctOriginIndex
                    + ", childCount: " + sViewGroupWeakRef.get().getChildCount()
                    + ", isFirstDataVideo: " + isFirstDataVideo + ", firstOriginIndex: " + firstDataIndex
            );
            if (isFirstDataVideo && correctOriginIndex > 0) {
                //如果第一条是视频，减1后才是对应的子View位置
                correctOriginIndex -= 1;
            }
        } else {
            // A video at list index 0 has no matching image child, so later pages shift down by
            // one; for example, pager index 3 maps to child 2.
            if (mList.get(0).getGoodsType()==1) {
                //行标为0的数据是视频数据
                if (originCurIndex > 0) {
                    //减1才是真实ImageView的位置
                    correctOriginIndex -= 1;
                }
            }
        }
        View childAt = null;
        if (sViewGroupWeakRef.get() != null) {
            childAt = sViewGroupWeakRef.get().getChildAt(correctOriginIndex);
        }
        // With no child view the model is kept and flagged once-only; onPageSelected removes that
        // flag on the next swipe.
        if (childAt == null) {
            NLog.e(TAG, "updatePreviewModel curChild is null !!!");
            mPreviewImageModel.getExtras().putBoolean("only_execute_scale_anim_once", true);
            return mPreviewImageModel;
        }
        PreviewImageModel newModel = PreviewImageModel.copyModel(originCurIndex, childAt, mPreviewImageModel);
        NLog.e(TAG, "updatePreviewModel preIndex: " + preIndex
                + ", originCurIndex: " + originCurIndex
                + ", curChild: " + childAt
                + ", " + "\nnewModel: " + newModel);
        return newModel;
    }

    /**
     * Searches the attached fragments for the one at this position. A video fragment starts
     * playback; an image fragment releases every player and hides the progress bar. If neither is
     * attached, nothing changes.
     */
    private void handleVideo(int position) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        VideoPreviewFragment fragment = null;
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i).getClass() == VideoPreviewFragment.class) {
                if (((VideoPreviewFragment)fragmentList.get(i)).getIndex() == position) {
                    fragment = (VideoPreviewFragment)fragmentList.get(i);
                    break;
                }
            } else if (fragmentList.get(i).getClass() == ImagePreviewFragment.class) {
                if (((ImagePreviewFragment)fragmentList.get(i)).getIndex() == position) {
                    GSYVideoManager.releaseAllVideos();
                    //关闭seekbar
                    View seek = findViewById(R.id.bottom_progressbar);
                    seek.setVisibility(View.GONE);
                }
            }
        }
        if (fragment != null) {
            fragment.startVideo();
        }
    }

    /**
     * Returns null when no attached fragment has this index. Items with sources are changed in
     * place: title, video URL and thumbnail are taken from the first source's first media, and the
     * video fields are cleared when that media is not "VIDEO".
     */
    public GoodsListBean getCurrentGoodsListBean(int position) {
        BaseFragment fragment = getCurrentFragment(position);
        GoodsListBean data = null;
        if(fragment != null) {
            data = mList.get(fragment.getIndex());
        }
        // 适配素材，设置标题及图片
        if(data != null && data.hasSource()){
            GoodsSource source = (GoodsSource) data.getSourceList().get(0);
            data.setTitle(source.getTitle());
            if(source.getMedias() != null && source.getMedias().size() > 0){
                GoodsSourceMedia media = (GoodsSourceMedia) source.getMedias().get(0);
                if(media.getType().equals("VIDEO")){
                    data.setVideoUrl(media.getUrl());
                    data.setVideoThumbImg(media.getThumbnail());
                }else{
                    data.setVideoUrl("");
                    data.setVideoThumbImg("");
                }
            }
        }
        return data;
    }

    /**
     * Matches on the fragment's own index rather than the pager's child order, and returns the
     * first match; pages that aren't attached give null.
     */
    private BaseFragment getCurrentFragment(int position) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) instanceof BaseFragment) {
                if (((BaseFragment)fragmentList.get(i)).getIndex() == position) {
                    return (BaseFragment)fragmentList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Transparent status and navigation bars, with light status bar text.
     */
    protected void initImmersionBar() {
        // 透明状态栏
        ImmersionBar.with(this).transparentStatusBar()
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false,0.3f)
            // 透明导航栏
            .transparentNavigationBar()
            .init();
    }

    /**
     * Resumes the shared video manager after the activity resumes.
     */
    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        GSYVideoManager.onResume();
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * The flags field is assigned, not combined, so any window flags set earlier are replaced by
     * these two.
     */
    @Override
    protected int getContentLayout() {
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return R.layout.activity_image_preview;
    }

    /**
     * Pauses the shared video manager along with the activity.
     */
    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        GSYVideoManager.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * The empty override means the base class's goBack logic does not run for this screen.
     */
    @Override
    protected void goBack() {

    }

    /**
     * 向js发送分享消息
     */
    public void onShare(GoodsListBean bean, boolean isLongClick,boolean isFollowCheck) {
        // Sends the item as JSON with its theme type and image list. Own-album items always use
        // event "1". Other items get empty tags and use "25" on a tap; a long press uses "1" if
        // the follow check passed, or shows a toast. Any exception is only printed.
        try {
            bean.setReferrerTitle("图片预览页");
            String json = GsonFactory.getSingletonGson().toJson(bean);
            JSONObject js = JsonUtils.getJSONObject(json);
            JSONArray jsimgs = JsonUtils.getJSONArray();
            for (int i = 0; i < bean.getImgsSrc().size(); i++) {
                jsimgs.put(bean.getImgsSrc().get(i));
            }
            js.put("theme_type", bean.getThemeType());
            js.put("goods_imgs", jsimgs);

            if(!TextUtils.isEmpty(bean.getVideoThumbImg())) {
                js.put("videoImg", bean.getVideoThumbImg());
            }

            if(bean.isIs_my_album()==true){
                if (mHandler != null) {
                    mHandler.handleEvent("1", js.toString());
                }
            }else {
                js.put("tags", "");
                if(isLongClick) {
                    if(isFollowCheck == true){
                        if (mHandler != null) {
                            mHandler.handleEvent("1", js.toString());
                        }
                    }else{
                        ToastUtils.showShort("请先关注");
                    }

                }else{
                    if (mHandler != null) {
                        mHandler.handleEvent("25", js.toString());
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Wraps the item JSON under "goods" with an empty "sourceId" and sends event "219". A null
     * handler throws inside the try and is only printed.
     */
    public void download(GoodsListBean bean){
        try {
            String json = GsonFactory.getSingletonGson().toJson(bean);
            JSONObject output = new JSONObject();
            JSONObject _goods = JsonUtils.getJSONObject(json);
            output.put("goods", _goods);
            output.put("sourceId", "");
            mHandler.handleEvent("219", output.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 加入购物车
     */
    public void onAddCart(GoodsListBean bean) {
        // Marks the item for cart purchase and records the statistic before the popup opens.
        bean.setBuy_type("cart_buy");
        SaStatisticUpload.addToCart("预览页");
        toastCartPopupWindow(bean);
    }

    /**
     * The serialized item is saved to preferences under "js_addCartData" before the
     * add_cart_window popup URL is built and opened.
     */
    public void toastCartPopupWindow(GoodsListBean bean) {
        try {
            String json = GsonFactory.getSingletonGson().toJson(bean);
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_addCartData", json);
            String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("add_cart_window", "", "");

            toastHalfWindowDlg(url, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the base context field to Activity and gives the dialog the handler's callback;
     * mHandler must already exist.
     */
    public void toastHalfWindowDlg(String halfWindowUrl, boolean isHorizontal) {
        System.out.println("WgNativeModule toastHalfWindowDlg : " + Thread.currentThread().getName() + Thread.currentThread().getId());
        //设置webUrl，html5链接
        Activity mContext = (Activity) this.mContext;
        WebViewDialogManager.create().showWebViewDialog(mContext, halfWindowUrl, isHorizontal, mHandler.getCallBack());
    }

    /**
     * Maps handler events onto this screen: full-screen video, a progress dialog shown on start
     * and hidden on end, and a cart-status refresh when a half-screen window closes.
     */
    private final JavascriptHandler.CallBack mEventCallback = new JavascriptHandler.CallBack() {
        @Override
        public void playVideo(String path, String title) {
            JzvdStdShowWifiFullscreen.startFullscreenDirectly(ImagePreviewViewPagerActivity.this, path, title);
        }

        @Override
        public void start() {
            super.start();
            showProgressDialog();
        }

        @Override
        public void end() {
            super.end();
            hideProgressDialog();
        }

        @Override
        public void onHalfWindowDismiss() {
            super.onHalfWindowDismiss();
            //半屏收起时重新请求是否显示购物车
            syncCartIconStatus();
        }
    };

    /**
     * Starts the load and returns; the provider handles the result.
     */
    private void syncCartIconStatus() {
        IsShowCartProvider provider = new IsShowCartProvider();
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
    }

    /**
     * Releases the static handoff list and source container, and resets a floating player view if
     * one is showing. Errors from the float window are only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mListFrom != null){
            mListFrom.clear();
            mListFrom = null;
        }
        try {
            if (FloatWindow.get() != null) {
                View view = FloatWindow.get().getView();
                if (view instanceof FloatPlayerView) {
                    ((FloatPlayerView)view).onReset();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sViewGroupWeakRef != null) {
            sViewGroupWeakRef.clear();
            sViewGroupWeakRef = null;
        }
    }

    // 判断是否包含视频
    private boolean hasVideo(){
        // Detects video by an ".mp4" suffix on the original URL, unlike the goods type 1 check
        // used elsewhere; a null list gives false.
        boolean hasVideo = false;
        if(mList == null) return hasVideo;
        for (GoodsListBean item : mList){
            if(item.getOriUrl() != null && item.getOriUrl().endsWith(".mp4")){
                hasVideo = true;
                break;
            }
        }
        return hasVideo;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Players are released only when at least one item's original URL ends in ".mp4".
     */
    @Override
    public void finish() {
        super.finish();
        if(hasVideo()){
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * Down events always reach the drag helper so it can track the gesture's start. Later events
     * skip it while the pager is intercepting a swipe. Events the helper consumes never reach the
     * children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //正在滑动其他图片让其他优先处理
        if (ev.getAction() != MotionEvent.ACTION_DOWN && viewPager.isIntercepted()) {
            return super.dispatchTouchEvent(ev);
        }
        if (dragCloseHelper.handleEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Payload for the delete broadcast; Gson reads its private fields to build {index, imgUrl}.
     */
    public static class DeleteImgs{
        private final int index;
        private final String imgUrl;

        public DeleteImgs(int index, String imgUrl) {
            this.index = index;
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Uses bean.position to find the fragment and choose the next page to show; the bean is
     * removed from mList by equality. Deleting the last page shows the new last one: with 5 items,
     * deleting position 4 leaves 4 and shows index 3.
     */
    public void delete(GoodsListBean bean){
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment currentFragment = getCurrentFragment(bean.position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mList.remove(bean);
        transaction.remove(currentFragment);
        transaction.commit();

        if (NodeConfig.crashFragmentStateException()) {
            mImagePreviewFragmentStateAdapter.notifyDataSetChanged();
        }else {
            mImagePreviewFragmentAdapter.notifyDataSetChanged();
        }

        if (bean.position==mList.size()){
            updateBottomView(mList.size()-1);
        }else {
            updateBottomView(bean.position);
        }

        // Broadcasts the deleted position and original URL as JSON.
        MessageObservableUtil.sendDeleteImages(GsonFactory.getSingletonGson().toJson(new DeleteImgs(bean.position,bean.getOriUrl())));

        // Finishes when no items remain.
        if (mList.size()==0){
            finish();
        }
    }

    /**
     * Reports the flag kept by the drag listener.
     */
    public boolean isDragging() {
        return isDragging;
    }

    /**
     * 根据来源ImageView的位置和尺寸计算起始缩放和位移，执行放大动画
     */
    public void scaleUpActivity(View view, OnAnimationListener onAnimationListener,
            int contentImageWidth, int contentImageHeight) {
        // Starts the enter animation from the tapped source view. It does nothing without a model
        // or content view.
        if (mPreviewImageModel == null || mContentView == null) {
            return;
        }
        // The Intent only carries the four start values to the superclass animation.
        Intent intent = new Intent();
        // The start scale is the source size over the content size; for example, a 300 px source
        // over 1080 px of content gives 0.2778.
        float startScaleX = mPreviewImageModel.getImageViewWidth() * 1.0f / contentImageWidth;
        float startScaleY = mPreviewImageModel.getImageViewHeight() * 1.0f / contentImageHeight;
        // The content is assumed to be centered vertically; for example, a 2340 px screen and 1080
        // px content put its top at 630.
        int imagePosY = (ScreenUtils.getScreenHeight(mContext) - contentImageHeight) / 2;
        NLog.e("BasePreviewAnim"
                , " startScaleX: " + startScaleX + " startScaleY: " + startScaleY
                        + " contentImageWidth: " + contentImageWidth
                        + " contentImageHeight: " + contentImageHeight
                        + " imagePosY: " + imagePosY
                        + " startScaleY: " + startScaleY
                        + " , statusBarHeight: " + ViewSizeUtil.getStatusBarHeight(this));
        //第一次View发生缩放时参数
        float contentViewXAfterScale = 0 + (1 - startScaleX) * contentImageWidth / 2;
        // Scaling about the center moves each edge inward by (1 - scale) * size / 2; for example,
        // 0.7222 * 540 = 390 px.
        float contentViewYAfterScale = imagePosY + (1 - startScaleY) * contentImageHeight / 2;
        float contentViewTranslationX = mPreviewImageModel.getImageViewPosition().x - contentViewXAfterScale;
        // The Y translation also removes the status bar height and 8 dp, so the start offset lines
        // up with the laid-out content.
        float contentViewTranslationY = mPreviewImageModel.getImageViewPosition().y - contentViewYAfterScale - ViewSizeUtil.getStatusBarHeight(this) - DensityUtil.dp2px(8);
        NLog.e("BasePreviewAnim"
                , "contentViewXAfterScale: " + contentViewXAfterScale +
                        " contentViewYAfterScale: " + contentViewYAfterScale +
                        " contentViewTranslationX: " + contentViewTranslationX +
                        " contentViewTranslationY: " + contentViewTranslationY);

        intent.putExtra("activity_animation_content_scaleX", startScaleX);
        intent.putExtra("activity_animation_content_scaleY", startScaleY);
        intent.putExtra("activity_animation_content_translationX", contentViewTranslationX);
        intent.putExtra("activity_animation_content_translationY", contentViewTranslationY);

        // The superclass runs the scale-up using these start values.
        super.scaleUpActivity((ViewGroup)mContentView, view, intent, onAnimationListener);
    }

    /**
     * Only the fragment on the current page may reveal the content and recompute source sizes;
     * other fragments are ignored.
     */
    public void restoreTargetFragmentRootView(BaseFragment fragment) {
        if (mContentView == null ||  viewPager == null
                //不是目标fragment不进行还原
                || getCurrentFragment(viewPager.getCurrentItem()) != fragment) {
            return;
        }
        mContentView.setAlpha(1);
        onScaleUpActivityAnimEnd();
    }

    /**
     * Refreshes the source size once the scale-up ends, skipped when finishing, destroyed, or
     * without a model.
     */
    public void onScaleUpActivityAnimEnd() {
        if (isFinishing() || isDestroyed() || mPreviewImageModel == null) {
            return;
        }
        //重新计算来源图片的尺寸参数
        mPreviewImageModel.setSourceIvSize(getSourceIvSize());
    }

    /**
     * Restart is traced before the superclass call.
     */
    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * Start is traced around the superclass call.
     */
    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Stop is traced before the superclass call.
     */
    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }
}
