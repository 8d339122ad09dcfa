/*
 * Wraps the layout_shop_cart layout in typed fields. Either inflate overload builds the tree and
 * passes it to bind. bind checks for the CardView, the inner RelativeLayout and the count TextView
 * in that order before constructing the binding. The fields are set once by the private
 * constructor, and getRoot returns the RelativeLayout root.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class LayoutShopCartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView carContent;

  @NonNull
  public final RelativeLayout rlDotContainer;

  @NonNull
  public final TextView tvShoppingCartNum;

  /**
   * Private, so bind is the only path to an instance and every field is guaranteed non-null.
   */
  private LayoutShopCartBinding(@NonNull RelativeLayout rootView, @NonNull CardView carContent,
      @NonNull RelativeLayout rlDotContainer, @NonNull TextView tvShoppingCartNum) {
    this.rootView = rootView;
    this.carContent = carContent;
    this.rlDotContainer = rlDotContainer;
    this.tvShoppingCartNum = tvShoppingCartNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShopCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are dropped and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. With attachToParent true it must be non-null,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_shop_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopCartBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its field name.
    String missingId;
    missingId: {
      // The name is recorded before the lookup so a break reports it, e.g. "Missing required view
      // with ID: carContent".
      missingId = "carContent";
      CardView carContent = (CardView) rootView.findViewById(R.id.car_content);
      if (carContent == null) {
        break missingId;
      }

      missingId = "rlDotContainer";
      RelativeLayout rlDotContainer = (RelativeLayout) rootView.findViewById(R.id.rl_dot_container);
      if (rlDotContainer == null) {
        break missingId;
      }

      missingId = "tvShoppingCartNum";
      TextView tvShoppingCartNum = (TextView) rootView.findViewById(R.id.tv_shopping_cart_num);
      if (tvShoppingCartNum == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new LayoutShopCartBinding((RelativeLayout) rootView, carContent, rlDotContainer,
          tvShoppingCartNum);
    }
    // Reachable only through a break, so missingId always holds the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
