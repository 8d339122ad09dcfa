/*
 * Binds the item_share_appinfo layout, whose root is a RelativeLayout, and exposes five children:
 * two ImageViews, two TextViews and an inner RelativeLayout. Each inflate overload builds the tree
 * and calls bind. bind resolves the children by ID in field order and either returns a complete
 * binding or throws for the first missing one.
 */
package com.elronor.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.share.R;

/**
 * View Binding实现类
 * 布局: item_share_appinfo.xml
 */
public final class ItemShareAppinfoBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so getRoot returns that type and bind casts the given view to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appinfoItemIcon;

  /**
   * 标题
   */
  @NonNull
  public final TextView appinfoItemName;

  /**
   * 标签
   */
  @NonNull
  public final ImageView appinfoItemTag;

  /**
   * Found by R.id.rl_container; it is distinct from rootView unless the root itself carries that
   * ID.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Like every field here, set once in the constructor and non-null after bind returns.
   */
  @NonNull
  public final TextView svipGuid;

  private ItemShareAppinfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appinfoItemIcon, @NonNull TextView appinfoItemName,
      @NonNull ImageView appinfoItemTag, @NonNull RelativeLayout rlContainer,
      @NonNull TextView svipGuid) {
    this.rootView = rootView;
    this.appinfoItemIcon = appinfoItemIcon;
    this.appinfoItemName = appinfoItemName;
    this.appinfoItemTag = appinfoItemTag;
    this.rlContainer = rlContainer;
    this.svipGuid = svipGuid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareAppinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareAppinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the root's XML layout params be generated against it; passing null, as
    // the one-argument overload does, drops them.
    View root = inflater.inflate(R.layout.item_share_appinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareAppinfoBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.appinfo_item_icon;
      missingId = "appinfoItemIcon";
      ImageView appinfoItemIcon = rootView.findViewById(id);
      if (appinfoItemIcon == null) {
        break missingId;
      }

      id = R.id.appinfo_item_name;
      missingId = "appinfoItemName";
      TextView appinfoItemName = rootView.findViewById(id);
      if (appinfoItemName == null) {
        break missingId;
      }

      id = R.id.appinfo_item_tag;
      missingId = "appinfoItemTag";
      ImageView appinfoItemTag = rootView.findViewById(id);
      if (appinfoItemTag == null) {
        break missingId;
      }

      id = R.id.rl_container;
      missingId = "rlContainer";
      RelativeLayout rlContainer = rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.svip_guid;
      missingId = "svipGuid";
      TextView svipGuid = rootView.findViewById(id);
      if (svipGuid == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. The cast fails with
      // ClassCastException if the passed view is not a RelativeLayout.
      return new ItemShareAppinfoBinding((RelativeLayout) rootView, appinfoItemIcon,
          appinfoItemName, appinfoItemTag, rlContainer, svipGuid);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
