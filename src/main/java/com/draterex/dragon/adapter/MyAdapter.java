/*
 * Builds each row in code as a vertical LinearLayout holding two TextViews and a NineGridlayout.
 * The ViewHolder keeps those child views so binding needs no lookups. Binding copies one
 * AlbumThemeBean's album name, title and image list into the row, and the row count is the size of
 * the list passed to the constructor.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draterex.dragon.bean.AlbumThemeBean;
import com.draterex.dragon.widget.NineGridlayout;

import java.util.ArrayList;

/**
 * List of album themes: the album name, the theme title and its images in a grid. The adapter
 * shows the list instance it was given, so callers change that list and then notify.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final ArrayList<AlbumThemeBean> datas;

    public MyAdapter(ArrayList<AlbumThemeBean> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 12 dp converted to pixels with the screen density; at density 3 this is 36 px. It is
        // used as the row padding, and half of it (18 px) goes above and below the title.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // The root is the item attached directly to the RecyclerView, so it needs
        // RecyclerView.LayoutParams: full width, with height wrapping its content.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(Color.parseColor("#333333"));
        root.addView(name);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor("#666666"));
        title.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(title);
        NineGridlayout images = new NineGridlayout(context);
        // The grid gets the full width of the vertical root, and its height wraps its content.
        root.addView(images, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(root, name, title, images);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into the shared list, so that list must match the size the
        // adapter was last notified of.
        AlbumThemeBean bean = datas.get(position);
        holder.name.setText(bean.getAlbumName());
        holder.title.setText(bean.getTitle());
        holder.images.setImagesData(bean.getImgList());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the row's views, created in onCreateViewHolder, so onBindViewHolder can set them
     * directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView title;
        final NineGridlayout images;

        ViewHolder(@NonNull LinearLayout itemView, TextView name, TextView title, NineGridlayout images) {
            super(itemView);
            this.name = name;
            this.title = title;
            this.images = images;
        }
    }
}
