/*
 * Binds the activity_media_multi_prew layout to an object whose final fields hold ten named child
 * views, so callers reach them without repeated lookups. Either inflate overload builds the view
 * tree and passes its root to bind, which finds each child by ID and only then calls the private
 * constructor. bind also works on a tree built elsewhere. A binding is either complete or not made
 * at all, and getRoot returns the outermost view, for instance to set as a screen's content.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.PreviewViewPager;
import com.elronor.wsxc.gallery.R;

public final class ActivityMediaMultiPrewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkboxDelete;

  @NonNull
  public final ImageButton iconBack;

  @NonNull
  public final FrameLayout photoListContainer;

  @NonNull
  public final RecyclerView photoRv;

  @NonNull
  public final PreviewViewPager previewPager;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final ImageButton titleMenu;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvEdit;

  /**
   * Reached only from bind after all ten lookups returned views, so no field is ever null.
   */
  private ActivityMediaMultiPrewBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox checkboxDelete, @NonNull ImageButton iconBack,
      @NonNull FrameLayout photoListContainer, @NonNull RecyclerView photoRv,
      @NonNull PreviewViewPager previewPager, @NonNull RelativeLayout rl1,
      @NonNull ImageButton titleMenu, @NonNull TextView titleText, @NonNull TextView tvComplete,
      @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.checkboxDelete = checkboxDelete;
    this.iconBack = iconBack;
    this.photoListContainer = photoListContainer;
    this.photoRv = photoRv;
    this.previewPager = previewPager;
    this.rl1 = rl1;
    this.titleMenu = titleMenu;
    this.titleText = titleText;
    this.tvComplete = tvComplete;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaMultiPrewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaMultiPrewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here: a given parent only supplies layout parameters for the root,
    // and the manual addView below does the attaching. attachToParent true with a null parent
    // fails at that call.
    View root = inflater.inflate(R.layout.activity_media_multi_prew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaMultiPrewBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "checkboxDelete";
      // findViewById infers its return type from this declaration, so a view with this ID but
      // another class throws ClassCastException here instead of the exception below.
      CheckBox checkboxDelete = rootView.findViewById(R.id.checkbox_delete);
      if (checkboxDelete == null) {
        break missingId;
      }

      missingId = "iconBack";
      ImageButton iconBack = rootView.findViewById(R.id.icon_back);
      if (iconBack == null) {
        break missingId;
      }

      missingId = "photoListContainer";
      FrameLayout photoListContainer = rootView.findViewById(R.id.photo_list_container);
      if (photoListContainer == null) {
        break missingId;
      }

      missingId = "photoRv";
      RecyclerView photoRv = rootView.findViewById(R.id.photo_rv);
      if (photoRv == null) {
        break missingId;
      }

      missingId = "previewPager";
      PreviewViewPager previewPager = rootView.findViewById(R.id.preview_pager);
      if (previewPager == null) {
        break missingId;
      }

      missingId = "rl1";
      RelativeLayout rl1 = rootView.findViewById(R.id.rl1);
      if (rl1 == null) {
        break missingId;
      }

      missingId = "titleMenu";
      ImageButton titleMenu = rootView.findViewById(R.id.title_menu);
      if (titleMenu == null) {
        break missingId;
      }

      missingId = "titleText";
      TextView titleText = rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      missingId = "tvComplete";
      TextView tvComplete = rootView.findViewById(R.id.tv_complete);
      if (tvComplete == null) {
        break missingId;
      }

      missingId = "tvEdit";
      TextView tvEdit = rootView.findViewById(R.id.tv_edit);
      if (tvEdit == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a missing child is reported before a
      // root that is not a FrameLayout fails this cast.
      return new ActivityMediaMultiPrewBinding((FrameLayout) rootView, checkboxDelete, iconBack,
          photoListContainer, photoRv, previewPager, rl1, titleMenu, titleText, tvComplete, tvEdit
          );
    }
    // The message names the field, not the resource: a tree without R.id.photo_rv passes the first
    // three lookups and ends with "Missing required view with ID: photoRv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
