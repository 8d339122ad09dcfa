/*
 * Switches the child-fragment area of a host fragment between a search-history view and a
 * live-search view, chosen by tag. A fragment is created the first time its tag is requested: the
 * search option goes into its arguments as JSON, it is cached in a map and added to
 * fragment_container. Later requests show the requested fragment and hide every other cached one,
 * and for the searching view they also pass in the new option. The fragment shown last is kept for
 * getCurrentFragment.
 */
package com.elronor.search.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draterex.dragon.utils.GsonUtils;
import com.elronor.search.R;
import com.elronor.search.view.fragment.SearchHistoryFragment;
import com.elronor.search.view.fragment.SearchingFragment;
import com.elronor.search.widget.SearchViewOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SearchFragmentController {
    private final FragmentManager fragmentManager;
    /**
     * Cache keyed by tag; it holds at most the two tags handled in the switch, because any other
     * tag returns before anything is inserted.
     */
    private final Map<String, Fragment> fragments = new HashMap<>();
    /**
     * Null until the first successful call to showTagFragment.
     */
    private Fragment fragment;

    public SearchFragmentController(Fragment fragment) {
        // The child manager makes these fragments children of the host fragment.
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }

    /**
     * 设置 Fragment
     */
    public void showTagFragment(String tabTag, SearchViewOption option) {
        try {
            Fragment fragment = fragments.get(tabTag);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // This first-creation branch only adds the new fragment; cached fragments that are
            // already visible are not hidden here.
            if (fragment == null) {
                switch (tabTag) {
                    case "SearchHistory":
                        fragment = new SearchHistoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("option", GsonUtils.toJson(option));
                        fragment.setArguments(bundle);
                        break;

                    case "Searching":
                        fragment = new SearchingFragment();
                        Bundle b = new Bundle();
                        b.putString("option", GsonUtils.toJson(option));
                        fragment.setArguments(b);
                        break;
                }

                // An unknown tag returns before commit, so the transaction is dropped and the
                // current fragment is left unchanged.
                if (fragment == null) return;
                fragments.put(tabTag, fragment);
                fragmentTransaction.add(R.id.fragment_container, fragment, tabTag);

            } else {
                Set<Map.Entry<String, Fragment>> entries = fragments.entrySet();
                for (Map.Entry<String, Fragment> entry : entries) {
                    Fragment tmpFragment = fragments.get(entry.getKey());
                    if (tmpFragment == null) continue;
                    if (tabTag.equals(entry.getKey())) {
                        // Only the searching fragment gets the new option when it is reused; the
                        // history fragment keeps the option it was created with.
                        if (tabTag.equals("Searching")) {
                            SearchingFragment searchingFragment = (SearchingFragment) fragment;
                            searchingFragment.upDateData(option);
                        }
                        fragmentTransaction.show(tmpFragment);
                    } else {
                        fragmentTransaction.hide(tmpFragment);
                    }
                }
            }
            this.fragment = fragment;
            // The current fragment is recorded before commit. commit throws if the host's state is
            // already saved, and the catch below prints that failure.
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
