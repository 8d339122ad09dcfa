/*
 * Holds direct references to the views of the home_new_item_goods_lay layout, whose root must be a
 * LinearLayout. Both inflate overloads build the tree and pass its root to bind. bind finds eight
 * ids in a fixed order, wraps the title_lay subtree in a HomeItemTitleLayBinding, and calls the
 * private constructor only once every lookup has succeeded. The first id not found ends the call
 * with a NullPointerException naming its field.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeNewItemGoodsLayBinding implements ViewBinding {
  /**
   * The view given to bind, narrowed by the cast there; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDefaultImg;
  /**
   * 多张图片1
   */
  @NonNull
  public final ImageView ivImg1;
  /**
   * 多张图片2
   */
  @NonNull
  public final ImageView ivImg2;
  /**
   * 多张图片3
   */
  @NonNull
  public final ImageView ivImg3;
  /**
   * 3类型下的多张图容器
   */
  @NonNull
  public final LinearLayout llType3Container;
  @NonNull
  public final RecyclerView rvImgContainer;
  /**
   * 标题栏
   */
  @NonNull
  public final HomeItemTitleLayBinding titleLay;

  /**
   * 标题
   */
  @NonNull
  public final TextView tvGoodsTitle;

  private HomeNewItemGoodsLayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDefaultImg, @NonNull ImageView ivImg1, @NonNull ImageView ivImg2,
      @NonNull ImageView ivImg3, @NonNull LinearLayout llType3Container,
      @NonNull RecyclerView rvImgContainer, @NonNull HomeItemTitleLayBinding titleLay,
      @NonNull TextView tvGoodsTitle) {
    this.rootView = rootView;
    this.ivDefaultImg = ivDefaultImg;
    this.ivImg1 = ivImg1;
    this.ivImg2 = ivImg2;
    this.ivImg3 = ivImg3;
    this.llType3Container = llType3Container;
    this.rvImgContainer = rvImgContainer;
    this.titleLay = titleLay;
    this.tvGoodsTitle = tvGoodsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewItemGoodsLayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewItemGoodsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build layout params from it.
    // The addView below attaches only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.home_new_item_goods_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewItemGoodsLayBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // id and name always describe the lookup in progress. A null result breaks out of this
    // labelled block, skipping the constructor and reaching the throw. If iv_img2 and
    // tv_goods_title were both absent, the message would name ivImg2, since lookups run top to
    // bottom.
    missingId: {
      id = R.id.iv_default_img;
      name = "ivDefaultImg";
      ImageView ivDefaultImg = rootView.findViewById(id);
      if (ivDefaultImg == null) {
        break missingId;
      }

      id = R.id.iv_img1;
      name = "ivImg1";
      ImageView ivImg1 = rootView.findViewById(id);
      if (ivImg1 == null) {
        break missingId;
      }

      id = R.id.iv_img2;
      name = "ivImg2";
      ImageView ivImg2 = rootView.findViewById(id);
      if (ivImg2 == null) {
        break missingId;
      }

      id = R.id.iv_img3;
      name = "ivImg3";
      ImageView ivImg3 = rootView.findViewById(id);
      if (ivImg3 == null) {
        break missingId;
      }

      id = R.id.ll_type_3_container;
      name = "llType3Container";
      LinearLayout llType3Container = rootView.findViewById(id);
      if (llType3Container == null) {
        break missingId;
      }

      id = R.id.rv_img_container;
      name = "rvImgContainer";
      RecyclerView rvImgContainer = rootView.findViewById(id);
      if (rvImgContainer == null) {
        break missingId;
      }

      id = R.id.title_lay;
      name = "titleLay";
      View titleLay = rootView.findViewById(id);
      if (titleLay == null) {
        break missingId;
      }
      // The titleLay field keeps this nested binding, not the raw title view.
      HomeItemTitleLayBinding binding_titleLay = HomeItemTitleLayBinding.bind(titleLay);

      id = R.id.tv_goods_title;
      name = "tvGoodsTitle";
      TextView tvGoodsTitle = rootView.findViewById(id);
      if (tvGoodsTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a LinearLayout, even if all eight
      // children were found.
      return new HomeNewItemGoodsLayBinding((LinearLayout) rootView, ivDefaultImg, ivImg1, ivImg2,
          ivImg3, llType3Container, rvImgContainer, binding_titleLay, tvGoodsTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
