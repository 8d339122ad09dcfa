/*
 * Turns a goods item's coupon and marketing activities into a single horizontal row of tags inside
 * a RecyclerView. Coupons come first, then marketing activities. The list is trimmed to what fits
 * the screen width, then either set on the existing adapter or used to build a new one. The view's
 * tag holds the last list shown, so an equal list skips rebinding.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.home.databinding.ItemCouponBinding;
import com.elronor.home.model.bean.ActiveBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.provider.WgSingleItemProvider;

import java.util.ArrayList;
import java.util.List;

public class GoodsActiveItem {

    /**
     * Set at the start of displayActiveList and read by the width helpers, so those helpers work
     * only after that call.
     */
    private Context context;

    public void displayActiveList(RecyclerView recyclerView, GoodsListBean listBean) {
        context = recyclerView.getContext();
        List<ActiveBean> tempList = new ArrayList<>();
        if (listBean.getNewMarketingActivity() != null
                && listBean.getNewMarketingActivity().getCouponActivities() != null
                && !listBean.getNewMarketingActivity().getCouponActivities().isEmpty()) {
            for (GoodsListBean.Coupon couponBean : listBean.getNewMarketingActivity().getCouponActivities()) {
                ActiveBean bean = new ActiveBean();
                bean.title = couponBean.getRuleName();
                bean.isCoupon = true;
                tempList.add(bean);
            }
        }
        if (listBean.getNewMarketingActivity() != null && listBean.getNewMarketingActivity().getMarketingActivityDetailForCommodities() != null) {
            for (GoodsListBean.Marketing inviteActivityDetailForCommoditiesBean : listBean.getNewMarketingActivity().getMarketingActivityDetailForCommodities()) {
                ActiveBean bean = new ActiveBean();
                // Each marketing tag uses only its first rule's name.
                bean.title = inviteActivityDetailForCommoditiesBean.getRules().get(0).getRuleName();
                tempList.add(bean);
            }
        }

        // With no tags the row is hidden, and the previous adapter contents stay in place.
        if (tempList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            tempList = getActiveBeans(tempList);
        }

        recyclerView.setVisibility(View.VISIBLE);
        // The comparison uses List.equals, which depends on how ActiveBean defines equality.
        if (!tempList.equals(recyclerView.getTag())) {
            // Once an adapter exists only its list is replaced. The provider is registered only
            // when the adapter is first built.
            if (recyclerView.getAdapter() != null) {
                ((WgMultiAdapter) recyclerView.getAdapter()).setList(tempList);
                recyclerView.setTag(tempList);
            } else {
                WgAdapter.with(recyclerView)
                        .addProvider(new WgSingleItemProvider<ItemCouponBinding, ActiveBean>() {
                            @Override
                            protected void bind(ItemCouponBinding binding, ActiveBean bean, int position) {
                                if (bean.isCoupon) {
                                    binding.couponTv.setText(bean.title);
                                    binding.couponLay.setVisibility(View.VISIBLE);
                                    binding.marketingTv.setVisibility(View.GONE);
                                } else {
                                    binding.marketingTv.setText(bean.title);
                                    binding.couponLay.setVisibility(View.GONE);
                                    binding.marketingTv.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .linear(RecyclerView.HORIZONTAL)
                        .adapter(tempList);
                recyclerView.setTag(tempList);
            }
        }
    }

    // 只保留一行能放下的标签
    private List<ActiveBean> getActiveBeans(List<ActiveBean> list) {
        // Stops at the first tag that overflows, so a later, shorter tag is dropped even if it
        // would fit. Example: a 1080 px screen at density 3 gives width 1080 - 252 = 828.
        // Four-character titles cost 4 × 30 + 24 = 144 each, so five fit (720) and the sixth (864)
        // is cut.
        List<ActiveBean> tempList = new ArrayList<>();
        int width = HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, 84);
        int total = 0;
        for (ActiveBean bean : list) {
            total = total + getActiveTagWidth(bean.title.length());
            if (total > width) {
                break;
            }
            tempList.add(bean);
        }
        return tempList;
    }

    /**
     * Estimates a tag as 10 dp per character plus 8 dp padding, counting characters rather than
     * measuring the text.
     */
    private int getActiveTagWidth(int length) {
        int padding = HomeUtils.dip2px(context, 8);
        return length * HomeUtils.dip2px(context, 10) + padding ;
    }
}
