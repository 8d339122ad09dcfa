/*
 * Gives typed access to the view_antifold5 resource: a RelativeLayout root with two LinearLayouts,
 * one TextView and twenty ImageViews. Either inflate overload builds the tree and passes it to
 * bind, which looks up all twenty-three children one by one in a fixed order and constructs the
 * instance only when every one is found. The first missing ID ends the search and raises a
 * NullPointerException naming it, so views later in the order are not checked. The fields are
 * final and public, set once by the private constructor in the same order as the lookups.
 */
package com.elronor.jigsaw.databinding;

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

import com.elronor.jigsaw.R;

/**
 * A view binding class for the view layout <var>view_antifold5</var>
 */
public final class ViewAntifold5Binding implements ViewBinding {
    /**
     * Root of the tree; it is also what getRoot returns, typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Fields are in alphabetical order of their names, matching the constructor parameters and the
     * lookups in bind.
     */
    @NonNull
    public final LinearLayout bottomView;

    @NonNull
    public final TextView codeTv;

    /**
     * goodsImg sits between codeTv and img1 in the lookup order, so its absence is reported before
     * any of the numbered images are checked.
     */
    @NonNull
    public final ImageView goodsImg;

    /**
     * img1 through img9 are nine separate fields, not an array, so code that treats them as a set
     * must list each one.
     */
    @NonNull
    public final ImageView img1;

    @NonNull
    public final ImageView img2;

    @NonNull
    public final ImageView img3;

    @NonNull
    public final ImageView img4;

    @NonNull
    public final ImageView img5;

    @NonNull
    public final ImageView img6;

    @NonNull
    public final ImageView img7;

    @NonNull
    public final ImageView img8;

    @NonNull
    public final ImageView img9;

    /**
     * imgBotto2 to imgBotto7, imgBottom and imgBottom1 are also separate ImageViews, each bound to
     * its own resource ID.
     */
    @NonNull
    public final ImageView imgBotto2;

    @NonNull
    public final ImageView imgBotto3;

    @NonNull
    public final ImageView imgBotto4;

    @NonNull
    public final ImageView imgBotto5;

    @NonNull
    public final ImageView imgBotto6;

    @NonNull
    public final ImageView imgBotto7;

    @NonNull
    public final ImageView imgBottom;

    @NonNull
    public final ImageView imgBottom1;

    @NonNull
    public final ImageView imgPlay;

    @NonNull
    public final ImageView mineCode;

    @NonNull
    public final LinearLayout top;

    /**
     * The constructor takes twenty-four arguments, the root plus every child; adding a child to
     * the layout means adding a field, a parameter, an assignment here and a lookup in bind, with
     * the call at the end of bind kept in the same order.
     */
    private ViewAntifold5Binding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottomView, @NonNull TextView codeTv,
            @NonNull ImageView goodsImg, @NonNull ImageView img1, @NonNull ImageView img2,
            @NonNull ImageView img3, @NonNull ImageView img4, @NonNull ImageView img5,
            @NonNull ImageView img6, @NonNull ImageView img7, @NonNull ImageView img8,
            @NonNull ImageView img9, @NonNull ImageView imgBotto2, @NonNull ImageView imgBotto3,
            @NonNull ImageView imgBotto4, @NonNull ImageView imgBotto5,
            @NonNull ImageView imgBotto6, @NonNull ImageView imgBotto7,
            @NonNull ImageView imgBottom, @NonNull ImageView imgBottom1, @NonNull ImageView imgPlay,
            @NonNull ImageView mineCode, @NonNull LinearLayout top) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.codeTv = codeTv;
        this.goodsImg = goodsImg;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.img6 = img6;
        this.img7 = img7;
        this.img8 = img8;
        this.img9 = img9;
        this.imgBotto2 = imgBotto2;
        this.imgBotto3 = imgBotto3;
        this.imgBotto4 = imgBotto4;
        this.imgBotto5 = imgBotto5;
        this.imgBotto6 = imgBotto6;
        this.imgBotto7 = imgBotto7;
        this.imgBottom = imgBottom;
        this.imgBottom1 = imgBottom1;
        this.imgPlay = imgPlay;
        this.mineCode = mineCode;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAntifold5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so the root is added to parent here only when
     * attachToParent is true, and parent must then be non-null.
     */
    @NonNull
    public static ViewAntifold5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_antifold5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind does twenty-three findViewById searches, each starting from rootView; nothing is
     * cached, so calling it again on the same tree repeats all of them and returns a new instance.
     */
    @NonNull
    public static ViewAntifold5Binding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Any break jumps past the return to the throw below with id and missingId left at the
        // failed lookup.
        missingId: {
            // LinearLayout here and for top; a view with this ID of another type would make the
            // assignment fail with a ClassCastException.
            id = R.id.bottom_view;
            missingId = "bottomView";
            LinearLayout bottomView = rootView.findViewById(id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.code_tv;
            missingId = "codeTv";
            TextView codeTv = rootView.findViewById(id);
            if (codeTv == null) {
                break missingId;
            }

            id = R.id.goods_img;
            missingId = "goodsImg";
            ImageView goodsImg = rootView.findViewById(id);
            if (goodsImg == null) {
                break missingId;
            }

            id = R.id.img1;
            missingId = "img1";
            ImageView img1 = rootView.findViewById(id);
            if (img1 == null) {
                break missingId;
            }

            id = R.id.img2;
            missingId = "img2";
            ImageView img2 = rootView.findViewById(id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.img3;
            missingId = "img3";
            ImageView img3 = rootView.findViewById(id);
            if (img3 == null) {
                break missingId;
            }

            id = R.id.img4;
            missingId = "img4";
            ImageView img4 = rootView.findViewById(id);
            if (img4 == null) {
                break missingId;
            }

            id = R.id.img5;
            missingId = "img5";
            ImageView img5 = rootView.findViewById(id);
            if (img5 == null) {
                break missingId;
            }

            id = R.id.img6;
            missingId = "img6";
            ImageView img6 = rootView.findViewById(id);
            if (img6 == null) {
                break missingId;
            }

            id = R.id.img7;
            missingId = "img7";
            ImageView img7 = rootView.findViewById(id);
            if (img7 == null) {
                break missingId;
            }

            id = R.id.img8;
            missingId = "img8";
            ImageView img8 = rootView.findViewById(id);
            if (img8 == null) {
                break missingId;
            }

            id = R.id.img9;
            missingId = "img9";
            ImageView img9 = rootView.findViewById(id);
            if (img9 == null) {
                break missingId;
            }

            // IDs with underscores map to the camel-case names kept in missingId, for example
            // img_botto2 to imgBotto2.
            id = R.id.img_botto2;
            missingId = "imgBotto2";
            ImageView imgBotto2 = rootView.findViewById(id);
            if (imgBotto2 == null) {
                break missingId;
            }

            id = R.id.img_botto3;
            missingId = "imgBotto3";
            ImageView imgBotto3 = rootView.findViewById(id);
            if (imgBotto3 == null) {
                break missingId;
            }

            id = R.id.img_botto4;
            missingId = "imgBotto4";
            ImageView imgBotto4 = rootView.findViewById(id);
            if (imgBotto4 == null) {
                break missingId;
            }

            id = R.id.img_botto5;
            missingId = "imgBotto5";
            ImageView imgBotto5 = rootView.findViewById(id);
            if (imgBotto5 == null) {
                break missingId;
            }

            id = R.id.img_botto6;
            missingId = "imgBotto6";
            ImageView imgBotto6 = rootView.findViewById(id);
            if (imgBotto6 == null) {
                break missingId;
            }

            id = R.id.img_botto7;
            missingId = "imgBotto7";
            ImageView imgBotto7 = rootView.findViewById(id);
            if (imgBotto7 == null) {
                break missingId;
            }

            id = R.id.img_bottom;
            missingId = "imgBottom";
            ImageView imgBottom = rootView.findViewById(id);
            if (imgBottom == null) {
                break missingId;
            }

            id = R.id.img_bottom1;
            missingId = "imgBottom1";
            ImageView imgBottom1 = rootView.findViewById(id);
            if (imgBottom1 == null) {
                break missingId;
            }

            id = R.id.img_play;
            missingId = "imgPlay";
            ImageView imgPlay = rootView.findViewById(id);
            if (imgPlay == null) {
                break missingId;
            }

            // Second to last in the order; if both mine_code and top are missing, the error names
            // mineCode.
            id = R.id.mine_code;
            missingId = "mineCode";
            ImageView mineCode = rootView.findViewById(id);
            if (mineCode == null) {
                break missingId;
            }

            id = R.id.top;
            missingId = "top";
            LinearLayout top = rootView.findViewById(id);
            if (top == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout only after all lookups pass, so a wrong root type
            // shows up only when every child exists.
            return new ViewAntifold5Binding((RelativeLayout) rootView, bottomView, codeTv,
                    goodsImg, img1, img2, img3, img4, img5, img6, img7, img8, img9, imgBotto2,
                    imgBotto3, imgBotto4, imgBotto5, imgBotto6, imgBotto7, imgBottom, imgBottom1,
                    imgPlay, mineCode, top);
        }
        // For example, a tree lacking img_play but holding everything before it throws with a
        // message ending in imgPlay.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
