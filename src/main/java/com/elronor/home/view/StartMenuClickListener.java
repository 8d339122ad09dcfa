/*
 * Stores the arguments for one start-menu setup and replays them when a menu item is tapped. click
 * passes all eleven stored values, then the tapped item's binding, view, bean and index, to
 * TabMenuHelper.handleStartMenu in one call. The listener has no logic or mutable state of its
 * own, so each menu needs its own instance carrying that menu's values.
 */
package com.elronor.home.view;

import android.content.Context;
import android.view.View;

import com.elronor.wgcommon.databinding.ItemMenuBinding;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;

public final class StartMenuClickListener implements MenuItem.ClickListener {
    private final TabMenuHelper helper;
    private final boolean shieldToday;
    private final String shopId;
    private final int star;
    private final TabMenuHelper.OnStartMenuClick startMenuClick;
    private final Context context;
    private final boolean flag;
    private final String goodsId;
    private final String menuTitle;
    private final String payText;
    private final TabMenuView menuView;

    public StartMenuClickListener(TabMenuHelper helper, boolean shieldToday, String shopId, int star, TabMenuHelper.OnStartMenuClick startMenuClick, Context context, boolean flag, String goodsId, String menuTitle, String payText, TabMenuView menuView) {

        this.helper = helper;
        this.shieldToday = shieldToday;
        this.shopId = shopId;
        this.star = star;
        this.startMenuClick = startMenuClick;
        this.context = context;
        this.flag = flag;
        this.goodsId = goodsId;
        this.menuTitle = menuTitle;
        this.payText = payText;
        this.menuView = menuView;
    }

    @Override
    public final void click(ItemMenuBinding itemBinding, View view, ItemMenuBean itemMenuBean, int i) {
        // Argument order must match handleStartMenu's parameter list: stored values first,
        // per-click values last. Adding a field means changing the constructor and this call
        // together.
        helper.handleStartMenu(shieldToday, shopId, star, startMenuClick, context, flag, goodsId, menuTitle, payText, menuView, itemBinding, view, itemMenuBean, i);
    }


}
