/*
 * Shows a full-width, undimmed dialog whose top edge sits just below the anchor view, listing
 * MediaFolder rows through a WgMultiAdapter bound to the view model. The adapter holds the folders
 * field itself, so setFolders refills that list in place and notifies instead of replacing it.
 * Both observers use the activity as lifecycle owner. A tap on the root view that no row consumes
 * closes the dialog.
 */
package com.elronor.gallery.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.gallery.view.SelectMediaActivity;
import com.elronor.gallery.view.adapter.SelectMediaFolderItemDelegate;
import com.elronor.gallery.vm.GalleryViewModel;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wsxc.gallery.databinding.DialogSelectDirBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder list of the gallery, dropped down below the title bar. It follows the view model's
 * folder list and closes when the view model asks (a folder was picked).
 */
public class SelectDirDialog extends Dialog {

    private final View anchor;
    /**
     * The same instance is handed to the adapter; reassigning it would leave the adapter showing
     * the old list.
     */
    private final List<MediaFolder> folders = new ArrayList<>();
    private final DialogSelectDirBinding binding;
    private final WgMultiAdapter<MediaFolder> adapter;

    private SelectDirDialog(@NonNull SelectMediaActivity activity, View anchor) {
        super(activity);
        this.anchor = anchor;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogSelectDirBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        // May be null, as the check below allows; the adapter is built with it either way.
        GalleryViewModel viewModel = activity.getViewModel();
        adapter = WgAdapter.with(binding.albumRecyclerView)
                .viewModel(viewModel)
                .linear(RecyclerView.VERTICAL)
                .addProvider(SelectMediaFolderItemDelegate.class)
                .adapter(folders);
        if (viewModel != null) {
            // Fills the list at once from the current folders, and the observer below keeps it in
            // step after that.
            setFolders(viewModel.getMediaFolders());
            // The owner is the activity, not the dialog, so these observers stay active across
            // dismiss and show until the activity is destroyed. Each create() adds another pair.
            viewModel.getMediaFoldersLiveData().observe(activity, this::setFolders);
            viewModel.getHideFolderDialog().observe(activity, hide -> {
                // Only a true value while the dialog is showing dismisses it; null or false is
                // ignored.
                if (Boolean.TRUE.equals(hide) && isShowing()) {
                    dismiss();
                }
            });
        }
        binding.getRoot().setOnClickListener(v -> dismiss());
    }

    public static SelectDirDialog create(SelectMediaActivity activity, View anchor) {
        return new SelectDirDialog(activity, anchor);
    }

    private void setFolders(List<MediaFolder> list) {
        folders.clear();
        if (list != null) {
            folders.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty-state text is shown whenever the list is empty, including after a null list.
        binding.tvEmpty.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // A transparent background with no dimming, so the rows appear directly over the
            // activity below the anchor.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (anchor != null) {
                int[] location = new int[2];
                // The anchor is measured at every show(), so a moved anchor is followed. For
                // example, an anchor at screen y 80 with height 120 gives lp.y = 200. An anchor
                // that is not laid out yet gives 0 for both values.
                anchor.getLocationOnScreen(location);
                lp.y = location[1] + anchor.getHeight();
            }
            window.setAttributes(lp);
        }
        // Refreshes before showing, in case the list changed while the dialog was hidden.
        adapter.notifyDataSetChanged();
        super.show();
    }
}
