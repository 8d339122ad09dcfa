/*
 * Binds the views of the activity_components_test layout to typed fields so that callers can reach
 * them without repeated lookups. Either inflate method builds the view tree from the layout
 * resource, optionally adds it to a parent, and passes the root to bind. bind can also be called
 * on a tree that already exists. It looks up each required view by ID in a fixed order under the
 * given root and throws at the first one that is absent. Otherwise it passes every view to the
 * private constructor. The resulting object holds only final references, so it keeps pointing at
 * the views that were present when bind ran.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;
import com.elronor.wgwidget.SnackBar;

/**
 * Instances are created only by bind, through the private constructor, so each one holds a
 * non-null root plus 43 TextView and 5 SnackBar references.
 */
public final class ActivityComponentsTestBinding implements ViewBinding {
  /**
   * bind casts the layout's top view to ScrollView, so the layout root must be a ScrollView or a
   * subclass.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvBottomDialog1;

  @NonNull
  public final TextView tvBottomDialog2;

  @NonNull
  public final TextView tvBottomDialog3;

  @NonNull
  public final TextView tvBottomDialog4;

  @NonNull
  public final TextView tvBottomDialog5;

  @NonNull
  public final TextView tvBottomDialog6;

  @NonNull
  public final TextView tvDialog1;

  @NonNull
  public final TextView tvDialog2;

  @NonNull
  public final TextView tvDialog3;

  @NonNull
  public final TextView tvDialog4;

  @NonNull
  public final TextView tvDialog5;

  @NonNull
  public final TextView tvDialog6;

  @NonNull
  public final TextView tvDialog7;

  @NonNull
  public final TextView tvDownloadingView;

  @NonNull
  public final TextView tvLoadingView;

  @NonNull
  public final TextView tvLongClickCopy;

  @NonNull
  public final TextView tvOpenPage;

  @NonNull
  public final TextView tvOpenPage1;

  @NonNull
  public final TextView tvOpenPage2;

  @NonNull
  public final TextView tvOpenPage3;

  @NonNull
  public final TextView tvOpenWebview;

  @NonNull
  public final TextView tvSetStart;

  @NonNull
  public final TextView tvShowNavMenu;

  @NonNull
  public final TextView tvShowToast;

  @NonNull
  public final TextView tvShowToast01;

  @NonNull
  public final TextView tvShowToast02;

  @NonNull
  public final TextView tvShowToast03;

  @NonNull
  public final TextView tvShowToast1;

  @NonNull
  public final TextView tvShowToast11;

  @NonNull
  public final TextView tvShowToast12;

  @NonNull
  public final TextView tvShowToast2;

  @NonNull
  public final TextView tvShowToast21;

  @NonNull
  public final TextView tvShowToast22;

  @NonNull
  public final TextView tvShowToast3;

  @NonNull
  public final TextView tvShowToast4;

  @NonNull
  public final TextView tvShowToast5;

  @NonNull
  public final TextView tvShowToast6;

  @NonNull
  public final TextView tvShowToast7;

  @NonNull
  public final TextView tvShowToastIcon;

  @NonNull
  public final TextView tvStatueBar1;

  @NonNull
  public final TextView tvStatueBar2;

  @NonNull
  public final TextView tvStatueBar3;

  @NonNull
  public final TextView tvVideo;

  /**
   * The five SnackBar fields use the widget type from com.elronor.wgwidget. The layout must declare
   * these IDs with that class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final SnackBar vSnackBar1;

  @NonNull
  public final SnackBar vSnackBar2;

  @NonNull
  public final SnackBar vSnackBar3;

  @NonNull
  public final SnackBar vSnackBar4;

  @NonNull
  public final SnackBar vSnackBar5;

  /**
   * Takes the root followed by the views in the same order that bind looks them up. Every argument
   * up to tvVideo is a TextView, so swapping two of them would still compile but would bind fields
   * to the wrong views.
   */
  private ActivityComponentsTestBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvBottomDialog1, @NonNull TextView tvBottomDialog2,
      @NonNull TextView tvBottomDialog3, @NonNull TextView tvBottomDialog4,
      @NonNull TextView tvBottomDialog5, @NonNull TextView tvBottomDialog6,
      @NonNull TextView tvDialog1, @NonNull TextView tvDialog2, @NonNull TextView tvDialog3,
      @NonNull TextView tvDialog4, @NonNull TextView tvDialog5, @NonNull TextView tvDialog6,
      @NonNull TextView tvDialog7, @NonNull TextView tvDownloadingView,
      @NonNull TextView tvLoadingView, @NonNull TextView tvLongClickCopy,
      @NonNull TextView tvOpenPage, @NonNull TextView tvOpenPage1, @NonNull TextView tvOpenPage2,
      @NonNull TextView tvOpenPage3, @NonNull TextView tvOpenWebview, @NonNull TextView tvSetStart,
      @NonNull TextView tvShowNavMenu, @NonNull TextView tvShowToast, @NonNull TextView tvShowToast01,
      @NonNull TextView tvShowToast02, @NonNull TextView tvShowToast03,
      @NonNull TextView tvShowToast1, @NonNull TextView tvShowToast11,
      @NonNull TextView tvShowToast12, @NonNull TextView tvShowToast2,
      @NonNull TextView tvShowToast21, @NonNull TextView tvShowToast22,
      @NonNull TextView tvShowToast3, @NonNull TextView tvShowToast4,
      @NonNull TextView tvShowToast5, @NonNull TextView tvShowToast6,
      @NonNull TextView tvShowToast7, @NonNull TextView tvShowToastIcon,
      @NonNull TextView tvStatueBar1, @NonNull TextView tvStatueBar2, @NonNull TextView tvStatueBar3,
      @NonNull TextView tvVideo, @NonNull SnackBar vSnackBar1, @NonNull SnackBar vSnackBar2,
      @NonNull SnackBar vSnackBar3, @NonNull SnackBar vSnackBar4, @NonNull SnackBar vSnackBar5) {
    // These are plain assignments with no null checks; the non-null guarantee comes from bind
    // having already rejected any missing view.
    this.rootView = rootView;
    this.tvBottomDialog1 = tvBottomDialog1;
    this.tvBottomDialog2 = tvBottomDialog2;
    this.tvBottomDialog3 = tvBottomDialog3;
    this.tvBottomDialog4 = tvBottomDialog4;
    this.tvBottomDialog5 = tvBottomDialog5;
    this.tvBottomDialog6 = tvBottomDialog6;
    this.tvDialog1 = tvDialog1;
    this.tvDialog2 = tvDialog2;
    this.tvDialog3 = tvDialog3;
    this.tvDialog4 = tvDialog4;
    this.tvDialog5 = tvDialog5;
    this.tvDialog6 = tvDialog6;
    this.tvDialog7 = tvDialog7;
    this.tvDownloadingView = tvDownloadingView;
    this.tvLoadingView = tvLoadingView;
    this.tvLongClickCopy = tvLongClickCopy;
    this.tvOpenPage = tvOpenPage;
    this.tvOpenPage1 = tvOpenPage1;
    this.tvOpenPage2 = tvOpenPage2;
    this.tvOpenPage3 = tvOpenPage3;
    this.tvOpenWebview = tvOpenWebview;
    this.tvSetStart = tvSetStart;
    this.tvShowNavMenu = tvShowNavMenu;
    this.tvShowToast = tvShowToast;
    this.tvShowToast01 = tvShowToast01;
    this.tvShowToast02 = tvShowToast02;
    this.tvShowToast03 = tvShowToast03;
    this.tvShowToast1 = tvShowToast1;
    this.tvShowToast11 = tvShowToast11;
    this.tvShowToast12 = tvShowToast12;
    this.tvShowToast2 = tvShowToast2;
    this.tvShowToast21 = tvShowToast21;
    this.tvShowToast22 = tvShowToast22;
    this.tvShowToast3 = tvShowToast3;
    this.tvShowToast4 = tvShowToast4;
    this.tvShowToast5 = tvShowToast5;
    this.tvShowToast6 = tvShowToast6;
    this.tvShowToast7 = tvShowToast7;
    this.tvShowToastIcon = tvShowToastIcon;
    this.tvStatueBar1 = tvStatueBar1;
    this.tvStatueBar2 = tvStatueBar2;
    this.tvStatueBar3 = tvStatueBar3;
    this.tvVideo = tvVideo;
    this.vSnackBar1 = vSnackBar1;
    this.vSnackBar2 = vSnackBar2;
    this.vSnackBar3 = vSnackBar3;
    this.vSnackBar4 = vSnackBar4;
    this.vSnackBar5 = vSnackBar5;
  }

  /**
   * Returns the root that bind received, typed as ScrollView through a covariant return on the
   * ViewBinding method.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The inflater then has no ViewGroup from which to
   * generate layout params for the root.
   */
  @NonNull
  public static ActivityComponentsTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComponentsTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent only supplies
    // layout params, and the call returns the inflated root itself rather than the parent, which
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_components_test, parent, false);
    // When attachToParent is true, parent must not be null because addView is called on it
    // directly. For example, inflate(inflater, null, true) fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are looked up after attaching, so if an ID is missing the throw happens while root is
    // already in the parent's hierarchy.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ScrollView containing all required IDs, not only on a
   * tree made by inflate.
   */
  @NonNull
  public static ActivityComponentsTestBinding bind(@NonNull View rootView) {
    // Field name of the view being looked up, reported if it is missing.
    String missingId;
    // The labeled block acts as a forward jump. Each failed lookup breaks out to the throw below
    // with missingId already naming that view, and only the path where every lookup succeeds
    // reaches the return inside the block.
    missingId: {
      // missingId is set before each lookup so that, at the break, it holds the name of the view
      // just searched for.
      missingId = "tvBottomDialog1";
      // findViewById searches rootView and its descendants, and the result is cast to the declared
      // type. A view with this ID that is not a TextView therefore throws ClassCastException here
      // rather than reaching the null check.
      TextView tvBottomDialog1 = rootView.findViewById(R.id.tv_bottom_dialog1);
      if (tvBottomDialog1 == null) {
        break missingId;
      }

      missingId = "tvBottomDialog2";
      TextView tvBottomDialog2 = rootView.findViewById(R.id.tv_bottom_dialog2);
      if (tvBottomDialog2 == null) {
        break missingId;
      }

      missingId = "tvBottomDialog3";
      TextView tvBottomDialog3 = rootView.findViewById(R.id.tv_bottom_dialog3);
      if (tvBottomDialog3 == null) {
        break missingId;
      }

      missingId = "tvBottomDialog4";
      TextView tvBottomDialog4 = rootView.findViewById(R.id.tv_bottom_dialog4);
      if (tvBottomDialog4 == null) {
        break missingId;
      }

      missingId = "tvBottomDialog5";
      TextView tvBottomDialog5 = rootView.findViewById(R.id.tv_bottom_dialog5);
      if (tvBottomDialog5 == null) {
        break missingId;
      }

      missingId = "tvBottomDialog6";
      TextView tvBottomDialog6 = rootView.findViewById(R.id.tv_bottom_dialog6);
      if (tvBottomDialog6 == null) {
        break missingId;
      }

      // Lookups continue in field order, and that order decides which name is reported when
      // several IDs are absent. For example, if both tv_dialog1 and tv_dialog5 are missing, the
      // message names tvDialog1.
      missingId = "tvDialog1";
      TextView tvDialog1 = rootView.findViewById(R.id.tv_dialog1);
      if (tvDialog1 == null) {
        break missingId;
      }

      missingId = "tvDialog2";
      TextView tvDialog2 = rootView.findViewById(R.id.tv_dialog2);
      if (tvDialog2 == null) {
        break missingId;
      }

      missingId = "tvDialog3";
      TextView tvDialog3 = rootView.findViewById(R.id.tv_dialog3);
      if (tvDialog3 == null) {
        break missingId;
      }

      missingId = "tvDialog4";
      TextView tvDialog4 = rootView.findViewById(R.id.tv_dialog4);
      if (tvDialog4 == null) {
        break missingId;
      }

      missingId = "tvDialog5";
      TextView tvDialog5 = rootView.findViewById(R.id.tv_dialog5);
      if (tvDialog5 == null) {
        break missingId;
      }

      missingId = "tvDialog6";
      TextView tvDialog6 = rootView.findViewById(R.id.tv_dialog6);
      if (tvDialog6 == null) {
        break missingId;
      }

      missingId = "tvDialog7";
      TextView tvDialog7 = rootView.findViewById(R.id.tv_dialog7);
      if (tvDialog7 == null) {
        break missingId;
      }

      missingId = "tvDownloadingView";
      TextView tvDownloadingView = rootView.findViewById(R.id.tv_downloading_view);
      if (tvDownloadingView == null) {
        break missingId;
      }

      missingId = "tvLoadingView";
      TextView tvLoadingView = rootView.findViewById(R.id.tv_loading_view);
      if (tvLoadingView == null) {
        break missingId;
      }

      missingId = "tvLongClickCopy";
      TextView tvLongClickCopy = rootView.findViewById(R.id.tv_long_click_copy);
      if (tvLongClickCopy == null) {
        break missingId;
      }

      missingId = "tvOpenPage";
      TextView tvOpenPage = rootView.findViewById(R.id.tv_open_page);
      if (tvOpenPage == null) {
        break missingId;
      }

      missingId = "tvOpenPage1";
      TextView tvOpenPage1 = rootView.findViewById(R.id.tv_open_page1);
      if (tvOpenPage1 == null) {
        break missingId;
      }

      missingId = "tvOpenPage2";
      TextView tvOpenPage2 = rootView.findViewById(R.id.tv_open_page2);
      if (tvOpenPage2 == null) {
        break missingId;
      }

      missingId = "tvOpenPage3";
      TextView tvOpenPage3 = rootView.findViewById(R.id.tv_open_page3);
      if (tvOpenPage3 == null) {
        break missingId;
      }

      missingId = "tvOpenWebview";
      TextView tvOpenWebview = rootView.findViewById(R.id.tv_open_webview);
      if (tvOpenWebview == null) {
        break missingId;
      }

      missingId = "tvSetStart";
      TextView tvSetStart = rootView.findViewById(R.id.tv_set_start);
      if (tvSetStart == null) {
        break missingId;
      }

      missingId = "tvShowNavMenu";
      TextView tvShowNavMenu = rootView.findViewById(R.id.tv_show_nav_menu);
      if (tvShowNavMenu == null) {
        break missingId;
      }

      missingId = "tvShowToast";
      TextView tvShowToast = rootView.findViewById(R.id.tv_show_toast);
      if (tvShowToast == null) {
        break missingId;
      }

      // tv_show_toast01 is a separate ID from tv_show_toast1 and fills its own field, so both must
      // exist in the layout.
      missingId = "tvShowToast01";
      TextView tvShowToast01 = rootView.findViewById(R.id.tv_show_toast01);
      if (tvShowToast01 == null) {
        break missingId;
      }

      missingId = "tvShowToast02";
      TextView tvShowToast02 = rootView.findViewById(R.id.tv_show_toast02);
      if (tvShowToast02 == null) {
        break missingId;
      }

      missingId = "tvShowToast03";
      TextView tvShowToast03 = rootView.findViewById(R.id.tv_show_toast03);
      if (tvShowToast03 == null) {
        break missingId;
      }

      missingId = "tvShowToast1";
      TextView tvShowToast1 = rootView.findViewById(R.id.tv_show_toast1);
      if (tvShowToast1 == null) {
        break missingId;
      }

      missingId = "tvShowToast11";
      TextView tvShowToast11 = rootView.findViewById(R.id.tv_show_toast11);
      if (tvShowToast11 == null) {
        break missingId;
      }

      missingId = "tvShowToast12";
      TextView tvShowToast12 = rootView.findViewById(R.id.tv_show_toast12);
      if (tvShowToast12 == null) {
        break missingId;
      }

      missingId = "tvShowToast2";
      TextView tvShowToast2 = rootView.findViewById(R.id.tv_show_toast2);
      if (tvShowToast2 == null) {
        break missingId;
      }

      missingId = "tvShowToast21";
      TextView tvShowToast21 = rootView.findViewById(R.id.tv_show_toast21);
      if (tvShowToast21 == null) {
        break missingId;
      }

      missingId = "tvShowToast22";
      TextView tvShowToast22 = rootView.findViewById(R.id.tv_show_toast22);
      if (tvShowToast22 == null) {
        break missingId;
      }

      missingId = "tvShowToast3";
      TextView tvShowToast3 = rootView.findViewById(R.id.tv_show_toast3);
      if (tvShowToast3 == null) {
        break missingId;
      }

      missingId = "tvShowToast4";
      TextView tvShowToast4 = rootView.findViewById(R.id.tv_show_toast4);
      if (tvShowToast4 == null) {
        break missingId;
      }

      missingId = "tvShowToast5";
      TextView tvShowToast5 = rootView.findViewById(R.id.tv_show_toast5);
      if (tvShowToast5 == null) {
        break missingId;
      }

      missingId = "tvShowToast6";
      TextView tvShowToast6 = rootView.findViewById(R.id.tv_show_toast6);
      if (tvShowToast6 == null) {
        break missingId;
      }

      missingId = "tvShowToast7";
      TextView tvShowToast7 = rootView.findViewById(R.id.tv_show_toast7);
      if (tvShowToast7 == null) {
        break missingId;
      }

      missingId = "tvShowToastIcon";
      TextView tvShowToastIcon = rootView.findViewById(R.id.tv_show_toast_icon);
      if (tvShowToastIcon == null) {
        break missingId;
      }

      missingId = "tvStatueBar1";
      TextView tvStatueBar1 = rootView.findViewById(R.id.tv_statue_bar1);
      if (tvStatueBar1 == null) {
        break missingId;
      }

      missingId = "tvStatueBar2";
      TextView tvStatueBar2 = rootView.findViewById(R.id.tv_statue_bar2);
      if (tvStatueBar2 == null) {
        break missingId;
      }

      missingId = "tvStatueBar3";
      TextView tvStatueBar3 = rootView.findViewById(R.id.tv_statue_bar3);
      if (tvStatueBar3 == null) {
        break missingId;
      }

      missingId = "tvVideo";
      TextView tvVideo = rootView.findViewById(R.id.tv_video);
      if (tvVideo == null) {
        break missingId;
      }

      // The last five lookups return SnackBar but use the same missing-view check. A missing one
      // is reported by field name, for example vSnackBar3.
      missingId = "vSnackBar1";
      SnackBar vSnackBar1 = rootView.findViewById(R.id.v_snack_bar1);
      if (vSnackBar1 == null) {
        break missingId;
      }

      missingId = "vSnackBar2";
      SnackBar vSnackBar2 = rootView.findViewById(R.id.v_snack_bar2);
      if (vSnackBar2 == null) {
        break missingId;
      }

      missingId = "vSnackBar3";
      SnackBar vSnackBar3 = rootView.findViewById(R.id.v_snack_bar3);
      if (vSnackBar3 == null) {
        break missingId;
      }

      missingId = "vSnackBar4";
      SnackBar vSnackBar4 = rootView.findViewById(R.id.v_snack_bar4);
      if (vSnackBar4 == null) {
        break missingId;
      }

      missingId = "vSnackBar5";
      SnackBar vSnackBar5 = rootView.findViewById(R.id.v_snack_bar5);
      if (vSnackBar5 == null) {
        break missingId;
      }

      // Reached only when all 48 child lookups have succeeded. The root cast happens last, so a
      // layout whose IDs all resolve but whose root is not a ScrollView fails here with
      // ClassCastException instead of the missing-view message.
      return new ActivityComponentsTestBinding((ScrollView) rootView, tvBottomDialog1,
          tvBottomDialog2, tvBottomDialog3, tvBottomDialog4, tvBottomDialog5, tvBottomDialog6,
          tvDialog1, tvDialog2, tvDialog3, tvDialog4, tvDialog5, tvDialog6, tvDialog7,
          tvDownloadingView, tvLoadingView, tvLongClickCopy, tvOpenPage, tvOpenPage1, tvOpenPage2,
          tvOpenPage3, tvOpenWebview, tvSetStart, tvShowNavMenu, tvShowToast, tvShowToast01,
          tvShowToast02, tvShowToast03, tvShowToast1, tvShowToast11, tvShowToast12, tvShowToast2,
          tvShowToast21, tvShowToast22, tvShowToast3, tvShowToast4, tvShowToast5, tvShowToast6,
          tvShowToast7, tvShowToastIcon, tvStatueBar1, tvStatueBar2, tvStatueBar3, tvVideo,
          vSnackBar1, vSnackBar2, vSnackBar3, vSnackBar4, vSnackBar5);
    }
    // Reached only through a break. The message carries the field name, not the resource name; for
    // example, a missing R.id.tv_open_webview yields "Missing required view with ID:
    // tvOpenWebview".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
