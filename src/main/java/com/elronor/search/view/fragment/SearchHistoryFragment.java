/*
 * Builds the search landing page shown inside a SearchFragment: shortcuts to friend, customer and
 * order search, the user's past searches and recommended keywords as tappable tags, and one
 * advertisement image. initData reads a JSON "option" argument and asks the view model for
 * recommendations and the banner, while onResume reloads history each time the page comes back.
 * The view model's LiveData drives the observers in initViewObservable, which rebuild the flex
 * layouts. Tapping a tag hands its text and a search type (2 for history, 3 for recommendations)
 * to the parent fragment.
 */
package com.elronor.search.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.R;
import com.elronor.search.databinding.FragmentSearchHistoryBinding;
import com.elronor.search.utils.AdvertiseBannerDelegate;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.search.view.activity.SearchFriendsActivity;
import com.elronor.search.vm.SearchHistoryViewModel;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wguser.WgUser;

import java.util.List;

public class SearchHistoryFragment extends BaseFragment<FragmentSearchHistoryBinding, SearchHistoryViewModel> {

    public static final String TAG = "SearchHistory";


    private SearchViewOption option;
    /**
     * Set from the host activity in onAttach and used by addFLView to inflate tags.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }



    @Override
    public void intView() {
        binding.tvSearchFriends.setOnClickListener(v-> {
            // When initData found no option, tab type 2 is passed instead.
            SearchFriendsActivity.intentMe(getActivity(), option != null ? option.getTabType() : 2, "");
            SearchTrackUtil.getInstance().searchCategoryClick("好友", "主动点击");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The customer and order shortcuts open a web page and post the same bus event, while the
        // friend shortcut starts an activity.
        binding.tvSearchClient.setOnClickListener(v-> {
            // The current user's shop id goes into the query string, so shop 17 gives
            // "?shop_id=17", which UrlConfig combines with "new_fans".
            String url = UrlConfig.getH5ParamsUrl(String.format("?shop_id=%s", WgUser.getUser().getShopId()), "new_fans");
            Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), url);
            WgBus.post("RESET_SEARCH_VIEW");
            SearchTrackUtil.getInstance().searchCategoryClick("客户", "主动点击");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.tvSearchOrder.setOnClickListener(v-> {
            String url = UrlConfig.getPageUrl("#/sales_order");
            Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), url);
            WgBus.post("RESET_SEARCH_VIEW");
            SearchTrackUtil.getInstance().searchCategoryClick("订单", "主动点击");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The history header, tags and divider are hidden here directly, before the stored history
        // is cleared.
        binding.ivDelete.setOnClickListener(v-> {
            binding.llHistory.setVisibility(View.GONE);
            binding.flHistory.setVisibility(View.GONE);
            binding.viewHistory.setVisibility(View.GONE);
            viewModel.clearHistory();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewClickEffect.setAlphaChange(binding.tvSearchFriends, binding.tvSearchClient, binding.tvSearchOrder, binding.ivDelete);

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is requested: option stays null, no banner or recommendation
        // load runs, and the friend shortcut falls back to tab type 2.
        if (bundle == null) return;
        option = JSON.parseObject(bundle.getString("option"), SearchViewOption.class);
        if (option != null)
            viewModel.getSearchRecommend(option.getTabType(), option.getAlbumId());

        // Runs whenever arguments exist, even if no option could be parsed from them.
        viewModel.loadAdvertiseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so searches made while this page was hidden show up on return.
        viewModel.getSearchHistory();
    }

    @Override
    public void initViewObservable() {
        viewModel.bannerBeanLiveData.observe(this, bannerBean -> {
            // Only the first banner in the list is used; a null bean or a null or empty list hides
            // the image.
            if (bannerBean != null && bannerBean.bannerList != null && !bannerBean.bannerList.isEmpty()) {
                binding.advertiseIv.setVisibility(View.VISIBLE);
                Glide.with(this).load(bannerBean.bannerList.get(0).adsPic).into(binding.advertiseIv);
                // The ad id is formatted as text for the exposure event, so id 42 is sent as "42".
                AdvertiseBannerDelegate.limitAdvertisements("advertisements_exposure", String.format("%s", bannerBean.bannerList.get(0).adsId), bannerBean.bannerList.get(0).adsTypeName, true, "EVENT_SEARCH_ALONE_ADVERTISE_TIME");
                // The listener is replaced on each emission and uses the banner from that
                // emission.
                binding.advertiseIv.setOnClickListener(v-> {
                    AdvertiseBannerDelegate.handleBannerClick(bannerBean.bannerList.get(0), getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

            } else {
                binding.advertiseIv.setVisibility(View.GONE);
            }
        });

        viewModel.searchHistory.observe(this, history->{
            // Old tags are removed first, so repeated loads from onResume do not stack duplicates.
            binding.flHistory.removeAllViews();
            if (history != null && history.size() > 0) {
                for (String s : history) {
                    addFLView(s, binding.flHistory, 2);
                }
            } else {
                binding.llHistory.setVisibility(View.GONE);
                binding.flHistory.setVisibility(View.GONE);
                binding.viewHistory.setVisibility(View.GONE);
            }
        });

        viewModel.searchRecommend.observe(this, recommend->{
            // A null result hides the whole recommendation section.
            if (recommend == null) {
                binding.tvRecommend.setVisibility(View.GONE);
                binding.flRecommend.setVisibility(View.GONE);
            } else {
                setRecommendLay(recommend.getKeywordList());
            }
        });
        
        
    }

    // The first keyword becomes the search hint; the rest are shown as recommendation tags.
    private void setRecommendLay(List<String> list) {
        binding.flRecommend.removeAllViews();
        if (list != null && list.size() > 0) {
            // For ["a","b","c"], "a" becomes the hint and "b" and "c" become tags; for ["a"] only
            // the hint is set and the section is hidden.
            String hint = list.get(0);
            if (getParent() != null)
                getParent().setHintText(hint);
            // This removes the hint from the same list object the observer received.
            list.remove(0);
            if (list.size() == 0) {
                binding.tvRecommend.setVisibility(View.GONE);
                binding.flRecommend.setVisibility(View.GONE);
                return;
            }

            for (String s : list) {
                addFLView(s, binding.flRecommend, 3);
            }

        } else {
            binding.tvRecommend.setVisibility(View.GONE);
            binding.flRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * searchType is passed unchanged to jumpToSearchResult when the tag is tapped.
     */
    private void addFLView(String text, FlexboxLayout flexboxLayout, int searchType) {
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent; the wrap-content params are supplied in addView below.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout, null);
        TextView tv=(TextView)view.findViewById(R.id.tv_item);
        tv.setText(text);
        tv.setOnClickListener(v-> {
            if (getParent() != null)
                getParent().jumpToSearchResult(text, null, false, searchType);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        flexboxLayout.addView(view, params);
    }

    public SearchFragment getParent() {
        // Returns null unless the direct parent is a SearchFragment, and callers check for null,
        // so hints and jumps are then skipped.
        if (getParentFragment() == null || !(getParentFragment() instanceof SearchFragment)) {
            return null;
        }
        return ((SearchFragment) getParentFragment());
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }
}
