/*
 * Holds typed references to the views of the dynamic_empty_layout layout, so callers can reach its
 * nine child views without their own lookups. A binding can only be made through inflate or bind.
 * inflate builds the view tree and passes its root to bind. bind finds each child under that root
 * and calls the private constructor once all are present. Every field is final and set once, so a
 * binding stays tied to the single view tree it was built from, and inflating again gives a new
 * binding over new views.
 */
package com.elronor.home.databinding;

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

import com.elronor.home.R;

public final class DynamicEmptyLayoutBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dynamicEmptyAdd;

  @NonNull
  public final ImageView dynamicEmptyAddArrowIm;

  @NonNull
  public final ImageView dynamicEmptyAddIm;

  @NonNull
  public final RelativeLayout dynamicEmptyBatch;

  @NonNull
  public final ImageView dynamicEmptyBatchArrowIm;

  @NonNull
  public final ImageView dynamicEmptyBatchIm;

  @NonNull
  public final TextView dynamicEmptyCustomer;

  @NonNull
  public final TextView dynamicEmptyStarTip;

  @NonNull
  public final TextView dynamicEmptyTip;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is what backs the
   * NonNull marks on the public fields.
   */
  private DynamicEmptyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dynamicEmptyAdd, @NonNull ImageView dynamicEmptyAddArrowIm,
      @NonNull ImageView dynamicEmptyAddIm, @NonNull RelativeLayout dynamicEmptyBatch,
      @NonNull ImageView dynamicEmptyBatchArrowIm, @NonNull ImageView dynamicEmptyBatchIm,
      @NonNull TextView dynamicEmptyCustomer, @NonNull TextView dynamicEmptyStarTip,
      @NonNull TextView dynamicEmptyTip) {
    this.rootView = rootView;
    this.dynamicEmptyAdd = dynamicEmptyAdd;
    this.dynamicEmptyAddArrowIm = dynamicEmptyAddArrowIm;
    this.dynamicEmptyAddIm = dynamicEmptyAddIm;
    this.dynamicEmptyBatch = dynamicEmptyBatch;
    this.dynamicEmptyBatchArrowIm = dynamicEmptyBatchArrowIm;
    this.dynamicEmptyBatchIm = dynamicEmptyBatchIm;
    this.dynamicEmptyCustomer = dynamicEmptyCustomer;
    this.dynamicEmptyStarTip = dynamicEmptyStarTip;
    this.dynamicEmptyTip = dynamicEmptyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place the returned root into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params that suit it. Attachment
    // is left false and done by the addView below, so the root passed to bind is the layout's own
    // root, not the parent. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dynamic_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step stores the ID and field name before its lookup. A break out of this labeled block
    // therefore leaves missingId naming the first absent view, in the order written.
    missingId: {
      id = R.id.dynamic_empty_add;
      missingId = "dynamicEmptyAdd";
      RelativeLayout dynamicEmptyAdd = rootView.findViewById(id);
      if (dynamicEmptyAdd == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_add_arrow_im;
      missingId = "dynamicEmptyAddArrowIm";
      ImageView dynamicEmptyAddArrowIm = rootView.findViewById(id);
      if (dynamicEmptyAddArrowIm == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_add_im;
      missingId = "dynamicEmptyAddIm";
      ImageView dynamicEmptyAddIm = rootView.findViewById(id);
      if (dynamicEmptyAddIm == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_batch;
      missingId = "dynamicEmptyBatch";
      RelativeLayout dynamicEmptyBatch = rootView.findViewById(id);
      if (dynamicEmptyBatch == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_batch_arrow_im;
      missingId = "dynamicEmptyBatchArrowIm";
      ImageView dynamicEmptyBatchArrowIm = rootView.findViewById(id);
      if (dynamicEmptyBatchArrowIm == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_batch_im;
      missingId = "dynamicEmptyBatchIm";
      ImageView dynamicEmptyBatchIm = rootView.findViewById(id);
      if (dynamicEmptyBatchIm == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_customer;
      missingId = "dynamicEmptyCustomer";
      TextView dynamicEmptyCustomer = rootView.findViewById(id);
      if (dynamicEmptyCustomer == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_star_tip;
      missingId = "dynamicEmptyStarTip";
      TextView dynamicEmptyStarTip = rootView.findViewById(id);
      if (dynamicEmptyStarTip == null) {
        break missingId;
      }

      id = R.id.dynamic_empty_tip;
      missingId = "dynamicEmptyTip";
      TextView dynamicEmptyTip = rootView.findViewById(id);
      if (dynamicEmptyTip == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The cast throws ClassCastException if the
      // view given to bind is not a LinearLayout, even when every ID was found.
      return new DynamicEmptyLayoutBinding((LinearLayout) rootView, dynamicEmptyAdd,
          dynamicEmptyAddArrowIm, dynamicEmptyAddIm, dynamicEmptyBatch, dynamicEmptyBatchArrowIm,
          dynamicEmptyBatchIm, dynamicEmptyCustomer, dynamicEmptyStarTip, dynamicEmptyTip);
    }
    // Example: if dynamic_empty_add and the two image views after it are found but
    // dynamic_empty_batch is absent, the block breaks at the fourth check and the message reads
    // Missing required view with ID: dynamicEmptyBatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
