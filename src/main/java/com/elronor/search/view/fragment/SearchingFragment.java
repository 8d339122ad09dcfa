/*
 * Shows related search suggestions for the typed keyword inside a SearchFragment. initData parses
 * the option from the "option" argument JSON, binds a SearchTextAdapter over viewModel.resultList
 * in a vertical list, sets the keyword and requests relations. The observer then redraws the list.
 * Tapping the search row or a suggestion asks the parent to open the results.
 */
package com.elronor.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.databinding.FragmentSearchingBinding;
import com.elronor.search.view.adapter.SearchTextAdapter;
import com.elronor.search.vm.SearchingViewModel;
import com.elronor.search.widget.SearchViewOption;

/**
 * searching页面
 */
public class SearchingFragment extends BaseFragment<FragmentSearchingBinding, SearchingViewModel> {

    public static final String TAG = "Searching";
    private Activity mContext;
    private SearchTextAdapter resultAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void intView() {
        // The search row submits the typed text with true, and a tapped suggestion submits its own
        // string with false. Both pass the option's local media and 5.
        binding.llSearch.setOnClickListener((v) -> {
            if (getParent() != null) {
                getParent().jumpToSearchResult(viewModel.option.getEtText(),
                        viewModel.option.getLocalMedia(), true, 5);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // resultAdapter is created in initData, so it must exist before this listener is attached.
        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (getParent() != null) {
                getParent().jumpToSearchResult(viewModel.resultList.get(position),
                        viewModel.option.getLocalMedia(), false, 5);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        viewModel.option = JSON.parseObject(bundle.getString("option"), SearchViewOption.class);
        if (viewModel.option == null) {
            return;
        }
        // The adapter holds the view model's resultList itself, so refreshing it re-reads that
        // list.
        resultAdapter = new SearchTextAdapter(viewModel.resultList);
        binding.rvResult.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rvResult.setAdapter(resultAdapter);
        setSearchText();
        viewModel.getSearchRelation();
    }

    /**
     * Replaces the option, updates the adapter's keyword and requests new relations, which the
     * observer then shows.
     */
    public void upDateData(SearchViewOption option) {
        viewModel.option = option;
        setSearchText();
        viewModel.getSearchRelation();
    }

    private void setSearchText() {
        // The adapter is null when initData returned before creating it.
        if (resultAdapter != null) {
            resultAdapter.setKeyword(viewModel.option.getEtText());
        }
    }

    @Override
    public void initViewObservable() {
        // The emitted value is not read; the list content comes from resultList.
        viewModel.searchRelation.observe(this, relation -> {
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null unless the parent is a SearchFragment, so the click handlers check for null
     * first.
     */
    public SearchFragment getParent() {
        if (getParentFragment() != null && getParentFragment() instanceof SearchFragment) {
            return (SearchFragment) getParentFragment();
        }
        return null;
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }
}
