/*
 * Builds a quantity stepper from three children it creates itself: a minus ImageView on the left,
 * a centered numeric EditText, and a plus ImageView on the right. The shared field num holds the
 * count. The minus and plus click handlers step num between minNum and maxNum, write it to the
 * EditText, and switch each button's image and clickability at the bounds. A TextWatcher parses
 * typed text back into num and forwards it to the registered ChangeSizeListener, while setNum
 * writes a value without notifying that listener.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.inputfilter.NumLimitInputFilter;
import com.draterex.dragon.R;

/**
 * 选购商品数量控制器 （加减+输入框）
 */
public class CountSumView extends ViewGroup {

    private Context mContext;
    private float mEtTextSize;// 输入框的字体大小
    private int mWidth;
    private int mHeight;
    private ImageView mDeleteView;
    private ImageView mAddView;
    private EditText mEtSum;
    private float WHRation = 4.5f;
    private float mAOrDViewWidth;
    private float mAOrDViewHeight;
    private int mEtHeight;
    /**
     * Current count, starting at 0; the click handlers, setNum and the watcher all read and write
     * it.
     */
    int num = 0;
    /**
     * Both bounds are only read in this class, so the range stays 0 to Integer.MAX_VALUE.
     */
    private int maxNum = Integer.MAX_VALUE;
    private int minNum = 0;
    private TextWatcher mMyTextWatcher;
    private ChangeSizeListener mSizeChangeListener;

    public interface ChangeSizeListener {
        void onChange(int size);
    }

    public CountSumView(Context context) {
        super(context);
        initView(context, null);
        initEvent();
        initTextWatcher();
    }

    public CountSumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initEvent();
        initTextWatcher();
    }

    public CountSumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initEvent();
        initTextWatcher();
    }

    /**
     * Installs the only input filter and then the watcher. num is refreshed from typed text only
     * while a listener is registered; with none, the click handlers keep stepping from the last
     * value they or setNum stored.
     */
    private void initTextWatcher() {
        mEtSum.setFilters(new InputFilter[]{new NumLimitInputFilter(100000, false)});
        mMyTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSizeChangeListener != null) {
                    String num = s.toString();
                    // Empty text, such as a cleared field, counts as 0.
                    CountSumView.this.num = TextUtils.isEmpty(num) ? 0 : Integer.valueOf(num);
                    mSizeChangeListener.onChange(CountSumView.this.num);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEtSum.addTextChangedListener(mMyTextWatcher);
    }

    /**
     * Shows the value with the watcher detached, so the listener is not told about this change. It
     * only disables buttons at the bounds and never re-enables them: setNum(0) greys out minus,
     * and a later setNum(5) leaves it greyed out.
     */
    public void setNum(int num) {
        this.num = num;
        if (mEtSum != null) {
            mEtSum.removeTextChangedListener(mMyTextWatcher);
            mEtSum.setText(String.valueOf(num));
            mEtSum.addTextChangedListener(mMyTextWatcher);
        }

        if (this.num <= minNum) {
            disableDelete();
        } else if (this.num >= maxNum) {
            disableAdd();
        }
    }

    /**
     * Takes the height from the spec whatever its mode and forces the width to WHRation times it,
     * e.g. 40 px high at 4.5 gives 180 px wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = (int) (WHRation * mHeight);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);

        // 测量孩子
        measureChildView();
        // 设置自己宽高
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Minus fills a square at the left, plus a square ending at the right edge, and the EditText
     * spans the gap between them, centered vertically: with height 40 and an EditText 30 high, its
     * top sits 5 px below t.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局删除控件
        mDeleteView.layout(l, t, (int) (l + mAOrDViewWidth), b);

        mAddView.layout((int) (mWidth - mAOrDViewWidth), t, r, b);

        int etLeft = (int) (l + mAOrDViewWidth);
        int etTop = t + (mHeight - mEtHeight) / 2;
        int etRight = (int) (mWidth - mAOrDViewWidth);
        int etBottom = b - (mHeight - mEtHeight) / 2;
        mEtSum.layout(etLeft, etTop, etRight, etBottom);
    }

    /**
     * Buttons are squares whose side equals the view height, with padding of a fifth of that side
     * (8 px for 40) to inset their icons.
     */
    private void measureChildView() {
        mAOrDViewHeight = mHeight;
        mAOrDViewWidth = mHeight;

        int aOrDHeightSpec = View.MeasureSpec.makeMeasureSpec((int) mAOrDViewHeight, View.MeasureSpec.EXACTLY);
        int aOrDWidthSpec = MeasureSpec.makeMeasureSpec((int) mAOrDViewHeight, View.MeasureSpec.EXACTLY);
        int padding = (int) (mAOrDViewWidth / 5);
        mAddView.setPadding(padding, padding, padding, padding);
        mDeleteView.setPadding(padding, padding, padding, padding);
        measureChild(mDeleteView, aOrDHeightSpec, aOrDWidthSpec);
        measureChild(mAddView, aOrDHeightSpec, aOrDWidthSpec);

        measureChild(mEtSum, aOrDHeightSpec * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        // onLayout reads this height to center the EditText, so measuring must run before layout.
        mEtHeight = mEtSum.getMeasuredHeight();
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        Resources resources = getResources();
        TypedArray ta = resources.obtainAttributes(attrs, R.styleable.CountSumView);
        // Attributes are read by index: 1 is the text size (default 12), 0 the width ratio.
        mEtTextSize = ta.getDimension(1, 12);
        WHRation = ta.getFloat(0, 4.5f);
        ta.recycle();

        mDeleteView = new ImageView(mContext);
        mDeleteView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Minus starts enabled although num starts at minNum; a tap then matches no branch and
        // leaves num at 0.
        enableDelete();
        addView(mDeleteView);

        // 加号
        mAddView = new ImageView(mContext);
        mAddView.setScaleType(ImageView.ScaleType.FIT_XY);
        enableAdd();
        addView(mAddView);

        // 输入框
        mEtSum = new EditText(mContext);
        mEtSum.setBackgroundResource(R.drawable.bg_edittext);
        mEtSum.setSingleLine();
        mEtSum.setGravity(Gravity.CENTER);
        mEtSum.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtSum.setTextSize(mEtTextSize);
        mEtSum.setPadding(0, 0, 0, 0);
        mEtSum.setText(String.valueOf(num));
        mEtSum.setHint("数量");
        addView(mEtSum);

    }

    private void initEvent() {
        // Decrements only when num is above minNum. Leaving maxNum re-enables plus, and landing on
        // minNum disables minus, e.g. 1 to 0. Any other num is left unchanged but still rewritten.
        mDeleteView.setOnClickListener(v -> {
            // 如果数量大于下限+1，--操作
            if (num > minNum + 1 && num < maxNum) {
                num--;
            } else if (num == maxNum) {
                num--;
                enableAdd();
            } else if (num == minNum + 1) {
                num--;
                disableDelete();
            }
            // Unlike setNum, this text is set with the watcher attached, so a registered listener
            // receives the new count.
            String newEtSum = String.valueOf(num);

            // 显示到文本上
            mEtSum.setText(newEtSum);
            // Moves the cursor to the end of the new text, except when the text is "0".
            if (
                    !TextUtils.isEmpty(newEtSum)
                            && !TextUtils.equals(newEtSum, "0")) {
                mEtSum.setSelection(newEtSum.length());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Increments only when num is below maxNum. Leaving minNum re-enables minus, and reaching
        // maxNum disables plus.
        mAddView.setOnClickListener(v -> {
            // 如果数量在上下限之间，++操作
            if (num < maxNum - 1 && num > minNum) {
                num++;
            } else if (num == minNum) {
                num++;
                enableDelete();
            } else if (num == maxNum - 1) {
                num++;
                disableAdd();
            }


            String newEtSum = String.valueOf(num);

            // 显示到文本上
            mEtSum.setText(newEtSum);
            if (
                    !TextUtils.isEmpty(newEtSum)
                            && !TextUtils.equals(newEtSum, "0")) {
                mEtSum.setSelection(newEtSum.length());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    public void enableDelete() {
        mDeleteView.setClickable(true);
        mDeleteView.setImageResource(R.drawable.icon_cart_delete_enable);
    }

    /**
     * Clearing clickable stops taps from running the click listener set in initEvent.
     */
    public void disableDelete() {
        mDeleteView.setClickable(false);
        mDeleteView.setImageResource(R.drawable.icon_cart_delete_disable);
    }

    public void enableAdd() {
        mAddView.setClickable(true);
        mAddView.setImageResource(R.drawable.icon_cart_add_enable);
    }

    public void disableAdd() {
        mAddView.setClickable(false);
        mAddView.setImageResource(R.drawable.icon_cart_add_disable);
    }

    public void setSizeChangeListener(ChangeSizeListener sizeChangeListener) {
        mSizeChangeListener = sizeChangeListener;
    }
}
