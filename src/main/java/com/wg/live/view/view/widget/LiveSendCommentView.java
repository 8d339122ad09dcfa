/*
 * Comment input bar: a MyEditText with a rounded light background, a rounded send label, and a
 * content view whose height callers can read. A LimitInputFilter built from the current maximum,
 * 60 by default, limits the field's input.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sibu.futurebazaar.emoji.utils.LimitInputFilter;
import com.wg.live.view.R;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.DrawableHelper;

public class LiveSendCommentView extends ConstraintLayout {

    private MyEditText mEmojiTextView;
    private TextView mSendTextView;
    private View mCommentContentView;

    private static final int DEFAULT_MAX_INPUT_COUNT = 60;
    private int mMaxInputCount = DEFAULT_MAX_INPUT_COUNT;

    public LiveSendCommentView(Context context) {
        super(context);
        init(context);
    }

    public LiveSendCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveSendCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMaxInputCount(int maxInputCount) {
        mMaxInputCount = maxInputCount;
        setInputFilters();
    }

    private void init(Context context) {

        // Inflating with this as the root attaches the layout straight to this view, so the
        // lookups that follow search it.
        View view = View.inflate(context, R.layout.view_comment,this);

        mEmojiTextView = view.findViewById(R.id.editText);
        mSendTextView = view.findViewById(R.id.sendTextView);
        mCommentContentView = view.findViewById(R.id.commentContentView);
        // Equal start and end colors give a solid fill; the radius is 17 dp converted to pixels.
        DrawableHelper.Builder builder1 = new DrawableHelper.Builder()
                .setStartColorRes(R.color.white_f3f3f3)
                .setEndColorRes(R.color.white_f3f3f3)
                .setRadius(LiveUtils.dip2px(getContext(), 17));
        builder1.builder().setBackground(mEmojiTextView);

        DrawableHelper.Builder builder = new DrawableHelper.Builder()
                .setStartColorRes(R.color.yellow_ffc11c)
                .setEndColorRes(R.color.yellow_ffc11c)
                .setRadius(LiveUtils.dip2px(getContext(), 17));
        builder.builder().setStateListDrawable(mSendTextView);

        setInputFilters();
    }

    private void setInputFilters() {
        // The filter takes the count when it is built, which is why setMaxInputCount rebuilds it.
        // setFilters replaces the field's whole filter array, dropping any filter set elsewhere.
        LimitInputFilter limitInputFilter = new LimitInputFilter(mMaxInputCount, "[a-zA-Z0-9_,.?:，。？：\n!$%#*&@\\u4e00-\\u9fa5\\u3040-\\u31FF\\ud83c\\udc00-\\ud83c\\udfff\\ud83d\\udc00-\\ud83d\\udfff\\\\ud83e\\\\udc00-\\\\ud83e\\\\udfff\\u2600-\\u27ff]", msg -> {
        });
        mEmojiTextView.setFilters(new InputFilter[]{limitInputFilter});
    }

    public EditText getEmojiTextView(){
        return mEmojiTextView;
    }

    public TextView getSendTextView() {
        return mSendTextView;
    }

    public int getCommentContentViewHeight(){
        // Reads the laid-out height, so it is 0 before the first layout pass.
        return mCommentContentView.getHeight();
    }

    public void setKeyDown(MyEditText.IKeyDown iKeyDown) {
        // Forwards the key listener to the inner MyEditText.
        mEmojiTextView.setKeyDown(iKeyDown);
    }
}
