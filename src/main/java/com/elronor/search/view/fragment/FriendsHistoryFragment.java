/*
 * Shows the friend-search history as tappable tags in a flexbox, and hides the whole section while
 * the search box holds text. initData asks the view model for the history, and every emission of
 * searchFriendsHistory rebuilds the tags; a null or empty list hides the section. Tapping a tag
 * hands its word to the hosting SearchFriendsActivity. The delete button hides the section and
 * asks the view model to clear the history. updateOption lets the host reload the history and
 * re-check visibility when the search option changes.
 */
package com.elronor.search.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.R;
import com.elronor.search.databinding.FragmentFriendsHistoryBinding;
import com.elronor.search.view.activity.SearchFriendsActivity;
import com.elronor.search.vm.SearchHistoryViewModel;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wgcommon.util.ViewClickEffect;

public class FriendsHistoryFragment extends BaseFragment<FragmentFriendsHistoryBinding, SearchHistoryViewModel> {

    public static final String TAG = "FriendsHistory";
    
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the hosting activity, not the passed context, because addFLView casts it to
        // SearchFriendsActivity; attaching this fragment elsewhere would fail on the first tag
        // tap.
        mContext = getActivity();
    }

    @Override
    public void intView() {
        binding.ivDelete.setOnClickListener(v -> {
            // The section is hidden directly here instead of waiting for the observer to receive
            // the cleared list.
            setHistoryVisibility(View.GONE);
            viewModel.clearFriendsHistory();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewClickEffect.setAlphaChange(binding.ivDelete);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded, so the history section keeps whatever visibility
        // the layout gives it.
        if (bundle == null) {
            return;
        }

        viewModel.getSearchFriendsHistory();
        
        String json = bundle.getString("option");
        // When parsing yields null, visibility is left unchanged and only the history load above
        // takes effect.
        SearchViewOption option = JSON.parseObject(json, SearchViewOption.class);
        if (option != null) {
            // 输入框有内容则隐藏历史
            setHistoryVisibility(!TextUtils.isEmpty(option.getEtText()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViewObservable() {
        viewModel.searchFriendsHistory.observe(this, friendsBeans -> {
            // Cleared on every emission so that repeated loads replace the tags instead of
            // appending duplicates.
            binding.flHistory.removeAllViews();
            if (friendsBeans != null && friendsBeans.size() > 0) {
                for (String friendsBean : friendsBeans) {
                    addFLView(friendsBean, binding.flHistory);
                }
            } else {
                // A non-empty list never sets VISIBLE here, so the decision from initData or
                // updateOption stands; with text in the box the tags are built but stay hidden.
                setHistoryVisibility(View.GONE);
            }
        });
    }

    /**
     * 刷新显示历史记录
     */
    public void updateOption(SearchViewOption option) {
        // The null check covers calls that arrive before the view model exists; a reload's result
        // reaches the tags through the observer in initViewObservable.
        if (viewModel != null) {
            // 刷新
            viewModel.getSearchFriendsHistory();
        }
        // 输入框有内容则隐藏历史
        setHistoryVisibility(!TextUtils.isEmpty(option.getEtText()) ? View.GONE : View.VISIBLE);
    }

    public void setHistoryVisibility(int visibility) {
        // 历史
        binding.llHistory.setVisibility(visibility);
        // The header row and the tag area are always switched together.
        binding.flHistory.setVisibility(visibility);
    }

    private void addFLView(String tagName, FlexboxLayout parent) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params come only from lp when addView runs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout, null);
        TextView item = view.findViewById(R.id.tv_item);
        item.setText(tagName);
        // Each tag's listener captures its own tagName, so tapping searches for exactly the word
        // shown.
        item.setOnClickListener(v -> {
            ((SearchFriendsActivity) mContext).searchFriends(tagName);
            //神策埋点 点击历史记录
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        parent.addView(view, lp);
    }


    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }


}
