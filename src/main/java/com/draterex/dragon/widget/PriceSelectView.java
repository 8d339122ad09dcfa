/*
 * A price input row that reports its state through callbacks and is driven from outside through
 * the PriceViewInterface setters. Taps on the visibility label or the arrow go to one
 * OnTypeClickEvent, and taps on the bubble go to a BubbleClickListener. Every edit of the price
 * field is parsed and sent to OnPriceChangeListener as a Double. setPriceType stores the type that
 * later picks the empty-field hint, so call it before the field can become empty. Each callback
 * checks its listener for null, so listeners may be attached at any time after construction.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.remark.priceRemark.BubbleClickListener;
import com.draterex.dragon.remark.priceRemark.PriceViewInterface;

public class PriceSelectView extends LinearLayout implements PriceViewInterface {
    private TextView mPricePrivate;
    private EditText mEtPrice;
    private TextView mTvType;
    private OnTypeClickEvent mListener;
    private Context mContext;
    private OnPriceChangeListener mPriceChangeListener;
    /**
     * Last value given to setPriceType. It is 0 until that call, which makes getHint return an
     * empty hint.
     */
    private int mPriceType;
    private BubbleLayout mBubble;
    private TextView mTvBubble;
    private BubbleClickListener mBubbleClickListener;
    private View mArrow;

    public PriceSelectView(Context context) {
        super(context);
        initView(context);
    }

    public PriceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PriceSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_price_select, this);

        mPricePrivate = view.findViewById(R.id.tv_price_private);
        mEtPrice = view.findViewById(R.id.et_price);
        mTvType = view.findViewById(R.id.tv_price_type);
        mBubble = view.findViewById(R.id.bubble_history_price_private);
        mArrow = view.findViewById(R.id.arrow);
        mTvBubble = view.findViewById(R.id.tv_history_price_private);
        // The label and the arrow both call onClickType, so they act as one tap target;
        // setPrivateDisable and setPrivateEnable switch the two together.
        mPricePrivate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickType();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The text is read back from the field and trimmed. An empty field reports 0.0
                    // and restores the hint for the current price type.
                    String priceText = mEtPrice.getText().toString().trim();
                    Double price = 0D;
                    if (!TextUtils.isEmpty(priceText)) {
                        // Text such as "12.5" becomes 12.5. Text that does not parse, such as ".",
                        // throws, and the catch swallows it, so the listener is not called for
                        // that edit.
                        price = Double.valueOf(priceText);
                    } else {
                        mEtPrice.setHint(getHint(mPriceType));
                    }
                    // setPrice also fires this watcher, so the listener hears programmatic updates
                    // as well as typing.
                    if (mPriceChangeListener != null) {
                        mPriceChangeListener.onRefreshPrice(price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickType();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBubbleClickListener != null) {
                    mBubbleClickListener.onBubbleClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setPriceType(int type) {
        // The type is stored even when it has no label, because getHint reads it later. Values
        // other than 1 to 4 leave the label text unchanged.
        this.mPriceType = type;
        switch (type) {
            case 1:
                mTvType.setText("拿货价");
                break;
            case 2:
                mTvType.setText("批发价");
                break;
            case 3:
                mTvType.setText("售价");
                break;
            case 4:
                mTvType.setText("打包价");
                break;
            default:
                break;
        }
    }

    /**
     * 设定可见范围类型
     *
     * @param type 0:公开 1:私密 2、3:显示 text
     * @param text 类型为 2、3 时显示的文字
     */
    @Override
    public void setPricePrivate(int type, String text) {
        // Cases 0 and 1 change only the text and keep whatever colour was set last. For example,
        // red from case 3 stays red after a later case 0. The text argument is used only for types
        // 2 and 3, and other types change nothing.
        switch (type) {
            case 0:
                mPricePrivate.setText("公开");
                break;
            case 1:
                mPricePrivate.setText("私密");
                break;
            case 2:
                mPricePrivate.setTextColor(DragonApplication.getInstance().getResources().getColor(R.color.price_private));
                mPricePrivate.setText(text);
                break;
            case 3:
                mPricePrivate.setTextColor(Color.RED);
                mPricePrivate.setText(text);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPrivateSelectListener(OnTypeClickEvent listener) {
        this.mListener = listener;
    }

    @Override
    public void setPriceChangeListener(OnPriceChangeListener priceChangeListener) {
        mPriceChangeListener = priceChangeListener;
    }

    @Override
    public void setBubbleClickListener(BubbleClickListener listener) {
        mBubbleClickListener = listener;
    }

    @Override
    public String getBubbleText() {
        return mTvBubble.getText().toString().trim();
    }

    @Override
    public void setPrice(double price) {
        // 25.0 casts to 25, which equals the value, so the field shows "25". 25.5 casts to 25,
        // which differs, so it shows "25.5". A value beyond the int range saturates on the cast,
        // so the full double string is kept.
        String priceStr = String.valueOf(price);
        int priceInt = (int) price;
        if (priceInt == price) {
            priceStr = String.valueOf(priceInt);
        }
        mEtPrice.setText(priceStr);
        // The caret is moved to the end only while the field has focus, so further typing appends
        // to the value just set.
        if (mEtPrice.hasFocus()) {
            mEtPrice.setSelection(mEtPrice.getText().toString().trim().length());
        }
    }

    @Override
    public void requestEditFocus() {
        mEtPrice.requestFocus();
        // Places the caret after the existing text so the user continues typing at the end.
        mEtPrice.setSelection(mEtPrice.getText().toString().trim().length());
    }

    @Override
    public void setPrivateDisable() {
        // Disabling changes the label colour and blocks taps on both the label and the arrow.
        // setPrivateEnable reverses both, using the price_private colour.
        mPricePrivate.setTextColor(mContext.getResources().getColor(R.color.tag_text_black));
        mPricePrivate.setClickable(false);
        mArrow.setClickable(false);
    }

    @Override
    public void setPrivateEnable() {
        mPricePrivate.setTextColor(mContext.getResources().getColor(R.color.price_private));
        mPricePrivate.setClickable(true);
        mArrow.setClickable(true);
    }

    @Override
    public void hideBubbleLayout() {
        mBubble.setVisibility(GONE);
    }

    @Override
    public void showBubbleLayout(int type, String text) {
        // Null or empty text leaves the bubble exactly as it was; it does not hide the bubble. The
        // type argument does not affect the result.
        if (!TextUtils.isEmpty(text)) {
            mBubble.setVisibility(VISIBLE);
            mTvBubble.setText(text);
        }
    }


    /**
     * Maps the stored price type to the hint shown when the field is empty. Any type outside 1 to
     * 4 yields an empty string.
     */
    private String getHint(int type) {
        String hint = "";
        switch (type) {
            case 1: //拿货价
                hint = "仅自己可见";
                break;
            case 2: //批发价
                hint = "请输入" + "批发价";
                break;
            case 3: //售价
                hint = "请输入" + "售价";
                break;
            case 4://打包价
                hint = "请输入" + "打包价";
                break;
            default:
                break;
        }
        return hint;
    }

    public interface OnTypeClickEvent {
        void onClickType();
    }

    public interface OnPriceChangeListener {
        /**
         * This class always passes a non-null value, and passes 0.0 when the field is empty.
         */
        void onRefreshPrice(Double price);
    }


}
