/*
 * Hosts a friends search screen that swaps a history fragment and a result fragment inside
 * R.id.fragment_container under one search view. The search view callbacks and searchFriends all
 * route through showFragment, which creates each fragment once and afterwards only shows or hides
 * it and pushes the shared option into it. The option object is the shared state: its text is the
 * current keyword, which decides the starting fragment and what back does. Leaving the screen
 * posts RESET_SEARCH_VIEW on WgBus, which SingleSearchActivity listens for to close itself.
 */
package com.elronor.search.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.mvvm.BaseActivity;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.R;
import com.elronor.search.databinding.ActivitySearchFriendsBinding;
import com.elronor.search.view.fragment.FriendsHistoryFragment;
import com.elronor.search.view.fragment.FriendsResultFragment;
import com.elronor.search.widget.SearchEventListener;
import com.elronor.search.widget.SearchViewOption;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchFriendsActivity extends BaseActivity<ActivitySearchFriendsBinding, BaseViewModel>{

    /**
     * Cache of created fragments, keyed by the same string used as the fragment tag; only
     * FriendsHistory and ShopResult ever get an entry, so it holds at most two.
     */
    private Map<String, Fragment> fragments = new HashMap<>();
    private FragmentManager fragmentManager;
    /**
     * Fragment passed to the last committed transaction; onRealtimeSearch and goBack decide by its
     * type.
     */
    private Fragment curFragment;
    private SearchViewOption option;

    /**
     * Starts this screen; initData reads both extras back and falls back to tab type 2 when
     * tabType is absent.
     */
    public static void intentMe(Activity activity, int tabType, String etText) {
        Intent intent = new Intent(activity, SearchFriendsActivity.class);
        intent.putExtra("tabType", tabType);
        intent.putExtra("etText", etText);
        activity.startActivity(intent);
    }

    @Override
    public void initViewObservable() {

    }

    @Override
    public void intView() {
        getWindow().setBackgroundDrawableResource(R.color.white);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true, 0.3f)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // A non-zero status bar height is given to the spacer view so content starts below the
        // transparent status bar; a zero height keeps the layout's own size.
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        if (statusHeight != 0) {
            ((ActivitySearchFriendsBinding) binding).viewStatus.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        }
        ((ActivitySearchFriendsBinding) binding).ivBack.setOnClickListener(v -> {
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void initData() {
        int tabType = getIntent().getIntExtra("tabType", 2);
        String etText = getIntent().getStringExtra("etText");
        option = new SearchViewOption();
        option.setTabType(tabType)
                .setEtText(etText)
                .setRealtimeSearch(true)
                .setSearchFriends(true)
                .setCloseImageSearch(true)
                .setBackgroundRes(R.drawable.bg_search_gray_view);
        fragments = new HashMap<>();
        fragmentManager = getSupportFragmentManager();
        ((ActivitySearchFriendsBinding) binding).searchView.setEtHintText("搜好友");
        ((ActivitySearchFriendsBinding) binding).searchView.setOption(option, new SearchEventListener() {
            @Override
            public void onSearch(String searchKey, String HIntKey, long type, LocalMedia localMedia) {
                // An empty submit goes back to history without changing the stored keyword.
                if (!TextUtils.isEmpty(searchKey)) {
                    option.setEtText(searchKey);
                    showFragment("ShopResult", option);
                } else {
                    showFragment("FriendsHistory", option);
                }
            }

            @Override
            public void onRealtimeSearch(String keyword) {
                // Only the history fragment reacts while typing: 0 (View.VISIBLE) when the field
                // is empty, 8 (View.GONE) otherwise.
                if (curFragment instanceof FriendsHistoryFragment) {
                    ((FriendsHistoryFragment)curFragment).setHistoryVisibility(TextUtils.isEmpty(keyword) ? 0 : 8);
                }
            }

            @Override
            public void onClear() {
                // Clearing the stored keyword means a later back press finishes instead of
                // returning to results.
                option.setEtText("");
                ((ActivitySearchFriendsBinding) binding).searchView.onClear();
                ((ActivitySearchFriendsBinding) binding).searchView.setEtBgVisibility(false);
                showFragment("FriendsHistory", option);
            }
        });
        if (TextUtils.isEmpty(etText)) {
            showFragment("FriendsHistory", option);
        } else {
            showFragment("ShopResult", option);
        }
    }

    /**
     * Creates the fragment for type on first use, with the option serialized as JSON under the
     * argument key option. That argument is a snapshot, so later option changes reach an existing
     * fragment only through updateFragment. Exceptions are printed and swallowed.
     */
    private void showFragment(String type, SearchViewOption option) {
        try{
            Fragment fragment = fragments.get(type);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if(fragment == null){
                switch (type) {
                    case "FriendsHistory":
                        fragment = new FriendsHistoryFragment();
                        Bundle historyBundle = new Bundle();
                        historyBundle.putString("option", GsonUtils.toJson(option));
                        fragment.setArguments(historyBundle);
                        break;
                    case "ShopResult":
                        fragment = new FriendsResultFragment();
                        Bundle resultBundle = new Bundle();
                        resultBundle.putString("option", GsonUtils.toJson(option));
                        fragment.setArguments(resultBundle);
                        break;
                    default:
                        break;
                }
                // An unknown type makes no fragment; returning here leaves the transaction
                // uncommitted and curFragment unchanged.
                if(fragment == null){
                    return;
                }
                fragments.put(type,fragment);
                ft.add(R.id.fragment_container, fragment, type);
            }else{
                // For a cached type every cached fragment is walked: the matching one is shown and
                // refreshed, the others hidden.
                Iterator<Map.Entry<String, Fragment>> iterator = fragments.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Fragment> entrty = iterator.next();
                    Fragment frag = fragments.get(entrty.getKey());
                    if (frag == null) {
                        continue;
                    }
                    if (type.equals(entrty.getKey())) {
                        ft.show(frag);
                        updateFragment(frag);
                    } else{
                        ft.hide(frag);
                    }
                }
            }
            curFragment = fragment;
            // Allowing state loss lets the commit go through even after the activity has saved its
            // state, where a plain commit would throw.
            ft.commitAllowingStateLoss();
            // History gets the keyboard for typing a new query and a plain field background;
            // results hide the keyboard and show the background.
            if (type.equals("FriendsHistory")) {
                ((ActivitySearchFriendsBinding) binding).searchView.setEtBgVisibility(false);
                showInputForce(this);
            } else {
                ((ActivitySearchFriendsBinding) binding).searchView.setEtBgVisibility(true);
                hideInputForce(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pushes the option field, which is the same object every caller here hands to showFragment.
     */
    private void updateFragment(Fragment fragment) {
        if (fragment instanceof FriendsResultFragment) {
            ((FriendsResultFragment)fragment).updateOption(option);
        } else if (fragment instanceof FriendsHistoryFragment) {
            ((FriendsHistoryFragment)fragment).updateOption(option);
        }
    }

    /**
     * Runs a search for keyword as if submitted: the stored option, the visible text and the shown
     * fragment change together.
     */
    public void searchFriends(String keyword) {
        option.setEtText(keyword);
        ((ActivitySearchFriendsBinding) binding).searchView.setEtText(keyword);
        showFragment("ShopResult", option);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // Back returns to results instead of leaving when both fragments exist, a keyword is
        // stored and history is on top. Example: after searching shoes, an empty submit shows
        // history while option still holds shoes, so back puts shoes back in the field and shows
        // results.
        if (fragments.size() == 2 && !TextUtils.isEmpty(option.getEtText()) && curFragment instanceof FriendsHistoryFragment) {
            ((ActivitySearchFriendsBinding) binding).searchView.setEtText(option.getEtText());
            showFragment("ShopResult", option);
        } else {
            hideInputForce(this);
            // Posted before finishing so SingleSearchActivity, which observes this event, closes
            // too.
            WgBus.post("RESET_SEARCH_VIEW");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Focuses the search field, moves the cursor to the end of the stored keyword and asks the
     * input method to show the keyboard; failures are printed and ignored.
     */
    private void showInputForce(Activity activity) {
        try {
            ((ActivitySearchFriendsBinding) binding).searchView.getEtSearch().requestFocus();
            ((ActivitySearchFriendsBinding) binding).searchView.getEtSearch().setFocusable(true);
            ((ActivitySearchFriendsBinding) binding).searchView.getEtSearch().setFocusableInTouchMode(true);
            ((ActivitySearchFriendsBinding) binding).searchView.getEtSearch().setSelection(option.getEtText().length());
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(((ActivitySearchFriendsBinding) binding).searchView.getEtSearch(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideInputForce(Activity activity) {
        try {
            // Without a focused view there is no window token to hide from, so nothing is done.
            if (activity.getCurrentFocus() == null){
                return;
            }
            ((InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            ((ActivitySearchFriendsBinding) binding).searchView.getEtSearch().clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
