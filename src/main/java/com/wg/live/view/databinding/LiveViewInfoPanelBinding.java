/*
 * Wraps the info-panel layout and exposes each child view as a final field, so callers hold direct
 * references instead of repeating lookups. Both inflate overloads load
 * R.layout.live_view_info_panel and pass the root to bind. bind finds every required child by ID
 * under that root, wraps the four goods-ranking rows in their own bindings, and only then calls
 * the private constructor. If any required view is absent, no instance is created and bind throws
 * instead. The root must be a RelativeLayout, and getRoot returns it.
 */
package com.wg.live.view.databinding;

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

import com.wg.live.view.R;

/**
 * Every field is final and set once in the constructor, so after bind returns an instance never
 * switches to a different view.
 */
public final class LiveViewInfoPanelBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout liveCollectionPopLl;

  @NonNull
  public final View liveDestroyLineOne;

  @NonNull
  public final View liveDestroyLineTwo;

  @NonNull
  public final TextView liveInfoActualReceiptMoney;

  @NonNull
  public final TextView liveInfoDealOrder;

  @NonNull
  public final TextView liveInfoDealPeople;

  @NonNull
  public final TextView liveInfoDistribution;

  @NonNull
  public final LinearLayout liveInfoGoodsList;

  @NonNull
  public final TextView liveInfoGoodsTitleMore;

  @NonNull
  public final RelativeLayout liveInfoGoodsTitleRl;

  @NonNull
  public final TextView liveInfoIncreaseFuns;

  @NonNull
  public final LinearLayout liveInfoLineOne;

  @NonNull
  public final LinearLayout liveInfoLineThree;

  @NonNull
  public final LinearLayout liveInfoLineTwo;

  @NonNull
  public final ImageView liveInfoSendNoticeArrow;

  @NonNull
  public final LinearLayout liveInfoSendNoticeArrowLl;

  @NonNull
  public final LinearLayout liveInfoSendNoticeBtn;

  @NonNull
  public final TextView liveInfoSendNoticeBtnHintTv;

  @NonNull
  public final TextView liveInfoSendNoticeBtnTv;

  @NonNull
  public final RelativeLayout liveInfoSendNoticeLl;

  @NonNull
  public final TextView liveInfoStayMoney;

  @NonNull
  public final TextView liveInfoStayOrder;

  @NonNull
  public final View liveInfoTop;

  @NonNull
  public final TextView liveInfoTotal;

  @NonNull
  public final TextView liveInfoWatchPeople;

  /**
   * The four ranking rows are held as nested bindings rather than plain views. Each one comes from
   * LiveItemGoodsRankingBinding.bind, called on the view found for its own ID.
   */
  @NonNull
  public final LiveItemGoodsRankingBinding liveItemGoodsRanking1;

  @NonNull
  public final LiveItemGoodsRankingBinding liveItemGoodsRanking2;

  @NonNull
  public final LiveItemGoodsRankingBinding liveItemGoodsRanking3;

  @NonNull
  public final LiveItemGoodsRankingBinding liveItemGoodsRanking4;

  @NonNull
  public final LinearLayout llDistribution;

  @NonNull
  public final TextView tvDistributionDesc;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every instance has
   * passed all of bind's null checks. The argument order must match the call at the end of bind.
   * Many parameters share a type, such as the run of TextViews, so swapping two would still
   * compile but would attach the wrong view to a field.
   */
  private LiveViewInfoPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout liveCollectionPopLl, @NonNull View liveDestroyLineOne,
      @NonNull View liveDestroyLineTwo, @NonNull TextView liveInfoActualReceiptMoney,
      @NonNull TextView liveInfoDealOrder, @NonNull TextView liveInfoDealPeople,
      @NonNull TextView liveInfoDistribution, @NonNull LinearLayout liveInfoGoodsList,
      @NonNull TextView liveInfoGoodsTitleMore, @NonNull RelativeLayout liveInfoGoodsTitleRl,
      @NonNull TextView liveInfoIncreaseFuns, @NonNull LinearLayout liveInfoLineOne,
      @NonNull LinearLayout liveInfoLineThree, @NonNull LinearLayout liveInfoLineTwo,
      @NonNull ImageView liveInfoSendNoticeArrow,
      @NonNull LinearLayout liveInfoSendNoticeArrowLl, @NonNull LinearLayout liveInfoSendNoticeBtn,
      @NonNull TextView liveInfoSendNoticeBtnHintTv, @NonNull TextView liveInfoSendNoticeBtnTv,
      @NonNull RelativeLayout liveInfoSendNoticeLl, @NonNull TextView liveInfoStayMoney,
      @NonNull TextView liveInfoStayOrder, @NonNull View liveInfoTop,
      @NonNull TextView liveInfoTotal, @NonNull TextView liveInfoWatchPeople,
      @NonNull LiveItemGoodsRankingBinding liveItemGoodsRanking1,
      @NonNull LiveItemGoodsRankingBinding liveItemGoodsRanking2,
      @NonNull LiveItemGoodsRankingBinding liveItemGoodsRanking3,
      @NonNull LiveItemGoodsRankingBinding liveItemGoodsRanking4,
      @NonNull LinearLayout llDistribution, @NonNull TextView tvDistributionDesc) {
    this.rootView = rootView;
    this.liveCollectionPopLl = liveCollectionPopLl;
    this.liveDestroyLineOne = liveDestroyLineOne;
    this.liveDestroyLineTwo = liveDestroyLineTwo;
    this.liveInfoActualReceiptMoney = liveInfoActualReceiptMoney;
    this.liveInfoDealOrder = liveInfoDealOrder;
    this.liveInfoDealPeople = liveInfoDealPeople;
    this.liveInfoDistribution = liveInfoDistribution;
    this.liveInfoGoodsList = liveInfoGoodsList;
    this.liveInfoGoodsTitleMore = liveInfoGoodsTitleMore;
    this.liveInfoGoodsTitleRl = liveInfoGoodsTitleRl;
    this.liveInfoIncreaseFuns = liveInfoIncreaseFuns;
    this.liveInfoLineOne = liveInfoLineOne;
    this.liveInfoLineThree = liveInfoLineThree;
    this.liveInfoLineTwo = liveInfoLineTwo;
    this.liveInfoSendNoticeArrow = liveInfoSendNoticeArrow;
    this.liveInfoSendNoticeArrowLl = liveInfoSendNoticeArrowLl;
    this.liveInfoSendNoticeBtn = liveInfoSendNoticeBtn;
    this.liveInfoSendNoticeBtnHintTv = liveInfoSendNoticeBtnHintTv;
    this.liveInfoSendNoticeBtnTv = liveInfoSendNoticeBtnTv;
    this.liveInfoSendNoticeLl = liveInfoSendNoticeLl;
    this.liveInfoStayMoney = liveInfoStayMoney;
    this.liveInfoStayOrder = liveInfoStayOrder;
    this.liveInfoTop = liveInfoTop;
    this.liveInfoTotal = liveInfoTotal;
    this.liveInfoWatchPeople = liveInfoWatchPeople;
    this.liveItemGoodsRanking1 = liveItemGoodsRanking1;
    this.liveItemGoodsRanking2 = liveItemGoodsRanking2;
    this.liveItemGoodsRanking3 = liveItemGoodsRanking3;
    this.liveItemGoodsRanking4 = liveItemGoodsRanking4;
    this.llDistribution = llDistribution;
    this.tvDistributionDesc = tvDistributionDesc;
  }

  /**
   * Returns the same object bind received, after it was cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and never attaches anything. The inflater then has no parent to build layout
   * params from, so a caller who adds the root to a container later supplies them at that point.
   */
  @NonNull
  public static LiveViewInfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static LiveViewInfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from that parent. Attaching is done separately below, so the value handed to bind is the
    // inflated root itself and not the parent, which an attaching inflate would return.
    View root = inflater.inflate(R.layout.live_view_info_panel, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent. This happens before bind runs, so if bind
      // throws, the root is already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required IDs. The view passed in must itself be a
   * RelativeLayout, or the cast at the end throws ClassCastException. A null rootView throws at
   * the first findViewById call, before any name is recorded.
   */
  @NonNull
  public static LiveViewInfoPanelBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    // Set to a field's name just before that field's lookup, so when the block is left early it
    // names the lookup that failed.
    String missingId;
    // The only normal exit from this labeled block is the return at its end. Each break missingId
    // skips straight to the throw below it, so reaching the throw always means some lookup
    // returned null.
    missingId: {
      id = R.id.live_collection_pop_ll;
      missingId = "liveCollectionPopLl";
      // findViewById checks rootView itself and then its descendants. Its generic result is cast
      // to the local's declared type, so a view of the wrong class with this ID fails with
      // ClassCastException rather than at the null check.
      LinearLayout liveCollectionPopLl = rootView.findViewById(id);
      if (liveCollectionPopLl == null) {
        break missingId;
      }

      // Declared as plain View, so any view class carrying this ID is accepted.
      id = R.id.live_destroy_line_one;
      missingId = "liveDestroyLineOne";
      View liveDestroyLineOne = rootView.findViewById(id);
      if (liveDestroyLineOne == null) {
        break missingId;
      }

      id = R.id.live_destroy_line_two;
      missingId = "liveDestroyLineTwo";
      View liveDestroyLineTwo = rootView.findViewById(id);
      if (liveDestroyLineTwo == null) {
        break missingId;
      }

      id = R.id.live_info_actual_receipt_money;
      missingId = "liveInfoActualReceiptMoney";
      TextView liveInfoActualReceiptMoney = rootView.findViewById(id);
      if (liveInfoActualReceiptMoney == null) {
        break missingId;
      }

      // Worked case: if live_info_deal_order is absent, the first four lookups succeed and this
      // fifth one returns null. The message then ends in liveInfoDealOrder, and none of the later
      // IDs are looked up.
      id = R.id.live_info_deal_order;
      missingId = "liveInfoDealOrder";
      TextView liveInfoDealOrder = rootView.findViewById(id);
      if (liveInfoDealOrder == null) {
        break missingId;
      }

      id = R.id.live_info_deal_people;
      missingId = "liveInfoDealPeople";
      TextView liveInfoDealPeople = rootView.findViewById(id);
      if (liveInfoDealPeople == null) {
        break missingId;
      }

      id = R.id.live_info_distribution;
      missingId = "liveInfoDistribution";
      TextView liveInfoDistribution = rootView.findViewById(id);
      if (liveInfoDistribution == null) {
        break missingId;
      }

      id = R.id.live_info_goods_list;
      missingId = "liveInfoGoodsList";
      LinearLayout liveInfoGoodsList = rootView.findViewById(id);
      if (liveInfoGoodsList == null) {
        break missingId;
      }

      id = R.id.live_info_goods_title_more;
      missingId = "liveInfoGoodsTitleMore";
      TextView liveInfoGoodsTitleMore = rootView.findViewById(id);
      if (liveInfoGoodsTitleMore == null) {
        break missingId;
      }

      id = R.id.live_info_goods_title_rl;
      missingId = "liveInfoGoodsTitleRl";
      RelativeLayout liveInfoGoodsTitleRl = rootView.findViewById(id);
      if (liveInfoGoodsTitleRl == null) {
        break missingId;
      }

      id = R.id.live_info_increase_funs;
      missingId = "liveInfoIncreaseFuns";
      TextView liveInfoIncreaseFuns = rootView.findViewById(id);
      if (liveInfoIncreaseFuns == null) {
        break missingId;
      }

      id = R.id.live_info_line_one;
      missingId = "liveInfoLineOne";
      LinearLayout liveInfoLineOne = rootView.findViewById(id);
      if (liveInfoLineOne == null) {
        break missingId;
      }

      id = R.id.live_info_line_three;
      missingId = "liveInfoLineThree";
      LinearLayout liveInfoLineThree = rootView.findViewById(id);
      if (liveInfoLineThree == null) {
        break missingId;
      }

      id = R.id.live_info_line_two;
      missingId = "liveInfoLineTwo";
      LinearLayout liveInfoLineTwo = rootView.findViewById(id);
      if (liveInfoLineTwo == null) {
        break missingId;
      }

      id = R.id.live_info_send_notice_arrow;
      missingId = "liveInfoSendNoticeArrow";
      ImageView liveInfoSendNoticeArrow = rootView.findViewById(id);
      if (liveInfoSendNoticeArrow == null) {
        break missingId;
      }

      id = R.id.live_info_send_notice_arrow_ll;
      missingId = "liveInfoSendNoticeArrowLl";
      LinearLayout liveInfoSendNoticeArrowLl = rootView.findViewById(id);
      if (liveInfoSendNoticeArrowLl == null) {
        break missingId;
      }

      id = R.id.live_info_send_notice_btn;
      missingId = "liveInfoSendNoticeBtn";
      LinearLayout liveInfoSendNoticeBtn = rootView.findViewById(id);
      if (liveInfoSendNoticeBtn == null) {
        break missingId;
      }

      id = R.id.live_info_send_notice_btn_hint_tv;
      missingId = "liveInfoSendNoticeBtnHintTv";
      TextView liveInfoSendNoticeBtnHintTv = rootView.findViewById(id);
      if (liveInfoSendNoticeBtnHintTv == null) {
        break missingId;
      }

      id = R.id.live_info_send_notice_btn_tv;
      missingId = "liveInfoSendNoticeBtnTv";
      TextView liveInfoSendNoticeBtnTv = rootView.findViewById(id);
      if (liveInfoSendNoticeBtnTv == null) {
        break missingId;
      }

      id = R.id.live_info_send_notice_ll;
      missingId = "liveInfoSendNoticeLl";
      RelativeLayout liveInfoSendNoticeLl = rootView.findViewById(id);
      if (liveInfoSendNoticeLl == null) {
        break missingId;
      }

      id = R.id.live_info_stay_money;
      missingId = "liveInfoStayMoney";
      TextView liveInfoStayMoney = rootView.findViewById(id);
      if (liveInfoStayMoney == null) {
        break missingId;
      }

      id = R.id.live_info_stay_order;
      missingId = "liveInfoStayOrder";
      TextView liveInfoStayOrder = rootView.findViewById(id);
      if (liveInfoStayOrder == null) {
        break missingId;
      }

      id = R.id.live_info_top;
      missingId = "liveInfoTop";
      View liveInfoTop = rootView.findViewById(id);
      if (liveInfoTop == null) {
        break missingId;
      }

      id = R.id.live_info_total;
      missingId = "liveInfoTotal";
      TextView liveInfoTotal = rootView.findViewById(id);
      if (liveInfoTotal == null) {
        break missingId;
      }

      id = R.id.live_info_watch_people;
      missingId = "liveInfoWatchPeople";
      TextView liveInfoWatchPeople = rootView.findViewById(id);
      if (liveInfoWatchPeople == null) {
        break missingId;
      }

      // A ranking row is first found as a plain View and null-checked here, so a missing row is
      // reported as liveItemGoodsRanking1. Only a found view is passed to the nested bind, and any
      // exception thrown there leaves this method unchanged.
      id = R.id.live_item_goods_ranking_1;
      missingId = "liveItemGoodsRanking1";
      View liveItemGoodsRanking1View = rootView.findViewById(id);
      if (liveItemGoodsRanking1View == null) {
        break missingId;
      }
      LiveItemGoodsRankingBinding liveItemGoodsRanking1 = LiveItemGoodsRankingBinding.bind(liveItemGoodsRanking1View);

      // Rows 2 to 4 repeat the same pattern in order. Each row is bound before the next lookup, so
      // if row 2 fails, rows 3 and 4 are never looked up.
      id = R.id.live_item_goods_ranking_2;
      missingId = "liveItemGoodsRanking2";
      View liveItemGoodsRanking2View = rootView.findViewById(id);
      if (liveItemGoodsRanking2View == null) {
        break missingId;
      }
      LiveItemGoodsRankingBinding liveItemGoodsRanking2 = LiveItemGoodsRankingBinding.bind(liveItemGoodsRanking2View);

      id = R.id.live_item_goods_ranking_3;
      missingId = "liveItemGoodsRanking3";
      View liveItemGoodsRanking3View = rootView.findViewById(id);
      if (liveItemGoodsRanking3View == null) {
        break missingId;
      }
      LiveItemGoodsRankingBinding liveItemGoodsRanking3 = LiveItemGoodsRankingBinding.bind(liveItemGoodsRanking3View);

      id = R.id.live_item_goods_ranking_4;
      missingId = "liveItemGoodsRanking4";
      View liveItemGoodsRanking4View = rootView.findViewById(id);
      if (liveItemGoodsRanking4View == null) {
        break missingId;
      }
      LiveItemGoodsRankingBinding liveItemGoodsRanking4 = LiveItemGoodsRankingBinding.bind(liveItemGoodsRanking4View);

      // These last two lookups come after the nested rows. For example, a missing ll_distribution
      // is reported only after all four rows have been found and bound.
      id = R.id.ll_distribution;
      missingId = "llDistribution";
      LinearLayout llDistribution = rootView.findViewById(id);
      if (llDistribution == null) {
        break missingId;
      }

      id = R.id.tv_distribution_desc;
      missingId = "tvDistributionDesc";
      TextView tvDistributionDesc = rootView.findViewById(id);
      if (tvDistributionDesc == null) {
        break missingId;
      }

      // Reached only when all 31 lookups returned non-null views.
      return new LiveViewInfoPanelBinding((RelativeLayout) rootView, liveCollectionPopLl,
          liveDestroyLineOne, liveDestroyLineTwo, liveInfoActualReceiptMoney, liveInfoDealOrder,
          liveInfoDealPeople, liveInfoDistribution, liveInfoGoodsList, liveInfoGoodsTitleMore,
          liveInfoGoodsTitleRl, liveInfoIncreaseFuns, liveInfoLineOne, liveInfoLineThree,
          liveInfoLineTwo, liveInfoSendNoticeArrow, liveInfoSendNoticeArrowLl, liveInfoSendNoticeBtn,
          liveInfoSendNoticeBtnHintTv, liveInfoSendNoticeBtnTv, liveInfoSendNoticeLl,
          liveInfoStayMoney, liveInfoStayOrder, liveInfoTop, liveInfoTotal, liveInfoWatchPeople,
          liveItemGoodsRanking1, liveItemGoodsRanking2, liveItemGoodsRanking3,
          liveItemGoodsRanking4, llDistribution, tvDistributionDesc);
    }
    // Built by plain concatenation, for example "Missing required view with ID: liveInfoTop".
    // Despite the wording, the message carries the field name, not the numeric resource ID or its
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
