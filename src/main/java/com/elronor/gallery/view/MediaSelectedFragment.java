/*
 * Shows a four-column grid of media files from the view model's list and lets the user select them
 * by tapping or by dragging across cells. Scrolling near the end pages in more files, and each new
 * page reaches notifyMediaFiles through mediaFilesLiveData. In publish style a
 * PublishedScrollViewController searches the loaded pages for the last picked file;
 * notifyMediaFiles, findPublishedIndex and the return button share that controller with the
 * isFirstLoad and startFind flags. Two setup paths exist, chosen by isSelectTagSwitchOn, which
 * initData sets, so what intView and initViewObservable do depends on whether initData has already
 * run.
 */
package com.elronor.gallery.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.GalleryOptions;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.utils.PublishedScrollViewController;
import com.elronor.gallery.view.adapter.CameraItemDelegate;
import com.elronor.gallery.view.adapter.SelectedMediaItemDelegate;
import com.elronor.gallery.view.widget.GridSpacingItemDecoration;
import com.elronor.gallery.view.widget.MyItemAnimator;
import com.elronor.gallery.view.widget.SlidingCheckLayout;
import com.elronor.gallery.vm.GalleryLoadMediaFileViewModel;
import com.elronor.mvvm.BaseFragment;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wgwidget.LoadingDialog;
import com.elronor.wsxc.gallery.databinding.FragmentMediaSelectBinding;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class MediaSelectedFragment extends BaseFragment<FragmentMediaSelectBinding, GalleryLoadMediaFileViewModel> {

    /**
     * Argument key for the folder whose files are loaded; both setup paths read it.
     */
    public static final String FOLDER_NAME = "folder_name";
    /**
     * Argument key read only on the select-tag path; when it is absent the folder is treated as
     * one to locate in.
     */
    public static final String NEED_LOCATE_IMAGE = "need_locate_image";
    /**
     * Event posted on WgBus at the start of initData.
     */
    public static final String SET_VIEW_MODEL = "set_view_model";
    private static final String TAG = "选图页优化";

    /**
     * Preload threshold: with 300 items, reaching item 200 or later loads more; with 100 items or
     * fewer, any scroll loads more.
     */
    private static final int MIN_LEFT_ITEM_COUNT = 100;

    private WgMultiAdapter adapter;

    private PublishedScrollViewController scrollTipController;
    /**
     * Storage key: publishTraceGuide treats a missing value as true and then stores false, so only
     * the first report carries true.
     */
    private static final String FIRST_OPEN = "first_open";

    /**
     * Stays true unless the select-tag path reads NEED_LOCATE_IMAGE; when false, notifyMediaFiles
     * skips the whole location search.
     */
    private boolean isNeedLocateImage = true;

    /**
     * Remote switch read in initData; it selects where the controller is created and where loading
     * starts.
     */
    private boolean isSelectTagSwitchOn;

    /**
     * The show-tip callback is registered only on the first notifyMediaFiles call; it is cleared
     * at the end of that call.
     */
    private boolean isFirstLoad = true;
    /**
     * Set in the show-tip callback; only after that do later pages continue the search in
     * notifyMediaFiles.
     */
    private boolean startFind = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void intView() {

        initSliding();

        // A large view cache keeps recently scrolled-off cells bound, while the shared pool keeps
        // at most 10 spare holders of view type 0.
        binding.recyclerView.setItemViewCacheSize(200);
        binding.recyclerView.setNestedScrollingEnabled(false);
        final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        binding.recyclerView.setRecycledViewPool(pool);
        binding.recyclerView.setHasFixedSize(true);
        // Spacing is built for four columns, matching grid(4) below.
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                4, ScreenUtils.dip2px(WgApp.app.getApp(), 2.0F), false));

        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.setItemAnimator(new MyItemAnimator());

        // The adapter renders viewModel.mMediaDataList directly, so the view model changes that
        // list and notifyAdapter refreshes the whole grid.
        adapter = WgAdapter.with(binding.recyclerView)
                .viewModel(viewModel)
                .addProvider(CameraItemDelegate.class)
                .addProvider(SelectedMediaItemDelegate.class)
                .grid(4)
                .adapter(viewModel.mMediaDataList);


        handleScrollListener();

        // On the non-switch path the controller is created here; on the select-tag path
        // initViewObservable creates it instead. Returning early leaves the guide report to the
        // show-tip callbacks in notifyMediaFiles.
        if (viewModel.isPublishStyle() && viewModel.isNewPublish()) {
            if (!isSelectTagSwitchOn) {
                scrollTipController = new PublishedScrollViewController(getContext(),
                        viewModel.isOpenFilterPublished(), viewModel.getAutoTriggerMaxPics());
                bindReturnPosClick();
            }
            return;
        }

        // Without publish style no search runs, so the guide report is sent after one second with
        // the return button counted as hidden.
        WgApp.app.postDelayed(() -> publishTraceGuide(false), 1000);
    }

    /**
     * The button's action depends on the controller's search state: found reports a manual locate
     * and scrolls to the file, not found shows a toast, and still searching shows a loading dialog
     * for one second. The button hides itself in every case where a controller exists.
     */
    private void bindReturnPosClick() {
        binding.returnToLastPosBtn.setOnClickListener(view -> {
            if (scrollTipController != null) {
                view.setVisibility(View.GONE);
                if (scrollTipController.isFind()) {
                    //选标签页面上报时带上当前样式
                    if (isSelectTagSwitchOn && viewModel.options != null) {
                        SaStatisticUpload.traceGoodsLocation("手动", viewModel.options.getStyle());
                    } else {
                        SaStatisticUpload.traceGoodsLocation("手动", "");
                    }
                    scrollToCenter();
                } else if (scrollTipController.isNotFind()) {
                    ToastUtils.showShort("图片距离较远或被删除");
                } else if (scrollTipController.isFinding()) {
                    LoadingDialog loadingDialog = new LoadingDialog.Builder(getContext()).create("加载中", true);
                    loadingDialog.show();
                    WgApp.app.postDelayed(loadingDialog::dismiss, 1000);
                }
            }
            // The click is tracked for analytics whether or not a controller exists.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public ViewGroup getRecyclerView() {
        // Returns null until the binding exists.
        if (binding == null) {
            return null;
        }
        return binding.recyclerView;
    }

    /**
     * Drag selection: every callback ignores single mode, and when the camera cell is shown,
     * position 0 is that cell and is not treated as media.
     */
    private void initSliding() {
        binding.scl.setSlidingEnable(true);
        binding.scl.setOnSlidingPositionListenerExpend(new SlidingCheckLayout.OnSlidingPositionListenerExpend() {
            @Override
            public void onStartSlidePosition(int p) {
                if (viewModel.options.isSingleMode()) return;
                if (viewModel.showCamera() && p == 0) return;
                viewModel.setStartCheckStatus(p);
                NLog.i(TAG, "onSlidingPosition: start===> " + p);
            }

            @Override
            public void onExpendSlide(boolean expendStatus) {
                if (viewModel.options.isSingleMode()) return;
                // Expansion is ignored whenever the camera is shown, not only at position 0.
                if (viewModel.showCamera()) return;
                viewModel.setSlideExpend(expendStatus);
            }
        });

        binding.scl.setOnSlidingPositionListener(new SlidingCheckLayout.OnSlidingPositionListener() {
            @Override
            public void onSlidingPosition(int p) {
                if (viewModel.options.isSingleMode()) return;
                if (viewModel.showCamera() && p == 0) return;
                viewModel.multiChoice(p);
                NLog.i(TAG, "onSlidingPosition: start " + p);
            }

            @Override
            public void onSlidingRangePosition(int posStart, int posEnd) {
                if (viewModel.options.isSingleMode()) return;
                // A range is dropped entirely if either end is the camera cell.
                if (viewModel.showCamera() && (posStart == 0 || posEnd == 0)) return;
                NLog.i(TAG, "onSlidingRangePosition: start end " + posStart + " " + posEnd);
                // Both ends are included, so 3 to 6 passes 3, 4, 5 and 6 to multiChoice; if
                // posStart is greater than posEnd, the loop does nothing.
                for (int i = posStart; i < posEnd + 1; i++) {
                    viewModel.multiChoice(i);
                }
            }
        });
    }

    /**
     * Loads more pages ahead of the user and hides the return button once the located file is on
     * screen.
     */
    private void handleScrollListener() {
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    //最后一个完全可见的item
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Once the found index lies between the first and last fully visible
                    // positions, the button is no longer needed.
                    if (scrollTipController != null && scrollTipController.isFind() &&
                            scrollTipController.getFindIndex() != -1) {
                        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (scrollTipController.getFindIndex() >= first && scrollTipController.getFindIndex() <= lastVisibleItem) {
                            binding.returnToLastPosBtn.setVisibility(View.GONE);
                        }
                    }
                    // Reaching the last item always requests more; otherwise the
                    // MIN_LEFT_ITEM_COUNT rule decides.
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        //加载更多
                        viewModel.loadMoreMediaFiles();
                    } else {
                        //计算可预加载的index
                        if (totalItemCount > MIN_LEFT_ITEM_COUNT) {
                            // With 500 items, last visible positions 400 to 499 request more.
                            if (lastVisibleItem >= (totalItemCount - MIN_LEFT_ITEM_COUNT) && lastVisibleItem <= totalItemCount) {
                                //加载更多
                                viewModel.loadMoreMediaFiles();
                            }
                        } else {
                            //加载更多
                            viewModel.loadMoreMediaFiles();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        WgBus.post(SET_VIEW_MODEL);

        // The non-switch path loads files here; the select-tag path loads them in
        // initViewObservable after setting up the controller.
        isSelectTagSwitchOn = NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2");

        if (!isSelectTagSwitchOn) {
            Bundle bundle = getArguments();
            // Without arguments nothing is loaded on this path.
            if (bundle == null) {
                return;
            }
            String folderName = bundle.getString(FOLDER_NAME);

            if (NodeConfig.mediaSelectSetOptions()) {
                if (getActivity() instanceof SelectMediaActivity) {
                    GalleryOptions optionsTmp = ((SelectMediaActivity) getActivity()).getOptions();
                    // Options from the host activity are copied only when the view model has none
                    // yet.
                    if (viewModel.options == null && optionsTmp != null) {
                        viewModel.options = optionsTmp;
                    }
                }
            }
            viewModel.loadMediaFiles(folderName);
        }
    }

    @Override
    public void initViewObservable() {
        // Select-tag path: the controller is created here, and the host activity must be a
        // SelectMediaActivity for the casts below.
        if (isSelectTagSwitchOn) {
            scrollTipController = new PublishedScrollViewController(getContext(),
                    viewModel.isOpenFilterPublished(), viewModel.getAutoTriggerMaxPics());
            MediaFile lastPick = ((SelectMediaActivity) getActivity()).getViewModel().getLastPickedBean();
            // A last pick stored on the activity's view model takes priority; otherwise the
            // controller's own is used and written back to the activity so the next read at 244
            // finds it.
            if (lastPick != null) {
                viewModel.setLastPickedFile(lastPick);
                scrollTipController.setLastPickedBean(lastPick);
            } else {
                MediaFile lastPickedBean = scrollTipController.getLastPickedBean();
                viewModel.setLastPickedFile(lastPickedBean);
                ((SelectMediaActivity) getActivity()).getViewModel().setLastPickedBean(lastPickedBean);
            }
            viewModel.setSelectTagSwitchOn(true);
            bindReturnPosClick();
            Bundle bundle = getArguments();
            if (bundle != null) {
                String folderName = bundle.getString(FOLDER_NAME);
                isNeedLocateImage = bundle.getBoolean(NEED_LOCATE_IMAGE, true);
                viewModel.loadMediaFiles(folderName);
                // The folder name is taken from the view model after loadMediaFiles rather than
                // from the argument.
                scrollTipController.setCurrentFolderName(viewModel.getCurrentFolder());
            }

            // Keeps the controller's target in step with later changes of the last picked file.
            viewModel.updateLastPickedMediaFile.observe(this, mediaFile -> {
                scrollTipController.setLastPickedBean(mediaFile);
            });
        }
        viewModel.mediaFilesLiveData.observe(this, this::notifyMediaFiles);

        if (isSelectTagSwitchOn) {
            // On the select-tag path, reaching the end of the files while locating means the file
            // was not found, so the button is shown and its click will show the not-found toast.
            viewModel.noMoreMediaFiles.observe(this, aBoolean -> {
                if (scrollTipController != null && aBoolean && isNeedLocateImage) {
                    //没有更多的数据即为没有找到图片
                    scrollTipController.setFindStatusNotFound();
                    binding.returnToLastPosBtn.setVisibility(View.VISIBLE);
                } else {
                    NLog.e(TAG, "noMoreMediaFiles scrollTipController : " + scrollTipController
                            + ", noMore: " + aBoolean + ", isNeedLocateImage: " + isNeedLocateImage);
                }
            });
        }

        viewModel.getNotifySelectList().observe(this, body -> notifyAdapter());

        // An empty published list does not refresh the grid.
        viewModel.getPublishedMediaList().observe(this, mediaFiles -> {
            if (mediaFiles != null && mediaFiles.size() != 0) {
                notifyAdapter();
            }
        });
    }

    /**
     * Handles each new page: it refreshes the grid, applies default checks, then starts or
     * continues the search for the last picked file.
     */
    private void notifyMediaFiles(List<MediaFile> mediaFiles) {
        if (mediaFiles == null) return;
        NLog.i(TAG, "initViewObservable: 更新数据 size: " + mediaFiles.size() + ", currentFolder: " + viewModel.getCurrentFolder());
        // A page holding only one filtered file is not shown: it requests the next page and
        // removes that file from the adapter's list without refreshing.
        if (mediaFiles.size() == 1 && mediaFiles.get(0) != null && mediaFiles.get(0).needFilter) {
            viewModel.loadMoreMediaFiles();
            viewModel.mMediaDataList.remove(mediaFiles.get(0));
            return;
        }
        notifyAdapter();

        // Default checks apply only to an initial load, not to a load-more page.
        if (!viewModel.isLoadMore.get()) {
            viewModel.setDefaultCheckMedias();
        }
        //选标签页面该目录不需要定位时直接跳过
        if (isSelectTagSwitchOn && !isNeedLocateImage) {
            NLog.i(TAG, "notifyMediaFiles 该目录不需要展示定位直接返回!, currentFolder: " + viewModel.getCurrentFolder());
            return;
        }

        // Without a controller or publish style there is nothing to locate.
        if (scrollTipController == null || !viewModel.isPublishStyle()) {
            NLog.i(TAG, "initViewObservable: 不处理任何数据");
            return;
        }
        NLog.i(TAG, "initViewObservable: 查找上次发布图片信息 " + isFirstLoad);
        // Registered once; its callbacks may arrive off the UI thread, hence runOnUiThread and
        // WgApp posts below.
        if (isFirstLoad) {
            scrollTipController.setOnShowScrollTipCallback(mediaFiles, new PublishedScrollViewController.IShowScrollViewCallback() {
                @Override
                public void onShow(boolean isShow) {
                    if (getActivity() == null) return;
                    // Sets startFind, updates the button, reloads the controller's info and starts
                    // the first search if the controller is still searching. The guide report
                    // follows one second later with the shown state.
                    getActivity().runOnUiThread(() -> {
                        NLog.i(TAG, "initViewObservable: isshow " + isShow);
                        startFind = true;
                        WgApp.app.post(() -> {
                            binding.returnToLastPosBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
                            scrollTipController.loadLatestInfo();
                            if (scrollTipController.isFinding()) {
                                NLog.i(TAG, "initViewObservable: 首次查找 ");
                                findPublishedIndex(mediaFiles);
                            }
                        });
                        WgApp.app.postDelayed(() -> {
                            publishTraceGuide(isShow);
                        }, 1000);

                    });
                }

                @Override
                public void onLastFileEmpty() {
                    NLog.i(TAG, "onLastFileEmpty");
                    WgApp.app.post(() -> binding.returnToLastPosBtn.setVisibility(View.GONE));

                    WgApp.app.postDelayed(() -> {
                        publishTraceGuide(false);
                    }, 1000);
                }
            });
        }
        NLog.i(TAG, "scrollTipController.isFinding() " + scrollTipController.isFinding() + ", startFind: " + startFind + ", currentFolder: " + viewModel.getCurrentFolder());
        // Later pages continue a search only after the show-tip callback has fired.
        if (scrollTipController.isFinding() && startFind) {
            scrollTipController.loadLatestInfo();
            findPublishedIndex(mediaFiles);
        }
        isFirstLoad = false;
    }

    /**
     * Passes the loaded files to the controller, whose callbacks report success, failure, a
     * request for more data, or that there is no last file.
     */
    private void findPublishedIndex(List<MediaFile> mediaFiles) {
        if (scrollTipController == null || mediaFiles == null) {
            return;
        }
        scrollTipController.find(mediaFiles, new PublishedScrollViewController.IFindResultCallback() {
            @Override
            public void onFindSuccess(int index) {
                NLog.e(TAG, "onFindSuccess: 查找成功 " + index);
                if (getActivity() == null) {
                    NLog.e(TAG, "onFindSuccess: getActivity is null !");
                    return;
                }
                // On the select-tag path the no-more state is cleared once a result arrives.
                if (isSelectTagSwitchOn) {
                    viewModel.clearNoMoreMediaFiles();
                }
                getActivity().runOnUiThread(() -> {
                    if (viewModel.isOpenAutoTrigger()) {
                        // When auto trigger is enabled but has not begun, only the button
                        // visibility is set: index 28 or lower hides it, so index 20 hides it and
                        // 40 shows it.
                        if (!scrollTipController.isBeginAutoScroll()) {
                            //开启自动触发
                            binding.returnToLastPosBtn.setVisibility(index <= 28 ? View.GONE : View.VISIBLE);
                            return;
                        }
                        //可以自动触发
                        WgApp.app.postDelayed(() -> {
                            binding.returnToLastPosBtn.setVisibility(View.GONE);

                            if (isSelectTagSwitchOn && viewModel.options != null) {
                                SaStatisticUpload.traceGoodsLocation("自动", viewModel.options.getStyle());
                            } else {
                                SaStatisticUpload.traceGoodsLocation("自动", "");
                            }

                            //查找到了定位图片
                            if (index > 28) {
                                scrollToCenter();
                            }
                        }, 50);
                    } else {
                        binding.returnToLastPosBtn.setVisibility(index <= 28 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFindFail() {
                NLog.e(TAG, "onFindFail: 查找失败 ");
                if (isSelectTagSwitchOn) {
                    viewModel.clearNoMoreMediaFiles();
                }
                if (getActivity() == null) {
                    // Without an activity, the button is shown through WgApp only on the
                    // select-tag path.
                    NLog.e(TAG, "onFindFail: getActivity is null ! So use WgApp to post runnable ");
                    if (isSelectTagSwitchOn) {
                        WgApp.app.post(() -> binding.returnToLastPosBtn.setVisibility(View.VISIBLE));
                    }
                    return;
                }
                getActivity().runOnUiThread(() -> binding.returnToLastPosBtn.setVisibility(View.VISIBLE));
            }

            @Override
            public void onContinueFind() {
                //继续加载更多数据以便接着查找
                viewModel.loadMoreMediaFiles();
            }

            @Override
            public void onLastFileEmpty() {
                NLog.i(TAG, "onLastFileEmpty");
                WgApp.app.post(() -> binding.returnToLastPosBtn.setVisibility(View.GONE));

                WgApp.app.postDelayed(() -> {
                    publishTraceGuide(false);
                }, 1000);
            }
        });
    }

    /**
     * Scrolls so the found file lands away from the screen edge. For example, if positions 40 to
     * 79 are visible, that is 40 items and moveCount is 40/2-4 = 16. A found index of 10 gives -6,
     * clamped to 0; an index of 120 gives 136. Index 0 and indexes past the adapter's end are
     * ignored.
     */
    public void scrollToCenter() {
        if (scrollTipController == null) {
            NLog.e(TAG, "scrollToCenter scrollTipController is null");
            return;
        }
        if (scrollTipController.getFindIndex() > 0 && scrollTipController.getFindIndex() < adapter.getItemCount()) {
            // GridLayoutManager is a LinearLayoutManager, so this cast covers the grid.
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
            if (layoutManager == null) {
                NLog.e(TAG, "scrollToCenter layoutManager is null");
                return;
            }
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;

            int itemCount = layoutManager.getItemCount();
            //需要偏移的item数
            int moveCount = visibleItemCount / 2 - 4;
            int toPos;
            if (scrollTipController.getFindIndex() < firstVisibleItemPosition) {
                //上方
                toPos = scrollTipController.getFindIndex() - moveCount;
            } else {
                toPos = scrollTipController.getFindIndex() + moveCount;
            }
            if (toPos >= 0 && toPos < itemCount) {
                binding.recyclerView.smoothScrollToPosition(toPos);
            } else {
                if (toPos < 0) {
                    binding.recyclerView.smoothScrollToPosition(0);
                } else {
                    // Targets past the end scroll to itemCount.
                    binding.recyclerView.smoothScrollToPosition(itemCount);
                }
            }
        }
    }

    public GalleryLoadMediaFileViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Refreshes the whole grid; before intView creates the adapter it does nothing.
     */
    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }

    /**
     * Clears the controller's publish info in publish style, and clears the view model's dirty
     * data on the select-tag path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scrollTipController != null && viewModel.isPublishStyle()) {
            scrollTipController.clearPublishInfo();
        }
        if (isSelectTagSwitchOn && viewModel != null) {
            viewModel.clearDirtyData();
        }
    }

    /**
     * Sends a page view for the stored guide type; only doubleClick, slide and none produce an
     * event, and any other value, including the default empty one, sends nothing. FIRST_OPEN is
     * set to false in every case.
     */
    private void publishTraceGuide(boolean showReturnBtn) {
        Boolean first_open = (Boolean) WgStorage.get(FIRST_OPEN);
        if (first_open == null) first_open = true;
        String pageGuideType = PrefsUtils.loadPrefString(getContext(), "KEY_PAGE_GUIDE_TYPE", "");
        NLog.i(TAG, "publishTraceGuide: 开始引导 " + pageGuideType);
        if (pageGuideType.equals("doubleClick")) {
            //双击引导
            int doubleTapGuideTime = PrefsUtils.loadPrefInt(getContext(), "KEY_PUBLISH_GUIDE_LIMIT", 0);
            SaStatisticUpload.goodsSpPv(
                    viewModel.options.getStyle(), first_open,
                    "双击" + doubleTapGuideTime + "次引导", showReturnBtn);
        } else if (pageGuideType.equals("slide")) {
            //滑动引导
            SaStatisticUpload.goodsSpPv(
                    viewModel.options.getStyle(), first_open,
                    "左右滑动引导", showReturnBtn);
        } else if (pageGuideType.equals("none")) {
            //无引导
            SaStatisticUpload.goodsSpPv(
                    viewModel.options.getStyle(), first_open,
                    "无引导", showReturnBtn);
        }
        WgStorage.put(FIRST_OPEN, false);
    }

    /**
     * Selects the view model's file matching the media's path; a null media or view model is
     * ignored.
     */
    public void checkFile(LocalMedia media) {
        if (viewModel == null||media==null) {
            return;
        }
        viewModel.multiChoice(media.getPath());
    }
}
