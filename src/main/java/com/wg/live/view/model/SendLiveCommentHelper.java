/*
 * Runs the comment input for a live room: a Builder gathers the activity, root view, the view to
 * lift above the keyboard, views to hide, a view model and a listener, and the helper reads those
 * fields directly. helper() hooks a keyboard listener onto the root view and creates the comment
 * dialog. Each keyboard change stores the height, dismisses the dialog on hide, moves or hides the
 * Builder's views, then tells the listener. showSendCommentDialog wires the send callback, which
 * builds a plain or reply payload for the listener, and shows the dialog transparent until the
 * keyboard appears. clearText needs the dialog to exist, so helper() or showSendCommentDialog must
 * run first.
 */
package com.wg.live.view.model;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sibu.futurebazaar.emoji.utils.LimitInputFilter;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.utils.ToastUtils;
import com.wg.live.service.model.CommentBarrageContent;
import com.wg.live.service.model.ReplyBarrageContent;
import com.wg.live.view.model.bean.DisplayLiveMessageEntity;
import com.wg.live.view.utils.InputMethodUtils;
import com.wg.live.view.utils.KeyboardHelper;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.dialog.SendCommentDialog;
import com.wg.live.view.view.widget.MyEditText;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

/**
 * 发送评论
 */
public class SendLiveCommentHelper {
    private static final String TAG = SendLiveCommentHelper.class.getSimpleName();

    /**
     * Last height from the keyboard listener; updateViews(boolean) uses it as the bottom margin of
     * mOtherViews.
     */
    private int mKeyboardHeight;
    private KeyboardHelper mKeyboardHelper;
    private Builder mBuilder;

    private long mStartInputTime;//开始输入的时间戳

    /**
     * Passed to LimitInputFilter as its limit and also checked in the filter's length callback to
     * decide whether to show the warning toast.
     */
    private static final int DEFAULT_MAX_INPUT_COUNT = 100;//最大输入字符个数

    /**
     * Null until initCommentDialog runs; each helper() call builds a new dialog, and
     * showSendCommentDialog builds one only when none exists.
     */
    private SendCommentDialog mSendCommentDialog;

    public SendLiveCommentHelper(Builder builder) {
        mBuilder = builder;
        mKeyboardHelper = new KeyboardHelper();
        mStartInputTime = 0;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public void release() {
    }

    /**
     * 处理输入框
     */
    public void helper() {
        // With no root view, neither the keyboard listener nor the dialog is set up.
        View rootView = mBuilder.mRootView;
        if (rootView == null) {
            return;
        }
        Context ctx = rootView.getContext();

        mKeyboardHelper.setKeyboardListener(rootView, (isShowing, keyboardHeight) -> {
            mKeyboardHeight = keyboardHeight;

            // A hidden keyboard closes the dialog, which fires the dismiss listener set in
            // showDialog.
            if (!isShowing && mSendCommentDialog != null) {
                mSendCommentDialog.dismiss();
            }

            if (mSendCommentDialog != null) {
                // showDialog sets the content alpha to 0, so the dialog stays invisible until the
                // keyboard is actually up.
                if (isShowing) {
                    mSendCommentDialog.getContentLayout().setAlpha(1);
                }

                int[] location = new int[2];
                mSendCommentDialog.getEditText().getLocationOnScreen(location);

                // On Samsung, when the edit text lies below the keyboard's top edge, bottom
                // padding is raised to keyboard height plus 58dp. Example: screen 2000 px and
                // keyboard 800 px give an edge of 1200; an edit text at y 1500 gets 800 px plus
                // 58dp.
                if (RomProvider.isSamsung() && isShowing && location[1] > (LiveUtils.getScreenHeight(ctx) - keyboardHeight)) {
                    mSendCommentDialog.getContentLayout().setPadding(LiveUtils.dip2px(ctx, 10), LiveUtils.dip2px(ctx, 8), LiveUtils.dip2px(ctx, 10), keyboardHeight + LiveUtils.dip2px(ctx, 58));
                }
            }

            // Runs for both states, after the dialog adjustments.
            updateViews(isShowing);
        });

        initCommentDialog(ctx);

    }

    public void clearText() {
        mSendCommentDialog.getEditText().setText("");
    }


    /**
     * Installed on the dialog's edit text; releasing Back restores the views at once, without
     * waiting for the keyboard listener.
     */
    private void handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            updateViews(false);
        }
    }


    /**
     * 键盘弹出或收起后 更新相关view的布局显示
     */
    public void updateViews(boolean isShowing) {
        // Uses the stored height. The listener is called without a null check, so the Builder must
        // have one set.
        updateViews(isShowing, mKeyboardHeight);

        mBuilder.mOnSendCommentListener.onKeyboardStateChange(isShowing);
    }


    /**
     * mOtherViews must have RelativeLayout.LayoutParams or the cast throws.
     */
    private void updateViews(boolean isShowing, int keyboardHeight) {
        if (isShowing) {

            if (mBuilder.mOtherViews != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBuilder.mOtherViews.getLayoutParams();
                layoutParams.bottomMargin = keyboardHeight;
                mBuilder.mOtherViews.setLayoutParams(layoutParams);
            }

            if (mBuilder.mViews != null) {
                for (View view : mBuilder.mViews) {
                    // Only VISIBLE views are hidden, so GONE views stay untouched; on hide every
                    // INVISIBLE view becomes visible, including one that was already invisible
                    // before the keyboard opened.
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } else {

            if (mBuilder.mOtherViews != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBuilder.mOtherViews.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mBuilder.mOtherViews.setLayoutParams(layoutParams);
            }

            if (mBuilder.mViews != null) {
                for (View view : mBuilder.mViews) {
                    if (view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * 发送消息
     *
     * @param entity 点击聊天框里某个人时，回复他
     */
    public void showSendCommentDialog(Context context, DisplayLiveMessageEntity entity) {
        if (mSendCommentDialog == null) {
            initCommentDialog(context);
        }

        // The send listener is replaced on each call and captures entity, so the reply target
        // comes from the latest call.
        mSendCommentDialog.setOnSendListener(new SendCommentDialog.OnSendListener() {
            @Override
            public void onSend(String text) {
                // Blank or whitespace-only text shows a toast and sends nothing.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.showLong("请输入内容");
                    return;
                }

                Object liveCommentInfo;
                // No entity means a plain comment; otherwise a reply carrying the target's user
                // id, nickname and user type.
                if (entity == null) {
                    CommentBarrageContent lc = new CommentBarrageContent();
                    lc.content = text;
                    // userType is 1 when the view model's isLiveHelper is set, else 0; the Builder
                    // must have a view model.
                    if (mBuilder.viewModel.isLiveHelper) {
                        lc.userType = 1;
                    } else {
                        lc.userType = 0;
                    }
                    liveCommentInfo = lc;
                } else {
                    ReplyBarrageContent rbc = new ReplyBarrageContent();
                    rbc.userID = entity.getUserId();
                    rbc.nick = entity.getNickname();
                    if (mBuilder.viewModel.isLiveHelper) {
                        rbc.userType = 1;
                    } else {
                        rbc.userType = 0;
                    }

                    rbc.userTypeTo = entity.getUserType();
                    rbc.content = text;
                    liveCommentInfo = rbc;
                }
                if (mBuilder.mOnSendCommentListener != null) {
                    mBuilder.mOnSendCommentListener.sendComment(liveCommentInfo);
                }
            }

            @Override
            public void onText(String content) {
                // Puts the given content into the edit text and hides the soft keyboard.
                mSendCommentDialog.getEditText().setText(content);
                InputMethodUtils.hideInputSoft(mSendCommentDialog.getEditText());
            }
        });

        // Replaces the hint set in initCommentDialog.
        if (entity == null) {
            mSendCommentDialog.getEditText().setHint("说点什么...");
        } else {
            mSendCommentDialog.getEditText().setHint("回复 " + entity.getNickname());
        }
        // Posting defers showDialog to a later pass of the main thread's message queue;
        // mOtherViews must be non-null here.
        mBuilder.mOtherViews.post(() -> showDialog());
    }


    private void initCommentDialog(Context ctx) {

        mSendCommentDialog = new SendCommentDialog(ctx);
        // The dialog keeps its text and stays open after send, so closing and clearing are left to
        // hideDialog and clearText.
        mSendCommentDialog.setClearTextWhenClickSend(false);
        mSendCommentDialog.setCloseWhenSend(false);
        mSendCommentDialog.getEditText().setHint("说点什么");

        // The filter gets the 100 limit, a character-class pattern and a callback with the input
        // length; the toast appears only when that length exceeds 100.
        mSendCommentDialog.getEditText().setFilters(new InputFilter[]{
                new LimitInputFilter(DEFAULT_MAX_INPUT_COUNT, "[a-zA-Z0-9_,.?:，。？：\n!$%#*&@\\u4e00-\\u9fa5\\u3040-\\u31FF\\ud83c\\udc00-\\ud83c\\udfff\\ud83d\\udc00-\\ud83d\\udfff\\\\ud83e\\\\udc00-\\\\ud83e\\\\udfff\\u2600-\\u27ff]", (length -> {
                    if (length > DEFAULT_MAX_INPUT_COUNT) {
                        ToastUtils.showLong("最多输入50个字");
                    }
                }))
        });
        ((MyEditText) mSendCommentDialog.getEditText()).setKeyDown(this::handleKeyDown);
    }


    private void showDialog() {
        // After dismissal the input is hidden through mAct 16 ms later, so the Builder's activity
        // must be set.
        mSendCommentDialog.setOnDismissListener(dialog -> mBuilder.mRootView.postDelayed(() -> InputMethodUtils.hideInput(mBuilder.mAct), 16));
        mSendCommentDialog.getContentLayout().setAlpha(0);
        // Asks the dialog to raise the keyboard, before show() is called.
        mSendCommentDialog.addShowKeyboard();
        mSendCommentDialog.show();
    }

    public void hideDialog() {
        if (mSendCommentDialog != null) {
            mSendCommentDialog.dismiss();
        }
    }


    /**
     * build() passes this Builder itself, so later setter calls on it still change what the helper
     * reads.
     */
    public static class Builder {
        private Activity mAct;

        private View mRootView; // 有输入框的根view
        private View mOtherViews; //需要根据键盘 调整位置的view
        private View mLiveMessageView; //消息列表

        private View[] mViews; // 收到键盘显示的通知后，直接设置View.INVISIBLE，隐藏键盘时，设置View.VISIBLE

        private OnSendCommentListener mOnSendCommentListener;

        private PusherStartLiveRoomViewModel viewModel;

        public Builder() {
        }

        public Builder activity(Activity act) {
            mAct = act;
            return this;
        }

        public Builder setViewModel(PusherStartLiveRoomViewModel vm) {
            this.viewModel = vm;
            return this;
        }

        public Builder rootView(View rootView) {
            mRootView = rootView;
            return this;
        }

        public Builder liveMessageView(View liveMessageView) {
            mLiveMessageView = liveMessageView;
            return this;
        }

        public Builder sendCommentListener(OnSendCommentListener listener) {
            mOnSendCommentListener = listener;
            return this;
        }

        public Builder otherViews(View others) {
            mOtherViews = others;
            return this;
        }

        public Builder views(View... views) {
            mViews = views;
            return this;
        }

        public SendLiveCommentHelper build() {
            return new SendLiveCommentHelper(this);
        }
    }

    /**
     * sendComment receives a CommentBarrageContent or a ReplyBarrageContent; onKeyboardStateChange
     * runs on every updateViews(boolean) call.
     */
    public interface OnSendCommentListener {

        void sendComment(Object liveCommentInfo);

        void onKeyboardStateChange(boolean isKeyboardShowing);

    }

}
