/*
 * Exposes the views of the live_dialog_setting layout as eighteen public final fields: three
 * images, fourteen LinearLayout rows and one text view under a LinearLayout root. The inflate
 * overloads build the tree and pass it to bind, which finds every child by ID and constructs the
 * binding only when all are present, so code holding an instance can use any field without null
 * checks. The object keeps no state beyond these references; it neither listens to nor changes the
 * views, and leaves all behaviour to its caller.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveDialogSettingBinding implements ViewBinding {
    public final ImageView ivClose;
    public final ImageView ivMirrorSwitch;
    public final ImageView ivPush;
    public final LinearLayout llHelperSetting;
    public final LinearLayout llPusherSetting;
    /**
     * llSetHd and llSettingHd, and likewise llSetMore and llSettingMore, are separate fields bound
     * to the distinct IDs ll_set_hd, ll_setting_hd, ll_set_more and ll_setting_more, so each pair
     * refers to two different views.
     */
    public final LinearLayout llSetHd;
    public final LinearLayout llSetMore;
    public final LinearLayout llSettingBeauty;
    public final LinearLayout llSettingBlank1;
    public final LinearLayout llSettingClose;
    public final LinearLayout llSettingHd;
    public final LinearLayout llSettingMirror;
    public final LinearLayout llSettingMore;
    public final LinearLayout llSettingOverturn;
    public final LinearLayout llSettingProhibit;
    public final LinearLayout llSettingPush;
    public final LinearLayout llSettingStop;
    /**
     * Kept private and returned through getRoot, which narrows the ViewBinding return type to
     * LinearLayout so callers need no cast.
     */
    private final LinearLayout rootView;
    public final TextView tvPush;

    /**
     * Parameters are positional and fifteen of them are LinearLayouts, so the compiler cannot
     * catch a misordered argument. The parameter names are offset by one from bind's locals,
     * because the root takes the first LinearLayout slot: bind's linearLayout arrives here as
     * linearLayout2, and its linearLayout14 as linearLayout15.
     */
    private LiveDialogSettingBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12, LinearLayout linearLayout13, LinearLayout linearLayout14, LinearLayout linearLayout15, TextView textView) {
        this.rootView = linearLayout;
        this.ivClose = imageView;
        this.ivMirrorSwitch = imageView2;
        this.ivPush = imageView3;
        this.llHelperSetting = linearLayout2;
        this.llPusherSetting = linearLayout3;
        this.llSetHd = linearLayout4;
        this.llSetMore = linearLayout5;
        this.llSettingBeauty = linearLayout6;
        this.llSettingBlank1 = linearLayout7;
        this.llSettingClose = linearLayout8;
        this.llSettingHd = linearLayout9;
        this.llSettingMirror = linearLayout10;
        this.llSettingMore = linearLayout11;
        this.llSettingOverturn = linearLayout12;
        this.llSettingProhibit = linearLayout13;
        this.llSettingPush = linearLayout14;
        this.llSettingStop = linearLayout15;
        this.tvPush = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LiveDialogSettingBinding inflate(LayoutInflater layoutInflater) {
        // Equivalent to inflating with no parent and no attachment: the result is a detached tree,
        // and root layout attributes that need a parent's LayoutParams are not applied.
        return inflate(layoutInflater, null, false);
    }

    public static LiveDialogSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // With attachToRoot true the inflater would return viewGroup instead of the layout root,
        // and bind would then search and cast the parent; passing false keeps the root for bind
        // and uses the parent only for LayoutParams.
        View inflate = layoutInflater.inflate(R.layout.live_dialog_setting, viewGroup, false);
        // Attaching requires a non-null viewGroup; with z true and a null parent, addView throws a
        // NullPointerException before bind runs.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Finds the eighteen children in declaration order (three images, fourteen rows, then tvPush),
     * each nested inside the previous check so that a miss ends the walk. If ll_setting_mirror is
     * absent while the eleven lookups before it succeed, str becomes llSettingMirror, and
     * ll_setting_more through tv_push are never searched. Every found view is cast to its field
     * type, so an ID placed on a widget of another type causes a ClassCastException rather than
     * the missing-view exception.
     */
    public static LiveDialogSettingBinding bind(View view) {
        String str;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        if (imageView != null) {
            ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_mirror_switch);
            if (imageView2 != null) {
                ImageView imageView3 = (ImageView) view.findViewById(R.id.iv_push);
                if (imageView3 != null) {
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_helper_setting);
                    if (linearLayout != null) {
                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.ll_pusher_setting);
                        if (linearLayout2 != null) {
                            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.ll_set_hd);
                            if (linearLayout3 != null) {
                                LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.ll_set_more);
                                if (linearLayout4 != null) {
                                    LinearLayout linearLayout5 = (LinearLayout) view.findViewById(R.id.ll_setting_beauty);
                                    if (linearLayout5 != null) {
                                        LinearLayout linearLayout6 = (LinearLayout) view.findViewById(R.id.ll_setting_blank1);
                                        if (linearLayout6 != null) {
                                            LinearLayout linearLayout7 = (LinearLayout) view.findViewById(R.id.ll_setting_close);
                                            if (linearLayout7 != null) {
                                                LinearLayout linearLayout8 = (LinearLayout) view.findViewById(R.id.ll_setting_hd);
                                                if (linearLayout8 != null) {
                                                    LinearLayout linearLayout9 = (LinearLayout) view.findViewById(R.id.ll_setting_mirror);
                                                    if (linearLayout9 != null) {
                                                        LinearLayout linearLayout10 = (LinearLayout) view.findViewById(R.id.ll_setting_more);
                                                        if (linearLayout10 != null) {
                                                            LinearLayout linearLayout11 = (LinearLayout) view.findViewById(R.id.ll_setting_overturn);
                                                            if (linearLayout11 != null) {
                                                                LinearLayout linearLayout12 = (LinearLayout) view.findViewById(R.id.ll_setting_prohibit);
                                                                if (linearLayout12 != null) {
                                                                    LinearLayout linearLayout13 = (LinearLayout) view.findViewById(R.id.ll_setting_push);
                                                                    if (linearLayout13 != null) {
                                                                        LinearLayout linearLayout14 = (LinearLayout) view.findViewById(R.id.ll_setting_stop);
                                                                        if (linearLayout14 != null) {
                                                                            TextView textView = (TextView) view.findViewById(R.id.tv_push);
                                                                            if (textView != null) {
                                                                                // The root is cast to LinearLayout only after all
                                                                                // children are found, so a root of another type
                                                                                // shows up as a ClassCastException at this point,
                                                                                // not as the missing-view exception.
                                                                                return new LiveDialogSettingBinding((LinearLayout) view, imageView, imageView2, imageView3, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, linearLayout9, linearLayout10, linearLayout11, linearLayout12, linearLayout13, linearLayout14, textView);
                                                                            }
                                                                            str = "tvPush";
                                                                        } else {
                                                                            str = "llSettingStop";
                                                                        }
                                                                    } else {
                                                                        str = "llSettingPush";
                                                                    }
                                                                } else {
                                                                    str = "llSettingProhibit";
                                                                }
                                                            } else {
                                                                str = "llSettingOverturn";
                                                            }
                                                        } else {
                                                            str = "llSettingMore";
                                                        }
                                                    } else {
                                                        str = "llSettingMirror";
                                                    }
                                                } else {
                                                    str = "llSettingHd";
                                                }
                                            } else {
                                                str = "llSettingClose";
                                            }
                                        } else {
                                            str = "llSettingBlank1";
                                        }
                                    } else {
                                        str = "llSettingBeauty";
                                    }
                                } else {
                                    str = "llSetMore";
                                }
                            } else {
                                str = "llSetHd";
                            }
                        } else {
                            str = "llPusherSetting";
                        }
                    } else {
                        str = "llHelperSetting";
                    }
                } else {
                    str = "ivPush";
                }
            } else {
                str = "ivMirrorSwitch";
            }
        } else {
            str = "ivClose";
        }
        // The message joins a fixed prefix with the field name rather than the XML ID, so a
        // failure reads, for example, Missing required view with ID: llSettingStop.
        // NullPointerException is unchecked, so callers of bind and inflate are not forced to
        // handle it.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
