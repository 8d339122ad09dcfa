/*
 * Binds the media_image_edit_opt_layout layout, caching twelve child views of its LinearLayout
 * root. They are three ImageButtons, an IMGColorGroup, an IMGColorRadio, a LinearLayout, two
 * RadioButtons, a RadioGroup, two TextViews and a ViewSwitcher. Both inflate overloads pass the
 * inflated root to bind. bind resolves the IDs one by one in alphabetical order and builds the
 * binding only when all twelve are found. Callers then reach every control through final public
 * fields, with no lookups at use time.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.image.view.IMGColorGroup;
import com.elronor.gallery.view.image.view.IMGColorRadio;
import com.elronor.wsxc.gallery.R;

/**
 * Media image edit opt layout databinding
 * which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaImageEditOptLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClip;

  @NonNull
  public final ImageButton btnText;

  @NonNull
  public final ImageButton btnUndo;

  @NonNull
  public final IMGColorGroup cgColors;

  /**
   * Typed as the custom IMGColorRadio, so the view under R.id.cr_red must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final IMGColorRadio crRed;

  @NonNull
  public final LinearLayout layoutOpSub;

  /**
   * Found directly from the root rather than through rgModes, so the lookup succeeds wherever the
   * button sits in the hierarchy, as long as it is under the root.
   */
  @NonNull
  public final RadioButton rbDoodle;

  @NonNull
  public final RadioButton rbMosaic;

  @NonNull
  public final RadioGroup rgModes;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  /**
   * Typed as ViewSwitcher, so the view under R.id.vs_op_sub must be that class or a subclass.
   */
  @NonNull
  public final ViewSwitcher vsOpSub;

  private MediaImageEditOptLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClip, @NonNull ImageButton btnText, @NonNull ImageButton btnUndo,
      @NonNull IMGColorGroup cgColors, @NonNull IMGColorRadio crRed,
      @NonNull LinearLayout layoutOpSub, @NonNull RadioButton rbDoodle,
      @NonNull RadioButton rbMosaic, @NonNull RadioGroup rgModes, @NonNull TextView tvCancel,
      @NonNull TextView tvDone, @NonNull ViewSwitcher vsOpSub) {
    this.rootView = rootView;
    this.btnClip = btnClip;
    this.btnText = btnText;
    this.btnUndo = btnUndo;
    this.cgColors = cgColors;
    this.crRed = crRed;
    this.layoutOpSub = layoutOpSub;
    this.rbDoodle = rbDoodle;
    this.rbMosaic = rbMosaic;
    this.rgModes = rgModes;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
    this.vsOpSub = vsOpSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageEditOptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageEditOptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets the inflater create matching layout params while
    // attachment stays under attachToParent. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.media_image_edit_opt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageEditOptLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Twelve lookups run in this order, and the first null one stores its field name and breaks to
    // the throw, so later IDs are not checked. If rb_mosaic and tv_done are both absent, the
    // message names only rbMosaic.
    missingId: {
      id = R.id.btn_clip;
      ImageButton btnClip = (ImageButton) rootView.findViewById(id);
      if (btnClip == null) {
        missingId = "btnClip";
        break missingId;
      }

      id = R.id.btn_text;
      ImageButton btnText = (ImageButton) rootView.findViewById(id);
      if (btnText == null) {
        missingId = "btnText";
        break missingId;
      }

      id = R.id.btn_undo;
      ImageButton btnUndo = (ImageButton) rootView.findViewById(id);
      if (btnUndo == null) {
        missingId = "btnUndo";
        break missingId;
      }

      id = R.id.cg_colors;
      IMGColorGroup cgColors = (IMGColorGroup) rootView.findViewById(id);
      if (cgColors == null) {
        missingId = "cgColors";
        break missingId;
      }

      id = R.id.cr_red;
      IMGColorRadio crRed = (IMGColorRadio) rootView.findViewById(id);
      if (crRed == null) {
        missingId = "crRed";
        break missingId;
      }

      id = R.id.layout_op_sub;
      LinearLayout layoutOpSub = (LinearLayout) rootView.findViewById(id);
      if (layoutOpSub == null) {
        missingId = "layoutOpSub";
        break missingId;
      }

      // This and the next lookup are independent of rgModes, which is resolved only after both
      // buttons have been found.
      id = R.id.rb_doodle;
      RadioButton rbDoodle = (RadioButton) rootView.findViewById(id);
      if (rbDoodle == null) {
        missingId = "rbDoodle";
        break missingId;
      }

      id = R.id.rb_mosaic;
      RadioButton rbMosaic = (RadioButton) rootView.findViewById(id);
      if (rbMosaic == null) {
        missingId = "rbMosaic";
        break missingId;
      }

      id = R.id.rg_modes;
      RadioGroup rgModes = (RadioGroup) rootView.findViewById(id);
      if (rgModes == null) {
        missingId = "rgModes";
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        missingId = "tvCancel";
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = (TextView) rootView.findViewById(id);
      if (tvDone == null) {
        missingId = "tvDone";
        break missingId;
      }

      id = R.id.vs_op_sub;
      ViewSwitcher vsOpSub = (ViewSwitcher) rootView.findViewById(id);
      if (vsOpSub == null) {
        missingId = "vsOpSub";
        break missingId;
      }

      // The root must be a LinearLayout, or a ClassCastException is raised after all twelve
      // lookups succeed. The constructor arguments follow the same order as the lookups.
      return new MediaImageEditOptLayoutBinding((LinearLayout) rootView, btnClip, btnText, btnUndo,
          cgColors, crRed, layoutOpSub, rbDoodle, rbMosaic, rgModes, tvCancel, tvDone, vsOpSub);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
