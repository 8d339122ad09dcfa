/*
 * Keeps one MediaSelectedFragment per folder name in the activity's fragment container.
 * showFragment builds a folder's fragment on first request and afterwards switches visibility
 * among the cached ones, recording it as current and committing one transaction per call.
 * setNeedLocateImage only affects fragments created after it is called.
 */
package com.elronor.gallery.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elronor.wsxc.gallery.R;

import java.util.HashMap;
import java.util.Map;

public class MediaFragmentController {

    /**
     * Cache keyed by folder name; the same name is the fragment's tag in the manager.
     */
    private final Map<String, MediaSelectedFragment> fragments = new HashMap<>();
    private final FragmentManager fragmentManager;
    private MediaSelectedFragment fragment;
    private boolean isNeedLocateImage = true;

    public MediaFragmentController(FragmentActivity fragmentActivity) {
        fragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    public MediaSelectedFragment getCurrentFragment() {
        return fragment;
    }

    /**
     * 是否定位到上次的位置
     */
    public void setNeedLocateImage(boolean needLocateImage) {
        isNeedLocateImage = needLocateImage;
    }

    public void showFragment(String folderName) {
        MediaSelectedFragment mediaSelectedBaseFragment = fragments.get(folderName);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mediaSelectedBaseFragment == null) {
            mediaSelectedBaseFragment = new MediaSelectedFragment();
            Bundle bundle = new Bundle();
            bundle.putString("folder_name", folderName);
            // The flag is copied into the arguments here, so later changes leave existing
            // fragments untouched.
            bundle.putBoolean("need_locate_image", isNeedLocateImage);
            mediaSelectedBaseFragment.setArguments(bundle);
            fragments.put(folderName, mediaSelectedBaseFragment);
            fragmentTransaction.add(R.id.fragment_container, mediaSelectedBaseFragment, folderName);
        } else {
            for (Map.Entry<String, MediaSelectedFragment> entry : fragments.entrySet()) {
                MediaSelectedFragment fragment = fragments.get(entry.getKey());
                if (fragment == null) {
                    continue;
                }
                // Only the requested folder is shown; every other cached fragment is hidden in
                // this same transaction.
                if (folderName.equals(entry.getKey())) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // Set before commit, which runs asynchronously, so the returned current fragment may not
        // be attached yet.
        fragment = mediaSelectedBaseFragment;
        fragmentTransaction.commit();
    }

}
