/*
 * Renders the attribute panel of one goods item from a GoodsListBean into a reused
 * ItemGoodsProsLayBinding: tags, prices, codes, name, weight, colors, sizes, stock, remarks.
 * displayGoodsProsLay is the entry point; it calls one show method per section, and each sets its
 * own visibility, before the panel root is shown only if some section ended up visible. Most
 * values can be tapped to copy them, and clipAndTrack routes that to a tracker chosen by fromTag.
 * Show/hide toggles and the stock fold state are written back into the bean, so a later rebind of
 * the same bean restores them. Stock editing hands data to a web dialog through a shared
 * preference key and reads the result back when the dialog is dismissed.
 */
package com.elronor.home.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeItemRemarkLayBinding;
import com.elronor.home.databinding.TagPriceLayBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.EditSkusBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.view.widget.FormatTextView;
import com.elronor.home.view.widget.TagView;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;
import com.elronor.wgwidget.bean.TableContentBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsProsItem {
    /**
     * Replaced on every displayGoodsProsLay call. Click lambdas read this field when the click
     * happens, so they use the callback passed most recently to this instance, not the one from
     * the bind that created them.
     */
    private NotifyCallBack notifyCallBack;
    /**
     * Set only by the one-argument constructor. When it equals "DYNAMIC_DETAIL_ACTIVITY", the
     * panel is shown even if the bean hides props, prices skip the splitGetW path, and copy or tag
     * clicks go to TrackUtils.dynamicDetailClick.
     */
    private String fromTag;

    public GoodsProsItem(){
    }

    public GoodsProsItem(String tag) {
        this.fromTag = tag;
    }

    /**
     * Call on every bind. Each section clears and rebuilds its children, so rebinding the same
     * binding does not pile up views. The position argument is used only for search click tracking
     * on tags.
     */
    public void displayGoodsProsLay(ItemGoodsProsLayBinding binding, GoodsListBean bean, int position, NotifyCallBack notifyCallBack) {
        this.notifyCallBack = notifyCallBack;
        //动态详情单独展示所有属性
        if (!bean.isShowGoodsProps() && (TextUtils.isEmpty(fromTag) || !fromTag.equals("DYNAMIC_DETAIL_ACTIVITY"))) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        // Every show* call must run before showProsLay below, because the final root visibility is
        // read from the child visibilities these calls set.
        showTags(binding, bean, position);
        showSkuPrice(binding, bean);
        // The next four rows share one pattern: hide the row when its value is empty, and copy the
        // value on tap. The weight is passed through "%s", so a non-empty weight is copied exactly
        // as it is displayed.
        binding.searchCodeLay.setVisibility(TextUtils.isEmpty(bean.getMark_code()) ? View.GONE : View.VISIBLE);
        binding.searchCode.setText(bean.getMark_code());
        binding.searchCode.setOnClickListener(v -> {
            clipAndTrack(binding.getRoot().getContext(), bean.getMark_code());
        });
        binding.goodsCodeLay.setVisibility(TextUtils.isEmpty(bean.getGoodsNum()) ? View.GONE : View.VISIBLE);
        binding.goodsCode.setText(bean.getGoodsNum());
        binding.goodsCode.setOnClickListener(v -> {
            clipAndTrack(binding.getRoot().getContext(), bean.getGoodsNum());
        });
        binding.goodsNickLay.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? View.GONE : View.VISIBLE);
        binding.goodsNick.setText(bean.getSubTitle());
        binding.goodsNick.setOnClickListener(v -> {
            clipAndTrack(binding.getRoot().getContext(), bean.getSubTitle());
        });
        binding.goodsWeightLay.setVisibility(TextUtils.isEmpty(bean.getSkuWeight()) ? View.GONE : View.VISIBLE);
        binding.goodsWeight.setText(String.format("%s", bean.getSkuWeight()));
        binding.goodsWeight.setOnClickListener(v -> {
            clipAndTrack(binding.getRoot().getContext(), String.format("%s", bean.getSkuWeight()));
        });
        showColors(binding, bean);
        showSizes(binding, bean);
        showStock(binding, bean);
        showRemarkNode(binding, bean);

        // Makes the root visible above, so the sections can lay out, then re-evaluates it. If
        // every section hid itself, for example a bean with no tags, prices, codes, colors, sizes,
        // stock or notes, the panel collapses to GONE.
        binding.getRoot().setVisibility(showProsLay(binding) ? View.VISIBLE : View.GONE);
        // An empty listener still makes the root clickable. Taps on blank areas of the panel are
        // consumed here and do not reach any listener on a parent view.
        binding.getRoot().setOnClickListener(v -> {
        });
    }

    /**
     * The text is copied first, then one click event is sent. The dynamic-detail screen uses its
     * own event, and every other origin goes through track, which may drop the event depending on
     * the context.
     */
    private void clipAndTrack(Context context, String text) {
        HomeUtils.clipToBoard(text);
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
            TrackUtils.dynamicDetailClick("复制属性");
        } else {
            track(context, "复制属性");
        }

    }

    /**
     * True when at least one section container is VISIBLE. INVISIBLE counts as hidden here, just
     * like GONE.
     */
    public boolean showProsLay(ItemGoodsProsLayBinding binding) {
        return isVisibility(binding.tagLay)
                || isVisibility(binding.skuPriceLay)
                || isVisibility(binding.searchCodeLay)
                || isVisibility(binding.goodsCodeLay)
                || isVisibility(binding.goodsNickLay)
                || isVisibility(binding.goodsWeightLay)
                || isVisibility(binding.colorLay)
                || isVisibility(binding.sizeLay)
                || isVisibility(binding.stockLay)
                || isVisibility(binding.remarkLay)
                || isVisibility(binding.goodsFromLay)
                ;
    }

    private boolean isVisibility(View view) {
        return view.getVisibility() == View.VISIBLE;
    }


    /**
     * Builds one row per note, inflated with a fresh layout each time. A null or empty note list
     * hides the whole remark section.
     */
    private void showRemarkNode(ItemGoodsProsLayBinding binding, GoodsListBean bean) {
        if (bean.getNoteArr() == null || bean.getNoteArr().isEmpty()) {
            binding.remarkLay.setVisibility(View.GONE);
            return;
        }
        binding.remarkLay.setVisibility(View.VISIBLE);
        // Clears the rows from any earlier bind before adding the new ones. Without this, notes
        // would repeat on every rebind.
        binding.remarkLay.removeAllViews();
        for (GoodsListBean.NoteArrBean noteBean : bean.getNoteArr()) {
            HomeItemRemarkLayBinding remarkBinding = HomeItemRemarkLayBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
            // The permission icon is only shown on the user's own album. The image is still set in
            // other cases, so toggling the flag later needs no other change.
            remarkBinding.remarkTag.setVisibility(bean.isIs_my_album() ? View.VISIBLE : View.GONE);
            remarkBinding.remarkTag.setImageResource(getPermissionIcon(noteBean.getPermission()));
            remarkBinding.remark.setText(noteBean.getValue());
            binding.remarkLay.addView(remarkBinding.getRoot());
            remarkBinding.remark.setOnClickListener(view -> {
                clipAndTrack(binding.getRoot().getContext(), noteBean.getValue());
            });
        }
    }

    /**
     * Maps a permission code to its icon: 0 gives public, 1 gives private, any value of 2 or more
     * gives the partial icon. Negative values fall through to the public icon.
     */
    public static int getPermissionIcon(int permission) {
        if (permission == 0) {
            return R.drawable.ic_permission_public;
        } else if (permission == 1) {
            return R.drawable.ic_permission_private;
        } else if (permission >= 2) {
            return R.drawable.ic_permission_part;
        }
        return R.drawable.ic_permission_public;
    }

    private void showGoodsFrom(ItemGoodsProsLayBinding binding, GoodsListBean bean) {
        //货源信息-来源专辑
        String source = "";
        if (bean.getFrom() != null && !TextUtils.isEmpty(bean.getFrom().getParent_album_name())) {
            source = bean.getFrom().getParent_album_name();
        }

        //货源信息-专辑id
        String parentAlbumId = "";
        if (bean.getFrom() != null) {
            parentAlbumId = bean.getFrom().getParent_album_id();
        }
        //货源信息-来源标签
        String fromTagName = "";
        if (bean.getFrom() != null
                && bean.getFrom().getSources() != null && bean.getFrom().getSources().size() > 0 &&
                bean.getFrom().getSources().get(0) != null) {
            fromTagName = bean.getFrom().getSources().get(0).getTagName();
        }
        //货源信息-来源标签id
        int fromTagId = 0;
        if (bean.getFrom() != null && bean.getFrom().getSources() != null && bean.getFrom().getSources().size() > 0 &&
                bean.getFrom().getSources().get(0) != null) {
            fromTagId = bean.getFrom().getSources().get(0).getTagId();
        }

        if (TextUtils.isEmpty(source)) {
            source = fromTagName;
        }
        binding.goodsFromLay.setVisibility(bean.isIs_my_album() && !TextUtils.isEmpty(source) ? View.VISIBLE : View.GONE);
        binding.goodsFrom.setText(bean.isIvShowGoodsFrom() ? source : "****");
        binding.ivFromPermission.setImageResource(bean.isIvShowGoodsFrom() ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
        String finalSource = source;
        binding.ivFromPermission.setOnClickListener(v -> {
            bean.setIvShowGoodsFrom(!bean.isIvShowGoodsFrom());
            binding.ivFromPermission.setImageResource(bean.isIvShowGoodsFrom() ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
            binding.goodsFrom.setText(bean.isIvShowGoodsFrom() ? finalSource : "****");
        });
        String finalParentAlbumId = parentAlbumId;
        int finalFromTagId = fromTagId;
        binding.goodsFrom.setOnClickListener(v -> {
            String businessId = finalParentAlbumId;
            //无专辑id，使用来源标签id
            if (TextUtils.isEmpty(businessId)) {
                if (finalFromTagId != 0) {
                    businessId = String.format("%s", finalFromTagId);
                } else {
                    businessId = "";
                }
            }
            //货源详情
            String url = UrlConfig.getPageUrl(String.format("#/supplier_detail?businessId=%s", businessId));
            Shadow.getService(ICommonService.class).openURLByNewWebView(binding.getRoot().getContext(), url);
        });
    }

    /**
     * Adds one copyable chip per color, with a divider drawn only between chips. A null or empty
     * color list hides the row.
     */
    private void showColors(ItemGoodsProsLayBinding binding, GoodsListBean bean) {
        if (bean.getColors() == null || bean.getColors().isEmpty()) {
            binding.colorLay.setVisibility(View.GONE);
            return;
        }
        binding.colorLay.setVisibility(View.VISIBLE);
        binding.color.removeAllViews();
        binding.color.setDividerDrawableVertical(binding.getRoot().getContext().getResources().getDrawable(R.drawable.ic_goods_size_divider));
        binding.color.setShowDivider(LinearLayout.SHOW_DIVIDER_MIDDLE);
        List<FormatsBean> colors = bean.getColors();
        for (int i = 0; i < colors.size(); i++) {
            FormatsBean formatBean = colors.get(i);
            FormatTextView tagView = new FormatTextView(binding.getRoot().getContext());
            tagView.setText(formatBean.formatName);
            binding.color.addView(tagView);
            tagView.setOnClickListener(view -> {
                clipAndTrack(binding.getRoot().getContext(), formatBean.formatName);
            });
        }
    }

    /**
     * Same as showColors but for the formats list, shown in the size row.
     */
    private void showSizes(ItemGoodsProsLayBinding binding, GoodsListBean bean) {
        if (bean.getFormats() == null || bean.getFormats().isEmpty()) {
            binding.sizeLay.setVisibility(View.GONE);
            return;
        }
        binding.sizeLay.setVisibility(View.VISIBLE);
        binding.size.removeAllViews();
        binding.size.setDividerDrawableVertical(binding.getRoot().getContext().getResources().getDrawable(R.drawable.ic_goods_size_divider));
        binding.size.setShowDivider(LinearLayout.SHOW_DIVIDER_MIDDLE);
        List<FormatsBean> formats = bean.getFormats();
        for (int i = 0; i < formats.size(); i++) {
            FormatsBean formatBean = formats.get(i);
            FormatTextView tagView = new FormatTextView(binding.getRoot().getContext());
            tagView.setText(formatBean.formatName);
            binding.size.addView(tagView);
            tagView.setOnClickListener(view -> {
                clipAndTrack(binding.getRoot().getContext(), formatBean.formatName);
            });
        }
    }

    /**
     * Decides whether stock is shown and in which form: per-spec chips, one summary total, or a
     * foldable summary with a color-by-spec table. It then wires the edit and history buttons.
     * isRealStock means the real owed quantity may be shown; other viewers only ever see owed
     * amounts as 0.
     */
    private void showStock(ItemGoodsProsLayBinding binding, GoodsListBean bean) {
        Context context = binding.getRoot().getContext();
        DistributionConfigBean distributionConfigBean = bean.getDistributionConfig();

        boolean isDistributionOn = distributionConfigBean != null;
        boolean isMyAlbum = bean.isIs_my_album();
        // The role comes from whether a distribution config exists, whether the album is the
        // user's own, and the agent mark. Real stock requires the user's own album and a role
        // other than ROLE_TYPE_3.
        int roleType = DistributionRoleData.getDistributionRoleStatus(
                isDistributionOn, isMyAlbum, bean.isDistributionAgentMark()
        );
        //是否显示真实库存
        boolean isRealStock = bean.isIs_my_album()
                && roleType != DistributionRoleData.ROLE_TYPE_3;
        int totalStock = 0;
        //是否显示库存
        boolean showStock = false;
        //缺货库存
        int owStock = 0;

        // Stock is considered when it is real stock, or when the bean allows displaying stock and
        // the role is neither ROLE_TYPE_3 nor ROLE_TYPE_4. Otherwise showStock stays false and the
        // section is hidden.
        if (isRealStock
                || (bean.isDisplayStock()
                && roleType != DistributionRoleData.ROLE_TYPE_3
                && roleType != DistributionRoleData.ROLE_TYPE_4)) {
            // With no SKUs, the goods-level totalStock decides. A null total hides the stock
            // section. A value, even 0, shows it.
            if (bean.getSkus() == null || bean.getSkus().size() <= 0) {
                if (bean.getTotalStock() != null) {
                    showStock = true;
                }
                if (showStock) {
                    totalStock = bean.getTotalStock();
                }
                // Splits a signed total into its two parts. For totalStock -4, owStock becomes -4
                // and totalStock becomes 0. For 7, owStock becomes 0 and totalStock stays 7.
                owStock = Math.min(totalStock, 0);
                totalStock = Math.max(totalStock, 0);
            } else {
                // Sums positive SKU stocks into totalStock and negative ones into owStock,
                // skipping empty strings. For stocks "5", "-3" and "", the result is total 5 and
                // owed -3. A SKU with "0" still sets showStock. A non-numeric stock string makes
                // parseInt throw.
                for (SkusBean item : bean.getSkus()) {
                    if (!TextUtils.isEmpty(item.getStock())) {
                        showStock = true;
                        if (Integer.parseInt(item.getStock()) > 0) {
                            totalStock += Integer.parseInt(item.getStock());
                        } else {
                            owStock += Integer.parseInt(item.getStock());
                        }
                    }
                }
            }
            // Viewers without real stock never see an owed amount, so the negative part is dropped
            // after summing.
            if (!isRealStock) {
                owStock = 0;
            }
        }
        // The table starts hidden on every bind. Only the fold branch below turns it back on, and
        // only when the bean is unfolded.
        binding.stockLay.setVisibility(showStock ? View.VISIBLE : View.GONE);
        binding.stockTableLay.setVisibility(View.GONE);
        if (!showStock) {
            return;
        }

        // Resets the chip row and the summary widgets to a default state. Each branch below then
        // turns on only what it needs.
        binding.stock.removeAllViews();
        binding.stock.setVisibility(View.VISIBLE);
        binding.stock.setDividerDrawableVertical(ContextCompat.getDrawable(context, R.drawable.ic_goods_size_divider));
        binding.stock.setShowDivider(LinearLayout.SHOW_DIVIDER_MIDDLE);

        binding.llStockNum.setVisibility(View.GONE);
        binding.ivFold.setVisibility(View.GONE);
        binding.tvFold.setVisibility(View.GONE);

        // The fold and table layout is used only when there are at least two colors and at least
        // two formats. Anything smaller shows flat chips, or a single total when there is nothing
        // to break down.
        if (bean.getColors() == null
                || bean.getColors().size() <= 1
                || bean.getFormats() == null
                || bean.getFormats().size() <= 1) {

            // Priority: more than one color lists per-color chips; otherwise any formats list
            // per-format chips; otherwise a single color is listed. Each case needs a non-null SKU
            // list.
            if (bean.getSkus() != null
                    && bean.getColors() != null
                    && bean.getColors().size() > 1) {
                for (int i = 0; i < bean.getColors().size(); i++) {
                    FormatsBean formatBean = bean.getColors().get(i);
                    addStockView(bean, context, formatBean, binding, isRealStock);
                }
            } else if (bean.getSkus() != null
                    && bean.getFormats() != null
                    && bean.getFormats().size() > 0) {
                for (int i = 0; i < bean.getFormats().size(); i++) {
                    FormatsBean formatBean = bean.getFormats().get(i);
                    addStockView(bean, context, formatBean, binding, isRealStock);
                }
            } else if (bean.getSkus() != null
                    && bean.getColors() != null
                    && bean.getColors().size() > 0) {
                for (int i = 0; i < bean.getColors().size(); i++) {
                    FormatsBean formatBean = bean.getColors().get(i);
                    addStockView(bean, context, formatBean, binding, isRealStock);
                }
            } else {
                // No SKU list or no specs, so only the totals are shown, with no fold control.
                setStockNum(totalStock, owStock, binding, false);
            }
        } else {
            // Summary line with fold control. The table is built on every bind but made visible
            // only when the bean is unfolded, so the fold state survives rebinding.
            setStockNum(totalStock, owStock, binding, true);
            binding.tvFold.setText(bean.isUnFoldStock() ? "收起" : "展开");
            binding.ivFold.setImageResource(bean.isUnFoldStock() ? R.drawable.ic_up_blue_6 : R.drawable.ic_dw_blue_6);
            setStockTable(binding, bean, isRealStock);
            if (bean.isUnFoldStock()) {
                binding.stockTableLay.setVisibility(View.VISIBLE);
            }
            // Toggles the fold state stored in the bean and updates the label, the arrow and the
            // table together. The callback receives the clicked view id as a string, so the host
            // can react, for example to a change in item height.
            binding.llStockNum.setOnClickListener(v -> {
                bean.setUnFoldStock(!bean.isUnFoldStock());
                binding.tvFold.setText(bean.isUnFoldStock() ? "收起" : "展开");
                binding.ivFold.setImageResource(bean.isUnFoldStock() ? R.drawable.ic_up_blue_6 : R.drawable.ic_dw_blue_6);
                binding.stockTableLay.setVisibility(bean.isUnFoldStock() ? View.VISIBLE : View.GONE);
                if(this.notifyCallBack != null){
                    notifyCallBack.onButtonClick(v.getId()+"");
                }
            });
        }

        // The edit/history bar appears only for real stock. The click handlers below are attached
        // in every case that reaches this point.
        binding.llEditHistory.setVisibility(isRealStock ? View.VISIBLE : View.GONE);
        // Packs the current stock into an EditSkusBean: the full SKU list when SKUs exist,
        // otherwise only the goods-level total, with null kept as null.
        binding.llEdit.setOnClickListener(v -> {
            // 多库存编辑
            EditSkusBean editBean = new EditSkusBean();
            editBean.setGoods_id(bean.getGoods_id());
            editBean.setShop_id(bean.getShop_id());
            if (bean.getSkus() == null || bean.getSkus().size() == 0) {
                editBean.setTotalStock(bean.getTotalStock() == null ? null : String.valueOf(bean.getTotalStock()));
            } else {
                editBean.setSkus(bean.getSkus());
            }
            editBean.setSaveType("popup_self_save");
            // The preference key "js_getCommodityEditInfo" is the channel to the edit page. It
            // must be written before the dialog opens, and the dismiss handler reads the same key
            // back to get the edited values.
            PrefsUtils.savePrefString(context, "js_getCommodityEditInfo", GsonUtils.toJson(editBean));
            String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("multi_stock_edit_window", "", "");
            url = Shadow.getService(ICommonService.class).addParamForURL(url);
            if (!TextUtils.isEmpty(url)) {
                String fromPage = bean.isFromSearch() ? "album_search" : "dynamic_page";
                // Appends from_page, "album_search" for search results and "dynamic_page"
                // otherwise. Without "#", it uses "&" if a query already exists and "?" if not.
                // With "#", "?from_page=" is always appended, so it lands after the fragment.
                if (!url.contains("#")) {
                    if (url.contains("?")) {
                        url = String.format("%s&from_page=%s", url, fromPage);
                    } else {
                        url = String.format("%s?from_page=%s", url, fromPage);
                    }
                } else {
                    url = String.format("%s?from_page=%s", url, fromPage);
                }
                Shadow.getService(ICommonService.class)
                        .openWebViewDialog(BaseActivity.topActivity(), url, url.startsWith("file://"))
                        .setOnDismissListener(dialog -> {
                    // An empty stored value, or one that fails to parse, leaves the bean
                    // unchanged. Otherwise the SKUs are replaced and the total is parsed with
                    // Integer.valueOf, so a non-numeric total throws here.
                    String info = PrefsUtils.loadPrefString(context, "js_getCommodityEditInfo", "");
                    if (!TextUtils.isEmpty(info)) {
                        EditSkusBean editSkusBean = GsonUtils.parseJSON(info, EditSkusBean.class);
                        if (editSkusBean != null) {
                            bean.setSkus(editSkusBean.getSkus());
                            if (editSkusBean.getTotalStock() != null)
                                bean.setTotalStock(Integer.valueOf(editSkusBean.getTotalStock()));
                            else
                                bean.setTotalStock(null);
                            // After the bean is updated, the change is pushed in several
                            // directions: the local list is redrawn, the dynamic service gets the
                            // bean tagged "stock", the bean is saved as JSON under
                            // "js_theme_data", and an update-goods message is broadcast.
                            if (notifyCallBack != null) {
                                notifyCallBack.notifyDataSetChanged();
                            }
                            Shadow.getService(IDynamicService.class).postNotifyData(bean, "stock");
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(bean));
                            MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(bean));
                        }
                    }
                });
            }

        });
        // Opens the stock change records page in a new web view, with the goods and shop ids as
        // query parameters.
        binding.llHistory.setOnClickListener(v -> { // 跳转到库存变更记录
            String url = UrlConfig.getPageUrl("#/biz/stock_records") + String.format("?goods_id=%s&shop_id=%s", bean.getGoods_id(), bean.getShop_id());
            Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
        });
    }

    /**
     * Shows the summary line instead of chips. Examples: total 5 and owed -3 show "5", a separator
     * and "欠货3" (owed 3). Total 0 and owed -3 show only "欠货3". Total 0 and owed 0 show only "0".
     */
    private void setStockNum(int totalStock, int owStock, ItemGoodsProsLayBinding binding, boolean canUnFold) {
        binding.stock.setVisibility(View.GONE);
        binding.tvFold.setVisibility(canUnFold ? View.VISIBLE : View.GONE);
        binding.ivFold.setVisibility(canUnFold ? View.VISIBLE : View.GONE);
        binding.llStockNum.setVisibility(View.VISIBLE);
        binding.tvRemainStock.setText(String.format("%s", totalStock));
        binding.tvOweStock.setText(String.format("欠货%s", Math.abs(owStock)));

        // The separator appears only when both numbers are shown, which happens when total is
        // non-zero and owed is negative. Total is never negative at this point, because showStock
        // clamped it at 0 or above.
        binding.lineStock.setVisibility(totalStock != 0 && owStock < 0 ? View.VISIBLE : View.GONE);
        binding.tvRemainStock.setVisibility(totalStock > 0 || owStock == 0 ? View.VISIBLE : View.GONE);
        binding.tvOweStock.setVisibility(owStock < 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds table data for the unfolded stock view. It makes one section per color, with rows of
     * spec name and stock, and then puts a header section at index 0. Callers reach this only when
     * colors and SKUs are non-null.
     */
    private void setStockTable(ItemGoodsProsLayBinding binding, GoodsListBean bean, boolean isRealStock) {
        List<TableContentBean> data = new ArrayList<>();
        //颜色组
        for (FormatsBean formatsBean : bean.getColors()) {
            TableContentBean stockTableBean = new TableContentBean();
            stockTableBean.setName(formatsBean.getFormatName());
            List<List<TableContentBean.Content>> contentTable = new ArrayList<>();
            for (SkusBean sku : bean.getSkus()) {
                // A SKU belongs to a color when the SKU id string contains the color's format id
                // as text.
                if (sku.getId().contains(String.format("%s",formatsBean.getFormatId()))) {
                    List<TableContentBean.Content> contents = new ArrayList<>();
                    // The spec label is the SKU name with the color name removed. For the SKU "Red
                    // XL" under color "Red", the label is "XL".
                    contents.add(new TableContentBean.Content(sku.getName().replace(formatsBean.formatName, "").trim()));
                    String text;
                    int numColor = 0;
                    // Stock cell: "/" for an empty stock; for a negative stock, red "欠货N" (owed N)
                    // with real stock and red "0" without. Non-negative values are shown as given,
                    // and a numColor of 0 is passed for them.
                    if (TextUtils.isEmpty(sku.getStock())) {
                        text = "/";
                    } else {
                        if (Integer.parseInt(sku.getStock()) < 0) {
                            text = isRealStock ? "欠货" + Math.abs(Integer.parseInt(sku.getStock())) : "0";
                            numColor = ContextCompat.getColor(binding.getRoot().getContext(), R.color._FF3333);
                        } else {
                            text = sku.getStock();
                        }
                    }
                    contents.add(new TableContentBean.Content(text, numColor));
                    contentTable.add(contents);
                }
            }
            stockTableBean.setContentList(contentTable);
            data.add(stockTableBean);
        }
        // Header section named "颜色" (color) with column labels "规格" (spec) and "库存" (stock), all
        // drawn on the grey background color.
        TableContentBean stockTableBean = new TableContentBean();
        stockTableBean.setName("颜色");
        int bgColor = ContextCompat.getColor(binding.getRoot().getContext(), R.color._F2F3F6);
        stockTableBean.setBgColor(bgColor);
        List<List<TableContentBean.Content>> contentTable = new ArrayList<>();
        List<TableContentBean.Content> contents = new ArrayList<>();
        contents.add(new TableContentBean.Content("规格", 0, bgColor));
        contents.add(new TableContentBean.Content("库存", 0, bgColor));
        contentTable.add(contents);
        stockTableBean.setContentList(contentTable);
        // Inserted last but at index 0, so the header comes before every color section.
        data.add(0, stockTableBean);

        binding.stockTableLay.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        StockTablesAdapter stockTablesAdapter = new StockTablesAdapter(data);
        binding.stockTableLay.setAdapter(stockTablesAdapter);
    }

    /**
     * Adds at most one chip for the given spec. It uses the first SKU that has a non-empty stock
     * and whose id contains the spec's format id. If no SKU matches, no chip is added for that
     * spec.
     */
    private void addStockView(GoodsListBean bean, Context context, FormatsBean formatBean,
                              ItemGoodsProsLayBinding binding, boolean isRealStock) {
        for (SkusBean sku : bean.getSkus()) {
            if (TextUtils.isEmpty(sku.getStock())) continue;
            if (sku.getId().contains(String.format("%s",formatBean.getFormatId()))) {
                FormatTextView tagView = new FormatTextView(context);
                if (Integer.parseInt(sku.getStock()) >= 0) {
                    tagView.setText(String.format("%s(%s)", formatBean.formatName, sku.getStock()));
                } else {
                    if (!isRealStock) {
                        tagView.setText(String.format("%s(%s)", formatBean.formatName, 0));
                    } else {
                        String num = String.format("%s(欠货%s)", formatBean.formatName, Math.abs(Integer.parseInt(sku.getStock())));
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(num);
                        int owColor = ContextCompat.getColor(context, R.color._FF3333);
                        ForegroundColorSpan owStockSpan = new ForegroundColorSpan(owColor);
                        // Colors from "欠货" up to but not including the last character. In
                        // "Red(欠货3)" the span covers "欠货3" and leaves the closing parenthesis
                        // uncolored.
                        spannableString.setSpan(owStockSpan, num.indexOf("欠货"), num.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tagView.setText(spannableString);

                    }
                }
                binding.stock.addView(tagView);
                // Stops after the first match, so a color that matches several SKUs still yields
                // one chip.
                break;
            }
        }
    }

    /**
     * Fills the price row in display order: the flash-sale row inserted at the top, then the
     * group-buy row, then one row per visible price type. It rebuilds from empty each bind.
     */
    private void showSkuPrice(ItemGoodsProsLayBinding binding, GoodsListBean bean) {
        // When true, prices go through StringUtil.splitGetW; the dynamic-detail screen sets false
        // and uses splitSetScale instead. Both split ranges on "~".
        boolean isFormat = true;
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
            isFormat = false;
        }
        //显示价格
        binding.skuPriceLay.removeAllViews();
        if (bean.getPriceArr() == null || bean.getPriceArr().isEmpty()) {
            binding.skuPriceLay.setVisibility(View.GONE);
        } else {
            GroupPriceBean groupPriceBean = bean.getCommodityCampaign();
            //添加拼团价
            if (groupPriceBean != null && bean.optimaActivityPriceType >= 1 && bean.optimaActivityPriceType <= 5) {
                TagPriceLayBinding groupPrice = TagPriceLayBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
                groupPrice.priceTag.setImageResource(R.drawable.ic_pintuanjia_icon);
                groupPrice.priceName.setText("拼团价:");
                groupPrice.price.setText(String.format("¥%s",
                        isFormat ? StringUtil.splitGetW(groupPriceBean.getPriceStr(), "~") : StringUtil.splitSetScale(groupPriceBean.getPriceStr(), "~")));
                //开团返现
                String groupDesc = bean.getGroupDistributionTag(isFormat);
                // The group rule text shows only on the user's own album. If it is hidden, its
                // text is still copied on tap, because the copy reads the view text, which is
                // empty in that case.
                if (!TextUtils.isEmpty(groupDesc) && bean.isIs_my_album()) {
                    groupPrice.tvActRuleDesc.setVisibility(View.VISIBLE);
                    groupPrice.tvActRuleDesc.setText(groupDesc);
                } else {
                    groupPrice.tvActRuleDesc.setVisibility(View.GONE);
                }
                // Copies the displayed price and the rule text joined by a space. When there is no
                // rule text, the copied string ends with a trailing space.
                groupPrice.getRoot().setOnClickListener(v -> {
                    clipAndTrack(binding.getRoot().getContext(),
                            groupPrice.price.getText().toString() + " " + groupPrice.tvActRuleDesc.getText().toString());
                });
                binding.skuPriceLay.addView(groupPrice.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Rows are skipped for a null entry, for permission 4, for an empty price string, or
            // when the type equals optimaActivityPriceType (unless that is 101).
            for (GoodsListBean.PriceArrBean priceBean : bean.getPriceArr()) {
                int permission = 0;
                if (priceBean == null) {
                    continue;
                }
                // The user's own album takes its permission from the dynamic service config for
                // this price type. Other albums use the permission stored on the price entry.
                if (bean.isIs_my_album()) {
                    permission = Shadow.getService(IDynamicService.class).getGoodsPermissionConfig(bean.isIs_my_album(), priceBean.priceType);
                } else {
                    permission = priceBean.getPermission();
                }
                if (permission == 4) {
                    continue;
                }
                // The SKU-level price name comes first. If that is empty, StringUtil.getPriceName
                // on the entry's value is used as a fallback.
                String priceStr = bean.getSkuPriceName(priceBean.getPriceType());

                if (TextUtils.isEmpty(priceStr)) {
                    priceStr = StringUtil.getPriceName(priceBean.getValue());
                }
                if (TextUtils.isEmpty(priceStr)
                        || (bean.optimaActivityPriceType == priceBean.priceType && bean.optimaActivityPriceType != 101)) {
                    continue;
                }
                //获取进货返利级别
                String rebateLevel = bean.getPriceBmAmount(priceBean.priceType, isFormat);
                TagPriceLayBinding skuPrice = TagPriceLayBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
                // The visible icon comes from the entry's own permission, while the skip test
                // above may use the service config. The two can differ on the user's own album.
                skuPrice.priceTag.setVisibility(bean.isIs_my_album() ? View.VISIBLE : View.GONE);
                skuPrice.priceTag.setImageResource(getPermissionIcon(priceBean.getPermission()));
                skuPrice.price.setText(String.format("¥%s", isFormat ? StringUtil.splitGetW(priceStr, "~") : StringUtil.splitSetScale(priceStr, "~")));
                // Price type 1 is masked as "****" until the bean's NaHuo flag is on. The price
                // view is hidden instead of cleared, so unmasking only switches visibility back.
                if (priceBean.priceType == 1 && !bean.isIvShowNaHuoPrice()) {
                    skuPrice.price.setVisibility(View.GONE);
                    skuPrice.priceName.setText("****");
                } else {
                    skuPrice.price.setVisibility(View.VISIBLE);
                    skuPrice.priceName.setText(String.format("%s:", priceBean.getPriceName()));
                }
                skuPrice.llShow.setVisibility(bean.isIs_my_album() && priceBean.priceType == 1 ? View.VISIBLE : View.GONE);
                skuPrice.ivShow.setImageResource(bean.isIvShowNaHuoPrice() ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
                // The eye toggle exists only for price type 1 on the user's own album. It flips
                // the flag in the bean so the choice survives rebinding, then updates this row
                // directly.
                skuPrice.llShow.setOnClickListener(v -> {
                    bean.setIvShowNaHuoPrice(!bean.isIvShowNaHuoPrice());
                    skuPrice.ivShow.setImageResource(bean.isIvShowNaHuoPrice() ? R.drawable.ic_permission_show : R.drawable.ic_permission_hide);
                    if (bean.isIvShowNaHuoPrice()) {
                        skuPrice.price.setVisibility(View.VISIBLE);
                        skuPrice.priceName.setText(String.format("%s:", priceBean.getPriceName()));
                    } else {
                        skuPrice.price.setVisibility(View.GONE);
                        skuPrice.priceName.setText("****");
                    }
                });
                // Rebate text is never shown for price type 1, even when getPriceBmAmount returns
                // one.
                if (!TextUtils.isEmpty(rebateLevel) && priceBean.priceType != 1) {
                    skuPrice.tvActRuleDesc.setVisibility(View.VISIBLE);
                    skuPrice.tvActRuleDesc.setText(rebateLevel);
                } else {
                    skuPrice.tvActRuleDesc.setVisibility(View.GONE);
                }
                skuPrice.getRoot().setOnClickListener(v -> {
                    clipAndTrack(binding.getRoot().getContext(),
                            skuPrice.price.getText().toString() + " " + skuPrice.tvActRuleDesc.getText().toString());
                });
                binding.skuPriceLay.addView(skuPrice.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            binding.skuPriceLay.setVisibility(binding.skuPriceLay.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        // A flash-sale row ("秒杀价") is added when either the SKU activity map or the activity list
        // is non-empty, except when optimaActivityPriceType is 102. It forces the row visible even
        // if no other price was added.
        if ((!(bean.getSkuPriceActivityMap().size() <= 0 && bean.getPriceActivity().size() <= 0))
                && bean.optimaActivityPriceType != 102) {
            binding.skuPriceLay.setVisibility(View.VISIBLE);
            TagPriceLayBinding secKill = TagPriceLayBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
            secKill.priceTag.setImageResource(R.drawable.ic_second);
            secKill.priceName.setText("秒杀价:");
            // Without SKU-level data, the price comes from the config JSON of the first activity
            // with type 102. If that config is empty or there is no such activity, the price text
            // stays as inflated.
            if(bean.getSkuPriceActivityMap().size()==0){
                for(int i=0;i<bean.getPriceActivity().size();i++){
                    GroupPriceBean.PriceActivityBean vo = bean.getPriceActivity().get(i);
                    if(vo.activityType==102){
                        if(!TextUtils.isEmpty(vo.config)){
                            PriceActivityH5Bean.SecKillConfig config = JSON.parseObject(vo.config, PriceActivityH5Bean.SecKillConfig.class);
                            secKill.price.setText(String.format("¥%s", config.price));
                        }
                        break;
                    }
                }
            }else {
                String secKillPrice = Shadow.getService(IDynamicService.class).getActivityPriceSku(bean.getSkuPriceActivityMap(), "102");
                secKill.price.setText(String.format("¥%s", isFormat ? StringUtil.splitGetW(secKillPrice, "~") : StringUtil.splitSetScale(secKillPrice, "~")));
            }
            secKill.tvActRuleDesc.setVisibility(View.GONE);
            secKill.getRoot().setOnClickListener(v -> {
                clipAndTrack(binding.getRoot().getContext(),
                        secKill.price.getText().toString());
            });
            // Inserted at index 0, so it appears above the group-buy and regular price rows.
            binding.skuPriceLay.addView(secKill.getRoot(), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int getPriceIcon(int priceType) {
        if (priceType == 1) {
            return R.drawable.ic_nahuojia_icon;
        } else if (priceType == 2) {
            return R.drawable.ic_shoujia_icon;
        } else if (priceType == 3) {
            return R.drawable.ic_shoujia_icon;
        } else if (priceType == 4) {
            return R.drawable.ic_dabao_icon;
        } else if (priceType == 5) {
            return R.drawable.ic_shoujia_icon;
        } else {
            return R.drawable.ic_pintuanjia_icon;
        }
    }

    // 显示标签
    private void showTags(ItemGoodsProsLayBinding binding, GoodsListBean bean, int position) {
        // Rebuilds one chip per non-null tag, with dividers between them. A null or empty tag list
        // hides the row.
        if (bean.getTags() == null || bean.getTags().isEmpty()) {
            binding.tagLay.setVisibility(View.GONE);
            return;
        }
        binding.tagLay.setVisibility(View.VISIBLE);
        binding.tagLay.removeAllViews();
        binding.tagLay.setDividerDrawableVertical(binding.getRoot().getContext().getResources().getDrawable(R.drawable.flex_tag_divider));
        binding.tagLay.setShowDivider(LinearLayout.SHOW_DIVIDER_MIDDLE);
        for (GoodsListBean.TagsBean tag : bean.getTags()) {
            if (tag == null) {
                continue;
            }
            TagView tagView = new TagView(binding.getRoot().getContext());
            tagView.setText(tag.getTagName());
            // Opens the tag page first, then records the click. The dynamic-detail screen, search
            // results (with the item position) and all other origins each use a different tracker.
            tagView.setOnClickListener(v ->
            {
                Shadow.getService(IDynamicService.class).openTagsPage(binding.getRoot().getContext(), bean.getShop_id(), tag.getTagId());
                if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                    TrackUtils.dynamicDetailClick("商品标签");
                } else if (bean.isFromSearch()) {
                    SearchTrackUtil.getInstance().searchCardClick(bean, "标签", position);
                } else {
                    track(binding.getRoot().getContext(), "商品标签");
                }
            });
            binding.tagLay.addView(tagView);
        }
    }

    /**
     * Records a store click event. A null context records nothing.
     */
    private void track(Context context, String target) {
        if (context == null) {
            return;
        }
        // An Activity context records only when its class is the named MainActivity. Non-Activity
        // contexts, such as an application context, always record.
        if (context instanceof Activity) {
            if (!"com.draterex.dragon.activity.fragment.MainActivity".equals(((Activity) context).getClass().getName())) {
                return;
            }
        }
        TrackUtils.storeAppClickTrack(target);
    }
}
