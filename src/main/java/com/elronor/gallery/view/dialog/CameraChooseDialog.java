/*
 * Builds a plain Dialog from DialogCameraChooseBinding, pins it to the bottom at full width and
 * shows it. Each capture button first dismisses the dialog, then starts the camera intent from
 * SelectMediaActivity's GalleryViewModel with startActivityForResult. It returns the shown dialog,
 * or null when none can be shown.
 */
package com.elronor.gallery.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.elronor.gallery.view.SelectMediaActivity;
import com.elronor.gallery.vm.GalleryViewModel;
import com.elronor.wsxc.gallery.databinding.DialogCameraChooseBinding;

/**
 * Bottom sheet of the gallery camera cell when both photos and videos may be picked: take a
 * photo (dialog_album_select), record a video (dialog_take), or cancel. The capture result comes back to the activity with request
 * code 99.
 */
public class CameraChooseDialog {

    public static Dialog show(Activity activity) {
        // A null or finishing activity returns null, so callers must handle a missing dialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Any other activity type gets no view model, and then the capture buttons only dismiss
        // the dialog.
        GalleryViewModel viewModel = activity instanceof SelectMediaActivity
                ? ((SelectMediaActivity) activity).getViewModel() : null;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogCameraChooseBinding binding = DialogCameraChooseBinding.inflate(LayoutInflater.from(activity));
        dialog.setContentView(binding.getRoot());
        binding.dialogAlbumSelect.setOnClickListener(v -> {
            // Dismissed before the capture activity starts, so the sheet is already closed when
            // the result comes back.
            dialog.dismiss();
            if (viewModel != null) {
                // Both buttons use 99, so the request code alone does not tell a photo from a
                // video.
                activity.startActivityForResult(viewModel.getCameraImageIntent(), 99);
            }
        });
        binding.dialogTake.setOnClickListener(v -> {
            dialog.dismiss();
            if (viewModel != null) {
                activity.startActivityForResult(viewModel.getCameraVideoIntent(), 99);
            }
        });
        binding.dialogCancel.setOnClickListener(v -> dialog.dismiss());
        // The window is set up after setContentView and before show(); a null window keeps the
        // default placement.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
