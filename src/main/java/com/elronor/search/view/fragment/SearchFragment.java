/*
 * Hosts the search screen: a search bar above a child area that SearchFragmentController switches
 * between the "SearchHistory" and "Searching" tags, depending on whether the bar holds text.
 * setData parses the option, picks the starting tag and wires the bar's listener. Typing switches
 * tags live, and submitting opens the result fragment through SearchUtil. On the history tag the
 * view model's recent local media can open a SearchRecentPopupWindow under the bar after 300 ms.
 * That popup is dismissed when the fragment hides, is destroyed, goes back, jumps to results or
 * starts searching. goBack hides the keyboard and posts RESET_SEARCH_VIEW.
 */
package com.elronor.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.R;
import com.elronor.search.databinding.FragmentSearchBinding;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.view.SearchFragmentController;
import com.elronor.search.view.SearchRecentPopupWindow;
import com.elronor.search.vm.SearchViewModel;
import com.elronor.search.widget.SearchEventListener;
import com.elronor.search.widget.SearchViewOption;
import com.yalantis.ucrop.entity.LocalMedia;

public class SearchFragment extends BaseFragment<FragmentSearchBinding, SearchViewModel> {

    public static final String TAG = "SearchFragment";
    private SearchFragmentController fragmentController;
    private Context mContext;
    private SearchRecentPopupWindow searchRecentPop;
    private SearchViewOption option;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored as the hosting activity because later code casts it to Activity and
        // FragmentActivity.
        mContext = (Activity) getActivity();
    }

    @Override
    public void intView() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        // The status bar spacer is resized only when a non-zero height is reported; otherwise the
        // layout's own height stays.
        if (statusBarHeight != 0) {
            binding.viewStatus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
        binding.ivBack.setOnClickListener(v -> {
            goBack();
            //神策埋点 点击返回键
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With this flag on, the search view asks for its loading dialog after a delay; when the
        // delay ends, the dialog appears only if the fragment is still visible and added.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            binding.searchView.setShowLoadingDialogCallback(delay -> {
                binding.searchView.postDelayed(() -> {
                    if (isVisible() && isAdded()) {
                        binding.searchView.showLoadingDialog();
                    }
                }, delay);
            });
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            setData(bundle.getString("option"));
        }
    }

    public void setData(String json) {
        // An empty json keeps any option parsed by an earlier setData call, and only a missing
        // option falls back to a new default one.
        if (!TextUtils.isEmpty(json)) {
            option = JSON.parseObject(json, SearchViewOption.class);
        }
        if (option == null) {
            option = new SearchViewOption();
        }
        // With the flag on, one controller is reused across setData calls; otherwise a new
        // controller is created on every call.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            if (fragmentController == null) {
                fragmentController = new SearchFragmentController(this);
            }
        } else {
            fragmentController = new SearchFragmentController(this);
        }
        // Text present opens "Searching"; otherwise "SearchHistory" opens and the recent-file
        // query runs, whose result feeds the recentLocalMedia observer and its popup.
        if (!TextUtils.isEmpty(option.getEtText())) {
            fragmentController.showTagFragment("Searching", option);
        } else {
            fragmentController.showTagFragment("SearchHistory", option);
            //最近保存的文件
            viewModel.queryRecentFile();
        }
        // The same option object the listener below edits is configured for image-only, realtime
        // search without clearing the input focus, then handed to the search bar.
        binding.searchView.setOption(option
                        .setOnlyImageSearch(true)
                        .setRealtimeSearch(true)
                        .setClearEtFocus(false)
                        .setBackgroundRes(R.drawable.bg_search_gray_view),
                new SearchEventListener() {
                    @Override
                    public void onSearch(String keyword, String alias, long wartermarkId, LocalMedia localMedia) {
                        // Submission is ignored only when there is no keyword, no picked media and
                        // no stored search image at the same time.
                        if (TextUtils.isEmpty(keyword) && localMedia == null && TextUtils.isEmpty(option.getSearchImg())) {
                            return;
                        }
                        jumpToSearchResult(keyword, localMedia, false, option.getSource());
                    }

                    @Override
                    public void onRealtimeSearch(String keyword) {
                        // A keyword that is empty after StringUtil.replaceBlank is treated as "",
                        // so it switches back to history like a cleared box.
                        if (TextUtils.isEmpty(StringUtil.replaceBlank(keyword))) {
                            keyword = "";
                        }
                        option.setEtText(keyword);
                        if (TextUtils.isEmpty(keyword)) {
                            fragmentController.showTagFragment("SearchHistory", option);

                            // The popup comes back only if one was created earlier and has not
                            // been released by hideSearchRecentPop.
                            if (searchRecentPop != null) searchRecentPop.show(binding.searchView);
                        } else {
                            fragmentController.showTagFragment("Searching", option);
                            hideSearchRecentPop();
                        }
                    }

                    @Override
                    public void onClear() {
                        // The option's text is cleared before the history tag is shown, so the
                        // child sees an empty keyword.
                        option.setEtText("");
                        binding.searchView.onClear();

                        fragmentController.showTagFragment("SearchHistory", option);
                    }
                });
        //弹出软键盘
        showInputForce((Activity) mContext);
    }

    @Override
    public void initViewObservable() {
        viewModel.recentLocalMedia.observe(this, localMedia -> {
            // Any earlier popup is dismissed first, and a null media result leaves no popup at
            // all.
            hideSearchRecentPop();
            if (localMedia == null) return;
            // After the 300 ms delay the activity is checked again, since it may be finishing by
            // then. The isHidden check comes after creation, so a hidden fragment keeps the popup
            // unshown for onRealtimeSearch to show later.
            new Handler().postDelayed(() -> {
                try {
                    if (!TextUtils.isEmpty(localMedia.getPath()) && getActivity() != null
                            && !getActivity().isFinishing()) {
                        searchRecentPop = new SearchRecentPopupWindow((Activity) mContext, option, localMedia, searchOption -> {
                            // Picking the recent file opens the result fragment with the option
                            // the popup supplies.
                            SearchUtil.getInstance().openSearchByTag((FragmentActivity) mContext, searchOption, "SearchResultFragment");
                        });
                        if (isHidden()) return;
                        searchRecentPop.show(binding.searchView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);
        });
    }

    /**
     * 设置搜索框默认文本
     */
    public void setHintText(String text) {
        binding.searchView.setEtHintText(text);
    }

    public void jumpToSearchResult(String etText, LocalMedia localMedia,
                                   boolean searchFriends, int source) {
        //跳转搜索结果页面
        hideSearchRecentPop();
        hideInputForce((Activity) mContext);
        option.setSource(source);
        option.setEtText(etText);
        option.setLocalMedia(localMedia);
        option.setSearchFriends(searchFriends);
        option.setFromSearch(true);
        // A text or media search clears the stored search image and sets deWm to 0; when both are
        // empty the previous image search is kept and opened again.
        if (!TextUtils.isEmpty(etText) || localMedia != null) {
            option.setSearchImg("");
            option.setDeWm(0);
        }
        SearchUtil.getInstance().openSearchByTag((FragmentActivity) mContext, option, "SearchResultFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment also dismisses the popup so it does not float over another screen.
        if (hidden) hideSearchRecentPop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSearchRecentPop();
    }

    public void goBack() {
        hideSearchRecentPop();
        // The keyboard is hidden before RESET_SEARCH_VIEW is posted for the bus listeners to reset
        // the search view.
        hideInputForce((Activity) mContext);
        //统一监听
        WgBus.post("RESET_SEARCH_VIEW");
    }

    private void showInputForce(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(binding.searchView.getEtSearch(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideInputForce(Activity activity) {
        try {
            // With no focused view there is no window token to use, so nothing is hidden.
            if (activity.getCurrentFocus() == null) return;
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideSearchRecentPop() {
        // When this flag is on, dismissal is skipped while the activity is missing, finishing or
        // destroyed.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
        }
        if (searchRecentPop != null && searchRecentPop.isShowing()) {
            searchRecentPop.dismiss();
            // Released only after an actual dismissal; a popup that is not showing is kept, so
            // onRealtimeSearch can show it again.
            searchRecentPop = null;
        }
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }

}
