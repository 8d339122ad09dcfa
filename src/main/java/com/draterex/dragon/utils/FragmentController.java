/*
 * Keeps track of which fragment is visible in a FragmentActivity's container, keyed by tag and
 * driven through the activity's support FragmentManager. The changeFragment overloads and add hide
 * the previously shown fragment and show or create the requested one, and each commits with state
 * loss allowed. The other show and hide helpers run single-step transactions. Shared state is
 * lastTag, the tag last shown, which changes how the next switch behaves, and currentPosition, the
 * tag's index in the array given at construction. Most methods catch and print exceptions instead
 * of throwing, so a failed step leaves the UI and lastTag as they were.
 */
package com.draterex.dragon.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.app.framework.log.NLog;
import com.elronor.foundation.service.NodeConfig;

import java.util.ArrayList;
import java.util.List;

public class FragmentController {

    /**
     * Filled only by changeFragment(tag, containerId, clazz) when it creates a new instance;
     * removeAll does not clear it.
     */
    public List<Fragment> fragmentList = new ArrayList<>();

    private final FragmentActivity fragmentActivity;
    /**
     * Null until the first fragment is shown; while null, changeFragment hides every other
     * fragment rather than just the previous one.
     */
    private String lastTag;
    /**
     * Index of the last requested tag in tags, or -1 when it is not listed; written by add, the
     * three-argument changeFragment and isTagExist.
     */
    public int currentPosition;
    private String[] tags;

    private static final String TAG = "FragmentController";

    public FragmentController(FragmentActivity _activity, String[] _tags) {
        fragmentActivity = _activity;
        tags = _tags;
    }

    /**
     * Removes every non-null fragment the manager holds in one transaction.
     */
    public void removeAll() {
        try {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            List<Fragment> list = fragmentActivity.getSupportFragmentManager().getFragments();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    transaction.remove(list.get(i));
                }
            }
            list.clear();
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A fragment already registered under tag wins over the passed instance, which is then
     * ignored; otherwise the passed one is added unless it is already added. With isShow false it
     * is added hidden in the same transaction. With isShow true it becomes lastTag, but the
     * previously shown fragment is not hidden here.
     */
    public void add(boolean isShow, String tag, int containerId, Fragment fragment) {
        try {
            currentPosition = getTagPosition(tag);
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            if (isFragmentExist(tag)) {
                fragment = getFragment(tag);
            } else {
                if (fragment != null && !fragment.isAdded()) {
                    transaction.add(containerId, fragment, tag);
                }
            }

            if (!isShow) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else {
                lastTag = tag;
                fragment.setUserVisibleHint(true);
            }
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when tag is already lastTag. Example: lastTag "home", call with "mine": "home"
     * is hidden, the manager's fragments are scanned for "mine", and it is shown if found or else
     * created from clazz and added. All of this goes into one transaction, so the hide and the
     * show apply together.
     */
    public void changeFragment(String tag, int containerId, Class clazz) {
        try {
            currentPosition = getTagPosition(tag);
            if (!tag.equals(lastTag)) {
                Fragment fragment = null;

                FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                if (lastTag != null) {
                    hideFragment(transaction, lastTag);
                }

                List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                // On the first switch (lastTag null) the loop hides every fragment except the
                // match. After that it stops at the match, and the remote switch only hides
                // visible fragments that come before it.
                if (!fragments.isEmpty()) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment _frag = fragments.get(i);
                        if (tag.equals(_frag.getTag())) {
                            fragment = _frag;
                            if (lastTag != null) {
                                break;
                            }
                        } else if (lastTag == null) {
                            transaction.hide(_frag);
                        } else if(NodeConfig.isSwitchOpen("switch_preload_webview_reactnative_android") &&
                                !_frag.isHidden()) {
                            transaction.hide(_frag);
                            NLog.d(TAG, "changeFragment hide frag: " + _frag);
                        }
                    }
                }

                if (fragment == null) {
                    // Needs an accessible no-argument constructor; otherwise the exception is
                    // caught below and lastTag keeps its old value.
                    fragment = (Fragment) clazz.newInstance();
                    transaction.add(containerId, fragment, tag);
                    if (!fragmentList.contains(fragment)) {
                        fragmentList.add(fragment);
                        NLog.d(TAG, "changeFragment add frag: " + fragment);
                    }
                } else {
                    // A detached fragment must be re-attached before show has any visible effect.
                    if (fragment.isDetached()) {
                        transaction.attach(fragment);
                    }
                    transaction.show(fragment);
                    NLog.d(TAG, "changeFragment show frag: " + fragment);
                }

                fragment.setUserVisibleHint(true);
                transaction.commitAllowingStateLoss();
                // Set only after a successful commit, so a failure above leaves the earlier tag
                // current.
                lastTag = tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search returning the first matching index, or -1 for a null tag, null array or no
     * match.
     */
    private int getTagPosition(String tag) {
        if (tags != null && tag != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tag.equals(tags[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only switches between fragments already in the manager and never creates one. With a
     * previous tag, it hides and shows through the helpers, each in its own transaction. Without
     * one, it hides all other fragments and shows the match in a single transaction.
     */
    public void changeFragment(String tag) {
        try {
            if (tag != lastTag) {
                FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                if (lastTag != null) {
                    hideFragment(lastTag);
                    if (tag != null) {
                        showFragment(tag);
                    }
                } else {
                    List<Fragment> list = fragmentActivity.getSupportFragmentManager().getFragments();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            Fragment _frag = list.get(i);
                            if (!tag.equals(_frag.getTag())) {
                                if (_frag != null) {
                                    transaction.hide(_frag);
                                }
                            } else {
                                _frag.setUserVisibleHint(true);
                                if (_frag != null) {
                                    transaction.show(_frag);
                                }
                            }
                        }
                    }
                    transaction.commitAllowingStateLoss();
                }
                // Recorded even when no fragment with this tag exists.
                lastTag = tag;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideFragment(String tag) {
        try {
            // Commits on its own; when no fragment has the tag, nothing is committed.
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            Fragment fragment = getFragment(tag);
            if (fragment != null) {
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only queues the hide on the caller's transaction and never commits, so the caller decides
     * when it takes effect.
     */
    public void hideFragment(FragmentTransaction transaction, String tag) {
        try {
            Fragment fragment = getFragment(tag);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showFragment(String tag) {
        try {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            Fragment fragment = getFragment(tag);
            if (fragment != null) {
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when the manager currently holds a fragment with this tag; false on absence or an
     * exception.
     */
    public boolean isFragmentExist(String tag) {
        try {
            Fragment fragment = getFragment(tag);
            if (fragment != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Recomputes currentPosition as a side effect unless tag is lastTag, in which case the stored
     * position is reused.
     */
    public boolean isTagExist(String tag) {
        if (tag != lastTag) {
            currentPosition = getTagPosition(tag);
        }

        return currentPosition != -1;
    }

    /**
     * Looks only in this activity's support manager; returns null when no fragment has the tag.
     */
    public Fragment getFragment(String tag) {
        return fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * False both when the fragment is missing and when it is hidden.
     */
    public boolean isShow(String tag) {
        try {
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                return !fragment.isHidden();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
