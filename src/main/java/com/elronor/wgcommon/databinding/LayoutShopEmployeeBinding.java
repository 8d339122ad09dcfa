/*
 * Binds the seven views of the layout_shop_employee layout to typed public fields. Either inflate
 * overload builds the tree from that layout and passes it to bind. bind checks each ID in a fixed
 * order and stops at the first one missing, so a binding exists only when every view was found.
 * The root is kept privately and returned, typed as RelativeLayout, by getRoot.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class LayoutShopEmployeeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView employeeBottomTv;

  @NonNull
  public final TextView employeeLeftBottomTv;

  @NonNull
  public final LinearLayout employeeLeftLl;

  @NonNull
  public final TextView employeeLeftTopTv;

  @NonNull
  public final TextView employeeNumberTv;

  @NonNull
  public final RelativeLayout employeeRightFl;

  @NonNull
  public final ImageView employeeRightIm;

  /**
   * Only bind calls this, after all seven lookups succeeded, so each field is assigned once and is
   * never null.
   */
  private LayoutShopEmployeeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView employeeBottomTv, @NonNull TextView employeeLeftBottomTv,
      @NonNull LinearLayout employeeLeftLl, @NonNull TextView employeeLeftTopTv,
      @NonNull TextView employeeNumberTv, @NonNull RelativeLayout employeeRightFl,
      @NonNull ImageView employeeRightIm) {
    this.rootView = rootView;
    this.employeeBottomTv = employeeBottomTv;
    this.employeeLeftBottomTv = employeeLeftBottomTv;
    this.employeeLeftLl = employeeLeftLl;
    this.employeeLeftTopTv = employeeLeftTopTv;
    this.employeeNumberTv = employeeNumberTv;
    this.employeeRightFl = employeeRightFl;
    this.employeeRightIm = employeeRightIm;
  }

  /**
   * Returns the RelativeLayout root, a narrower type than the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShopEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params. Attaching is done by hand afterwards,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_shop_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static LayoutShopEmployeeBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its field name.
    String missingId;
    missingId: {
      // Storing the name first means a break here reports "employeeBottomTv". The cast throws
      // ClassCastException if the view with this ID is not a TextView.
      missingId = "employeeBottomTv";
      TextView employeeBottomTv = (TextView) rootView.findViewById(R.id.employee_bottom_tv);
      if (employeeBottomTv == null) {
        break missingId;
      }

      missingId = "employeeLeftBottomTv";
      TextView employeeLeftBottomTv = (TextView) rootView.findViewById(R.id.employee_left_bottom_tv);
      if (employeeLeftBottomTv == null) {
        break missingId;
      }

      missingId = "employeeLeftLl";
      // Besides being present, this ID must resolve to a LinearLayout, or the cast throws
      // ClassCastException.
      LinearLayout employeeLeftLl = (LinearLayout) rootView.findViewById(R.id.employee_left_ll);
      if (employeeLeftLl == null) {
        break missingId;
      }

      missingId = "employeeLeftTopTv";
      TextView employeeLeftTopTv = (TextView) rootView.findViewById(R.id.employee_left_top_tv);
      if (employeeLeftTopTv == null) {
        break missingId;
      }

      missingId = "employeeNumberTv";
      TextView employeeNumberTv = (TextView) rootView.findViewById(R.id.employee_number_tv);
      if (employeeNumberTv == null) {
        break missingId;
      }

      missingId = "employeeRightFl";
      // This one must be a RelativeLayout, or the cast throws ClassCastException.
      RelativeLayout employeeRightFl = (RelativeLayout) rootView.findViewById(R.id.employee_right_fl);
      if (employeeRightFl == null) {
        break missingId;
      }

      missingId = "employeeRightIm";
      ImageView employeeRightIm = (ImageView) rootView.findViewById(R.id.employee_right_im);
      if (employeeRightIm == null) {
        break missingId;
      }

      // Reached only when all seven views exist. The root cast throws ClassCastException if the
      // bound view is not a RelativeLayout.
      return new LayoutShopEmployeeBinding((RelativeLayout) rootView, employeeBottomTv,
          employeeLeftBottomTv, employeeLeftLl, employeeLeftTopTv, employeeNumberTv,
          employeeRightFl, employeeRightIm);
    }
    // Only a break reaches here, so missingId names the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
