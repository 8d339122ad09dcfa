/*
 * Binds the item_toast_with_icon_ver layout, whose RelativeLayout root holds an ImageView icon, a
 * LinearLayout container and a TextView title, each exposed as a final public field. Either
 * inflate overload inflates detached, optionally attaches to the parent and then calls bind. bind
 * resolves the children by ID one after another and throws on the first that is absent, so no
 * binding is built from a partial layout.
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

public final class ItemToastWithIconVerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView laIcon;

  @NonNull
  public final LinearLayout llToastContainer;

  @NonNull
  public final TextView tvTitle;

  private ItemToastWithIconVerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView laIcon,
      @NonNull LinearLayout llToastContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.laIcon = laIcon;
    this.llToastContainer = llToastContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToastWithIconVerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToastWithIconVerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but attach false yields layout params matched to that parent,
    // while leaving the add to the step below, which needs parent non-null.
    View root = inflater.inflate(R.layout.item_toast_with_icon_ver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToastWithIconVerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    missingId: {
      // findViewById searches the root and its descendants; a view with this ID that is not an
      // ImageView fails the assignment with ClassCastException.
      id = R.id.la_icon;
      ImageView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        missingId = "laIcon";
        break missingId;
      }

      id = R.id.ll_toast_container;
      LinearLayout llToastContainer = rootView.findViewById(id);
      if (llToastContainer == null) {
        missingId = "llToastContainer";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      return new ItemToastWithIconVerBinding((RelativeLayout) rootView, laIcon, llToastContainer,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
