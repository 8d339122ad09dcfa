/*
 * Shows a popup window that holds a vertical list. create runs the constructor, which inflates the
 * menu layout and gives its RecyclerView a linear layout manager. setData then binds the given
 * list through WgAdapter, which renders rows with the supplied provider.
 */
package com.elronor.wgwidget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgcommon.R;

import java.util.List;

public class MoreMenuView extends PopupWindow {
    private RecyclerView rvMenu;

    private MoreMenuView(Context context) {
        super(context);
        initView(context);
    }

    public static MoreMenuView create(Context context) {
        MoreMenuView moreMenuView = new MoreMenuView(context);
        return moreMenuView;
    }

    public void initView(Context context) {
        View view = View.inflate(context, R.layout.more_menu_card, null);
        setContentView(view);
        rvMenu = view.findViewById(R.id.rv_menu);
        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        setBackgroundDrawable(context.getResources().getDrawable(R.color.trans));
        // Outside-touchable plus focusable, with a non-null background set above, lets a tap
        // outside the popup or the back key close it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public MoreMenuView setData(BaseWgItemProvider provider, List<?> list) {
        WgAdapter.with(rvMenu).addProvider(provider).adapter(list);
        return this;
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is caught and printed rather than passed to the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
