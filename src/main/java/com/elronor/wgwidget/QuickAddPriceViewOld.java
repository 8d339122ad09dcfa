/*
 * Shows three fixed price fields, each covered by an overlay view, and a tap on an overlay outside
 * edit mode reports that field's amount through Callback. The edit icon switches edit mode:
 * entering it enables the fields and hides the overlays. Leaving it corrects blank or leading-zero
 * input, saves the three amounts as "a=b=c" under the shared preference key, and shows the
 * overlays again. Focus listeners switch each field between bare digits while focused and "+N元"
 * otherwise, and the amount is always read back from the field's text.
 */
package com.elronor.wgwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.WgApp;

public class QuickAddPriceViewOld extends FrameLayout {


    private static final String REGEX = "=";
    /**
     * Same key string as QuickAddPriceView, so both views share one stored value.
     */
    private static final String KEY = "QuickAddPriceView";

    private EditText etPrice1;
    private EditText etPrice2;
    private EditText etPrice3;

    /**
     * Overlays that take taps outside edit mode; they are hidden while editing so that the fields
     * get touches.
     */
    private View view1;
    private View view2;
    private View view3;

    private boolean isEdit = false;
    private Callback callback;
    private static final String defaultPrice1 = "10";
    private static final String defaultPrice2 = "20";
    private static final String defaultPrice3 = "50";

    public QuickAddPriceViewOld(Context context) {
        this(context, null);
    }

    public QuickAddPriceViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAddPriceViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void showCoverView() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // Inflation must come before findViewById, and stored prices are applied before listeners
        // are attached.
        LayoutInflater.from(context).inflate(R.layout.layout_quick_add_price_old, this, true);
        etPrice1 = findViewById(R.id.et_price_1);
        etPrice2 = findViewById(R.id.et_price_2);
        etPrice3 = findViewById(R.id.et_price_3);

        view1 = findViewById(R.id.v_1);
        view2 = findViewById(R.id.v_2);
        view3 = findViewById(R.id.v_3);

        final ImageView ivEdit = findViewById(R.id.iv_edit);

        initLocalPrice();
        initPriceClick();
        initFocusChangeListener(etPrice1);
        initFocusChangeListener(etPrice2);
        initFocusChangeListener(etPrice3);

        ivEdit.setOnClickListener(view -> {
            if (isEdit) {
                isEdit = false;
                // Correction runs before saving, so blanks and zeros are stored as the defaults.
                checkInputValidate();
                savePriceToLocal();
                ivEdit.setImageResource(R.drawable.quick_edit_price);

                if (callback != null) {
                    callback.editDone();
                }
            } else {
                isEdit = true;
                ivEdit.setImageResource(R.drawable.quick_add_price_tick);
            }

            if (callback != null) {
                callback.edit(isEdit);
            }

            // Enabling the fields focuses the first one, which fires its focus listener.
            updateEnable(isEdit);
            updateViewVisible(!isEdit);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * True removes all filters; false limits input to 3 characters.
     */
    private void setFilter(EditText editText, boolean b) {
        if (b) {//离开焦点
            editText.setFilters(new InputFilter[]{});
        } else {//聚集焦点
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(3)
            });
        }
    }

    private void initFocusChangeListener(EditText editText) {
        editText.setOnFocusChangeListener((view, hasfocus) -> {
            EditText editText1 = (EditText) view;

            if (hasfocus) {

                // The length filter goes on before the stripped text is set, and the cursor moves
                // to the end.
                setFilter(editText1, false);
                String text = formatRealPrice(editText1);
                editText1.setText(text);
                editText1.setSelection(text.length());

                InputMethodManager inputManager = (InputMethodManager) editText1.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText1, 0);

            } else {

                // The filter is lifted before "+N元" is set, because filters also apply to setText.
                // For example, "0" in etPrice2 becomes "+20元".
                setFilter(editText1, true);

                editText1.setText(formatShowPrice(switchEditCorrectPrice(editText1)));
            }

        });
    }

    private void initPriceClick() {
        view1.setOnClickListener(v -> {
            callBackPrice(etPrice1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view2.setOnClickListener(v -> {
            callBackPrice(etPrice2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view3.setOnClickListener(v -> {
            callBackPrice(etPrice3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setOnTouchListener(view1, etPrice1);
        setOnTouchListener(view2, etPrice2);
        setOnTouchListener(view3, etPrice3);
    }

    /**
     * Swaps the field background between pressed and normal drawables, and returns false so that
     * the click still fires.
     */
    private void setOnTouchListener(final View view, final EditText editText) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    editText.setBackground(ContextCompat.getDrawable(editText.getContext(), R.drawable.quick_add_price_press));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    editText.setBackground(ContextCompat.getDrawable(editText.getContext(), R.drawable.quick_add_price_normal));
                    break;
            }
            return false;
        });
    }

    /**
     * Parses the field's current text after stripping "+" and "元".
     */
    private void callBackPrice(EditText editText) {
        if (!isEdit && callback != null) {
            callback.onPriceChoice(Integer.parseInt(formatRealPrice(editText)));
        }
    }

    private String formatRealPrice(EditText editText) {
        return editText.getText().toString().replace("+", "").replace("元", "");
    }

    private String formatShowPrice(String price) {
        return "+" + price + "元";
    }

    /**
     * Only enabling moves focus, and then to the first field.
     */
    private void updateEnable(boolean enable) {
        etPrice1.setEnabled(enable);
        etPrice2.setEnabled(enable);
        etPrice3.setEnabled(enable);

        if (enable) {
            etPrice1.setFocusable(true);
            etPrice1.requestFocus();
        }
    }

    private void updateViewVisible(boolean visible) {
        if (visible) {
            view1.setVisibility(VISIBLE);
            view2.setVisibility(VISIBLE);
            view3.setVisibility(VISIBLE);
        } else {
            view1.setVisibility(GONE);
            view2.setVisibility(GONE);
            view3.setVisibility(GONE);
        }
    }

    private void checkInputValidate() {
        correctPrice(etPrice1, etPrice1.getText().toString(), defaultPrice1);
        correctPrice(etPrice2, etPrice2.getText().toString(), defaultPrice2);
        correctPrice(etPrice3, etPrice3.getText().toString(), defaultPrice3);
    }

    /**
     * Empty or all-zero input gets defaultText. "007" becomes "7" and "05" becomes "5". Decorated
     * text such as "+20元" matches no branch and stays as it is.
     */
    private void correctPrice(EditText editText, String s, String defaultText) {
        if (s.isEmpty() || "0".equals(s) || "00".equals(s) || "000".equals(s)) {
            editText.setText(defaultText);
        } else if (s.startsWith("00")) {
            editText.setText(s.substring(2));
        } else if (s.startsWith("0")) {
            editText.setText(s.substring(1));
        }
    }

    /**
     * The default is picked by comparing the field's identity with the three fields.
     */
    private String switchEditCorrectPrice(EditText editText) {
        String s = editText.getText().toString();
        if (s.isEmpty() || "0".equals(s) || "00".equals(s) || "000".equals(s)) {
            if (editText == etPrice1) {
                return defaultPrice1;
            } else if (editText == etPrice2) {
                return defaultPrice2;
            } else {
                return defaultPrice3;
            }
        } else if (s.startsWith("00")) {
            return s.substring(2);
        } else if (s.startsWith("0")) {
            return s.substring(1);
        }
        return s;
    }

    /**
     * The stored string is applied only when it splits into exactly three pieces; otherwise the
     * layout's own text stays. "10=20=" splits into two pieces, and a four-price string saved by
     * QuickAddPriceView splits into four, so both are ignored.
     */
    private void initLocalPrice() {
        String cachePrices = PrefsUtils.loadPrefString(WgApp.app.getApp(), KEY);
        if (cachePrices != null) {

            String[] prices = cachePrices.split(REGEX);
            if (prices.length != 3) {
                return;
            }

            etPrice1.setText(formatShowPrice(prices[0]));
            etPrice2.setText(formatShowPrice(prices[1]));
            etPrice3.setText(formatShowPrice(prices[2]));

        }
    }

    /**
     * Saves the stripped text of each field in order, for example "10=20=50".
     */
    private void savePriceToLocal() {
        String et1 = formatRealPrice(etPrice1);
        String et2 = formatRealPrice(etPrice2);
        String et3 = formatRealPrice(etPrice3);

        String cacheText = et1 + REGEX + et2 + REGEX + et3;

        PrefsUtils.savePrefString(WgApp.app.getApp(), KEY, cacheText);
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * edit fires on every toggle; editDone fires only when leaving edit mode.
     */
    public interface Callback {
        void onPriceChoice(int price);

        void edit(boolean isShowEdit);

        void editDone();
    }
}
