/*
 * Item provider for a log row, built on a view-binding adapter library: bind leaves the row
 * unchanged, and only a click writes the item's string into the row's text view.
 */
package com.elronor.wsxc.wgrn.activity.item;

import android.view.View;

import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wsxc.wgrn.databinding.LogItemBinding;

public class LogItemDelegate extends WgSingleItemProvider<LogItemBinding, String> {

    @Override
    protected void bind(LogItemBinding binding, String item, int position) {

    }

    @Override
    public void onClick(LogItemBinding binding, View view, String item, int position) {
        binding.itemText.setText(item);
    }
}
