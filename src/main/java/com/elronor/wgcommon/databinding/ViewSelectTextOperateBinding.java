/*
 * Wraps the view_select_text_operate layout, whose LinearLayout root holds cancel, copy and
 * select-all text views plus an inner LinearLayout, in typed fields. Both inflate overloads end in
 * bind, which finds each child by id and throws NullPointerException naming the first one absent.
 * The constructor is private and called only from bind, so every instance holds all four views.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class ViewSelectTextOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itCancel;

  @NonNull
  public final TextView itCopy;

  @NonNull
  public final TextView itSelectAll;

  @NonNull
  public final LinearLayout llItAll;

  private ViewSelectTextOperateBinding(@NonNull LinearLayout rootView, @NonNull TextView itCancel,
      @NonNull TextView itCopy, @NonNull TextView itSelectAll, @NonNull LinearLayout llItAll) {
    this.rootView = rootView;
    this.itCancel = itCancel;
    this.itCopy = itCopy;
    this.itSelectAll = itSelectAll;
    this.llItAll = llItAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectTextOperateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectTextOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds afterwards, so bind always gets the layout's own root rather than
    // the parent an attaching inflate would return.
    View root = inflater.inflate(R.layout.view_select_text_operate, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectTextOperateBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // Failed lookups break to the throw below and success returns inside, so the throw runs only
    // for a missing view. Lookups go in field order: if it_copy is absent, missingId ends as
    // "itCopy" and it_select_all is never searched.
    missingId: {
      missingId = "itCancel";
      TextView itCancel = rootView.findViewById(R.id.it_cancel);
      if (itCancel == null) {
        break missingId;
      }

      missingId = "itCopy";
      TextView itCopy = rootView.findViewById(R.id.it_copy);
      if (itCopy == null) {
        break missingId;
      }

      missingId = "itSelectAll";
      TextView itSelectAll = rootView.findViewById(R.id.it_select_all);
      if (itSelectAll == null) {
        break missingId;
      }

      missingId = "llItAll";
      LinearLayout llItAll = rootView.findViewById(R.id.ll_it_all);
      if (llItAll == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws ClassCastException even
      // when every child exists.
      return new ViewSelectTextOperateBinding((LinearLayout) rootView, itCancel, itCopy,
          itSelectAll, llItAll);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
