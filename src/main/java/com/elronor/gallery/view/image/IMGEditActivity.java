/*
 * Loads the picture named by the intent's ViewImageBean through Glide, hands a private copy to the
 * IMGView canvas, and wires the option bar and the clip bar to that canvas. The switcher vsOp
 * shows the option bar as child 0 and the clip bar as child 1; the clip button moves to child 1
 * and either clip button moves back. Mode buttons toggle the canvas mode, and updateModeViews then
 * makes the mode radios, the sub panel and the colour row match it. Saving renders the canvas,
 * writes a JPEG on a background executor and sets the result on the main thread.
 */
package com.elronor.gallery.view.image;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.dragon.bean.ViewImageBean;
import com.elronor.gallery.view.image.view.IMGView;
import com.elronor.wsxc.gallery.databinding.MediaImageEditActivityBinding;
import com.elronor.wsxc.gallery.databinding.MediaImageEditClipLayoutBinding;
import com.elronor.wsxc.gallery.databinding.MediaImageEditOptLayoutBinding;
import com.elronor.wsxc.gallery.databinding.MediaImageTextDialogBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import wego.wgcommon.AppExecutors;

/**
 * Picture editor: doodle, mosaic, text and rotation on the picture of extra "IMG_EDIT_IMAGE"
 * (a ViewImageBean; http, file or content address). "完成" writes the edited picture as JPEG to
 * extra "IMAGE_SAVE_PATH" and returns RESULT_OK with that path under the same key.
 */
public class IMGEditActivity extends AppCompatActivity {

    /**
     * Its value must be a serializable ViewImageBean; getOriUrl is passed to Glide as the load
     * address.
     */
    public static final String EXTRA_IMAGE = "IMG_EDIT_IMAGE";
    /**
     * The same key carries the output path in and the written path back in the result Intent.
     */
    public static final String EXTRA_SAVE_PATH = "IMAGE_SAVE_PATH";

    /**
     * Longest side the picture is edited at.
     */
    private static final int MAX_SIZE = 2048;
    /**
     * applyPalette hands these to the colour radios in child order; a radio whose tag is a string
     * keeps its own colour but still uses up its slot.
     */
    private static final int[] PALETTE = {Color.WHITE, Color.BLACK, 0xFFFF3B30, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF, 0xFFAF52DE};

    private MediaImageEditActivityBinding binding;
    private MediaImageEditOptLayoutBinding optBinding;
    private MediaImageEditClipLayoutBinding clipBinding;
    private String savePath;
    /**
     * The rotation when the clip bar opened, restored by the clip cancel button.
     */
    private int rotationBeforeClip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MediaImageEditActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        savePath = getIntent().getStringExtra(EXTRA_SAVE_PATH);

        LayoutInflater inflater = getLayoutInflater();
        // Binds the two bars already in the layout, or else inflates them with the option bar
        // attached first, so that indices 0 and 1 of setDisplayedChild always mean option and
        // clip.
        if (binding.vsOp.getChildCount() >= 2) {
            optBinding = MediaImageEditOptLayoutBinding.bind(binding.vsOp.getChildAt(0));
            clipBinding = MediaImageEditClipLayoutBinding.bind(binding.vsOp.getChildAt(1));
        } else {
            binding.vsOp.removeAllViews();
            optBinding = MediaImageEditOptLayoutBinding.inflate(inflater, binding.vsOp, true);
            clipBinding = MediaImageEditClipLayoutBinding.inflate(inflater, binding.vsOp, true);
        }
        // initOptions needs both bar bindings set above.
        initOptions();
        loadImage();
    }

    private void loadImage() {
        // With no bean or an empty address the editor shows a toast and closes at once.
        ViewImageBean bean = (ViewImageBean) getIntent().getSerializableExtra(EXTRA_IMAGE);
        String url = bean == null ? null : bean.getOriUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The bitmap Glide delivers is what is edited and saved, so the saved size follows this
        // request rather than the source file.
        Glide.with(this).asBitmap().load(url).override(MAX_SIZE, MAX_SIZE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A private copy: the edits must not touch Glide's cached bitmap.
                binding.imageCanvas.setImageBitmap(resource.copy(Bitmap.Config.ARGB_8888, false));
            }

            // Nothing to release, because the canvas holds its own copy, not the Glide resource.
            @Override
            public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                // The activity stays open with an empty canvas; "完成" then finishes without a
                // result, because saveBitmap returns null.
                Toast.makeText(IMGEditActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initOptions() {
        IMGView canvas = binding.imageCanvas;
        // Colours are applied before any radio is checked, so the first getCheckColor already
        // reads palette colours.
        optBinding.cgColors.applyPalette(PALETTE);
        optBinding.cgColors.setOnCheckedChangeListener((group, checkedId) -> canvas.setPenColor(optBinding.cgColors.getCheckColor()));
        optBinding.cgColors.check(optBinding.crRed.getId());
        // Set directly as well, because check does not call the listener when crRed is already the
        // checked radio.
        canvas.setPenColor(optBinding.cgColors.getCheckColor());

        optBinding.rbDoodle.setOnClickListener(v -> toggleMode(IMGView.Mode.DOODLE));
        optBinding.rbMosaic.setOnClickListener(v -> toggleMode(IMGView.Mode.MOSAIC));
        optBinding.btnUndo.setOnClickListener(v -> canvas.undo());
        optBinding.btnText.setOnClickListener(v -> showTextDialog());
        // Opening the clip bar saves the rotation, stops drawing and clears the mode radios, so
        // touches on the canvas only drag text while clipping.
        optBinding.btnClip.setOnClickListener(v -> {
            rotationBeforeClip = canvas.getImageRotation();
            canvas.setMode(IMGView.Mode.NONE);
            optBinding.rgModes.clearCheck();
            binding.vsOp.setDisplayedChild(1);
        });
        optBinding.tvCancel.setOnClickListener(v -> finish());
        optBinding.tvDone.setOnClickListener(v -> save());

        clipBinding.ibClipRotate.setOnClickListener(v -> canvas.rotate());
        clipBinding.tvClipReset.setOnClickListener(v -> canvas.setImageRotation(0));
        // Cancel undoes only rotation changes made in the clip bar; Done keeps them.
        clipBinding.ibClipCancel.setOnClickListener(v -> {
            canvas.setImageRotation(rotationBeforeClip);
            binding.vsOp.setDisplayedChild(0);
        });
        clipBinding.ibClipDone.setOnClickListener(v -> binding.vsOp.setDisplayedChild(0));
        updateModeViews();
    }

    /**
     * Choosing the mode that is on turns it off.
     */
    private void toggleMode(IMGView.Mode mode) {
        IMGView canvas = binding.imageCanvas;
        // Tapping Doodle while in DOODLE gives NONE; tapping Mosaic while in DOODLE gives MOSAIC.
        canvas.setMode(canvas.getMode() == mode ? IMGView.Mode.NONE : mode);
        updateModeViews();
    }

    private void updateModeViews() {
        IMGView.Mode mode = binding.imageCanvas.getMode();
        if (mode == IMGView.Mode.NONE) {
            // Needed because clicking a radio checks it, so a mode just toggled off would
            // otherwise still look selected.
            optBinding.rgModes.clearCheck();
        } else {
            optBinding.rgModes.check(mode == IMGView.Mode.DOODLE ? optBinding.rbDoodle.getId() : optBinding.rbMosaic.getId());
        }
        optBinding.layoutOpSub.setVisibility(mode == IMGView.Mode.NONE ? View.GONE : View.VISIBLE);
        // Index 1 is the mosaic panel and 0 the other; the guard keeps setDisplayedChild from
        // getting an index the sub switcher lacks.
        if (optBinding.vsOpSub.getChildCount() > 1) {
            optBinding.vsOpSub.setDisplayedChild(mode == IMGView.Mode.MOSAIC ? 1 : 0);
        }
        optBinding.cgColors.setVisibility(mode == IMGView.Mode.DOODLE ? View.VISIBLE : View.GONE);
    }

    private void showTextDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MediaImageTextDialogBinding textBinding = MediaImageTextDialogBinding.inflate(getLayoutInflater());
        dialog.setContentView(textBinding.getRoot());
        textBinding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        textBinding.tvDone.setOnClickListener(v -> {
            String text = textBinding.etText.getText().toString();
            // Text made only of spaces is ignored; other text is added untrimmed, in the colour
            // checked in cgColors whatever the mode.
            if (!TextUtils.isEmpty(text.trim())) {
                binding.imageCanvas.addText(text, optBinding.cgColors.getCheckColor());
            }
            dialog.dismiss();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void save() {
        Bitmap result = binding.imageCanvas.saveBitmap();
        // Without a loaded picture or a save path the editor closes without setting a result.
        if (result == null || TextUtils.isEmpty(savePath)) {
            finish();
            return;
        }
        // Stops a second tap from starting another write of the same file while this one runs.
        optBinding.tvDone.setEnabled(false);
        final String path = savePath;
        AppExecutors.autoExecute(() -> {
            boolean ok = false;
            File file = new File(path);
            File parent = file.getParentFile();
            // The mkdirs result is not checked; if the folder is still missing, the stream throws
            // and ok stays false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // Success is the compress return value; any thrown error leaves it false.
                ok = result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean saved = ok;
            AppExecutors.mainThread().execute(() -> {
                // Skips the UI steps when the activity is already closing, for example after
                // Cancel was tapped during the write.
                if (isFinishing()) {
                    return;
                }
                // Enabled again so that a failed save can be retried.
                optBinding.tvDone.setEnabled(true);
                if (saved) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_SAVE_PATH, path);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toast.makeText(IMGEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }
}
