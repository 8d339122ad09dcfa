/*
 * Typed view binding for dialog_set_effects, a LinearLayout root with a back icon, a reset button,
 * a TabLayout and a ViewPager. bind resolves the four children by id in order and constructs the
 * binding only after every one is found.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wg.live.view.R;

public final class DialogSetEffectsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView backBtn;

  public final TextView resetBtn;

  public final TabLayout tabLayout;

  public final ViewPager viewPagerEffect;

  /**
   * Only bind calls this, after checking each view for null.
   */
  private DialogSetEffectsBinding(LinearLayout rootView, ImageView backBtn, TextView resetBtn,
      TabLayout tabLayout, ViewPager viewPagerEffect) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.resetBtn = resetBtn;
    this.tabLayout = tabLayout;
    this.viewPagerEffect = viewPagerEffect;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogSetEffectsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSetEffectsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false lets a parent provide layout params without attaching; the addView below
    // does the attaching on request.
    View root = inflater.inflate(R.layout.dialog_set_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSetEffectsBinding bind(View rootView) {
    // Every view is required; the field name of the first missing one is reported.
    String missingId;
    // The labelled block gives one throw site: any break lands there with missingId set, while
    // success returns from inside.
    missingId: {
      missingId = "backBtn";
      // back_btn, reset_btn, tabLayout and viewPager_effect are also used by the live-log layout;
      // lookups here search only this root's subtree.
      ImageView backBtn = rootView.findViewById(R.id.back_btn);
      if (backBtn == null) {
        break missingId;
      }

      missingId = "resetBtn";
      TextView resetBtn = rootView.findViewById(R.id.reset_btn);
      if (resetBtn == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "viewPagerEffect";
      ViewPager viewPagerEffect = rootView.findViewById(R.id.viewPager_effect);
      if (viewPagerEffect == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogSetEffectsBinding((LinearLayout) rootView, backBtn, resetBtn, tabLayout,
          viewPagerEffect);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
