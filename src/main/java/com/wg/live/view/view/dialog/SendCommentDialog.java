/*
 * Bottom-anchored comment input dialog with an edit field and a send button whose style tracks
 * whether the field is empty. Send passes non-empty text to an OnSendListener, then optionally
 * clears the field and closes; every dismissal reports the field's current text through onText.
 * The window starts with FLAG_ALT_FOCUSABLE_IM and clears it once the field gains focus, so the
 * soft keyboard can appear. addShowKeyboard can open the keyboard after the dialog is shown.
 */
package com.wg.live.view.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.wg.live.view.R;
import com.wg.live.view.databinding.DialogViewSendCommendBinding;
import com.wg.live.view.utils.InputMethodUtils;

import java.util.Objects;

public class SendCommentDialog extends Dialog {
    private DialogViewSendCommendBinding binding;
    private Window dialogWindow;
    private OnSendListener onSendListener;
    private String hintText = "说点什么";
    /**
     * Both flags default to true and are read at each send click, so the setters take effect for
     * later sends.
     */
    private boolean mCloseWhenSend = true;
    private boolean mClearTextWhenClickSend = true;
    private Context context;

    public void setClearTextWhenClickSend(boolean clearText) {
        mClearTextWhenClickSend = clearText;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * Builds the whole view in the constructor, so binding is set before any setter or getter is
     * called.
     */
    protected SendCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    public SendCommentDialog(Context context) {
        this(context, R.style.LiveCustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DialogViewSendCommendBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        initListener();

        binding.liveCommentEdit.setHint(hintText);
        dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);//全透明
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setAttributes(lp);
        }
        // Runs on every dismissal. After a send with clearing on, the field is already empty, so
        // sending hi gives onSend with hi and then onText with an empty string.
        setOnDismissListener(dialog -> {
            if (onSendListener != null) {
                onSendListener.onText(binding.liveCommentEdit.getText().toString());
            }
        });

        watchEdit();
    }

    private void watchEdit() {
        binding.liveCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(TextUtils.isEmpty(s.toString()));
            }
        });
    }

    /**
     * An empty field gets the dimmed background and translucent text; any text switches the button
     * to the active style.
     */
    private void updateSendButton(boolean isEmpty) {
        if (isEmpty) {
            binding.liveCommentSend.setBackgroundResource(R.drawable.shape_4c1e2028_radius_14);
            binding.liveCommentSend.setTextColor(ContextCompat.getColor(context,R.color._4CFFFFFF));
        } else {
            binding.liveCommentSend.setBackgroundResource(R.drawable.selector_ff6433_radius_20);
            binding.liveCommentSend.setTextColor(ContextCompat.getColor(context,R.color._FFFFFF));
        }
    }

    private void initListener() {
        // Clearing the alternate-focus flag on focus lets the keyboard attach, and adjust-resize
        // lifts the dialog above it.
        binding.liveCommentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        });
        // With no listener the click does nothing beyond tracking, and empty text returns early
        // without sending.
        binding.liveCommentSend.setOnClickListener(v -> {
            if (onSendListener != null) {
                String content = Objects.requireNonNull(binding.liveCommentEdit.getText()).toString();
                if (TextUtils.isEmpty(content)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                onSendListener.onSend(content);
                if (mClearTextWhenClickSend)
                    binding.liveCommentEdit.setText("");
                if (mCloseWhenSend) {
                    close();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Hides the keyboard before dismissing so it does not stay open over the screen.
     */
    private void close() {
        InputMethodUtils.hideSoftKeyBoard(binding.liveCommentEdit);
        dismiss();
    }

    public EditText getEditText() {
        return binding.liveCommentEdit;
    }

    public View getContentLayout() {
        return binding.contentLayout;
    }

    public void setCloseWhenSend(boolean closeWhenSend) {
        mCloseWhenSend = closeWhenSend;
    }

    /**
     * A user name turns the hint into a reply prompt. A non-empty comment is restored with the
     * cursor at its end; otherwise the field is cleared and the new hint applied, so the hint is
     * only updated in that case.
     */
    public void setData(String userName, String comment) {
        if (TextUtils.isEmpty(userName)) {
            hintText = "说点什么";
        } else {
            hintText = "回复@" + userName + ":";
        }
        if (binding != null) {
            if (!TextUtils.isEmpty(comment)) {
                binding.liveCommentEdit.setText(comment);
                binding.liveCommentEdit.setSelection(comment.length());
            } else {
                binding.liveCommentEdit.setText("");
                binding.liveCommentEdit.setHint(hintText);
            }
        }
    }

    public interface OnSendListener {
        void onSend(String content);

        void onText(String content);
    }

    /**
     * 监听dialog显示之后再去显示软键盘
     */
    public void addShowKeyboard() {
        // The show listener posts to the field so the keyboard request runs after the field is
        // laid out. It replaces any show listener set earlier.
        setOnShowListener(dialog -> binding.liveCommentEdit.post(() ->
                InputMethodUtils.showSoftKeyBoard(binding.liveCommentEdit, 100L)));
    }
}
