/*
 * A single-item provider that puts its string data, as given, into the activeTag text view.
 */
package com.elronor.jigsaw.view.adapter;

import com.elronor.jigsaw.databinding.MiniAppCardActiveTvBinding;
import com.elronor.wgadapter.provider.WgSingleItemProvider;

public class MineAppCardActiveItem extends WgSingleItemProvider<MiniAppCardActiveTvBinding, String> {

    @Override
    protected void bind(MiniAppCardActiveTvBinding binding, String data, int position) {
        binding.activeTag.setText(data);
    }
}
