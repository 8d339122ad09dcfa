/*
 * Typed view binding for dialog_set_quality, a LinearLayout root with a cancel TextView, a
 * RecyclerView list and a RelativeLayout rule button. inflate hands the root to bind, which
 * resolves the three children in order and builds the binding only when all exist.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class DialogSetQualityBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView cancelBtn;

  public final RecyclerView qualityList;

  public final RelativeLayout qualityRuleBtn;

  /**
   * Private; reached only from bind, with every view already null-checked.
   */
  private DialogSetQualityBinding(LinearLayout rootView, TextView cancelBtn,
      RecyclerView qualityList, RelativeLayout qualityRuleBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.qualityList = qualityList;
    this.qualityRuleBtn = qualityRuleBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogSetQualityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSetQualityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached, so the parent only supplies layout params; attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.dialog_set_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSetQualityBinding bind(View rootView) {
    // Every view is required; the field name of the first missing one is reported.
    String missingId;
    // A null lookup breaks to the throw after this block; the return inside is the only normal
    // exit.
    missingId: {
      missingId = "cancelBtn";
      TextView cancelBtn = rootView.findViewById(R.id.cancel_btn);
      if (cancelBtn == null) {
        break missingId;
      }

      missingId = "qualityList";
      // Only the RecyclerView itself is bound here; no adapter or layout manager is set.
      RecyclerView qualityList = rootView.findViewById(R.id.quality_list);
      if (qualityList == null) {
        break missingId;
      }

      missingId = "qualityRuleBtn";
      RelativeLayout qualityRuleBtn = rootView.findViewById(R.id.quality_rule_btn);
      if (qualityRuleBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogSetQualityBinding((LinearLayout) rootView, cancelBtn, qualityList,
          qualityRuleBtn);
    }
    // Example: with quality_rule_btn missing, cancelBtn and qualityList pass and the message is
    // "Missing required view with ID: qualityRuleBtn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
