/*
 * Shows a row of quick-add price chips next to a running total, and each tap on a chip outside
 * edit mode adds that chip's amount to the total and reports it through Callback. Prices come from
 * one preference string joined by "=", or from the four defaults when nothing is stored.
 * refreshView rebuilds the row from that string through addItem, and priceMap holds one amount for
 * each chip binding. The edit icon switches isEdit: entering it enables the text fields, and
 * leaving it saves priceMap's values and rebuilds the row. Focus and text listeners on each field
 * move it between bare digits and the "+N元" form and copy edits into priceMap.
 */
package com.elronor.wgwidget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.databinding.ItemQuickAddPriceBinding;
import com.elronor.wgcommon.databinding.ViewAddPriceBinding;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class QuickAddPriceView extends FrameLayout {

    private Context mContext;
    private ViewAddPriceBinding binding;
    /**
     * Separator between prices in the stored string, for both split and join.
     */
    private static final String REGEX = "=";
    /**
     * Serves as the preference key and as the log tag; QuickAddPriceViewOld uses the same key
     * string, so both read and write one stored value.
     */
    private static final String KEY = "QuickAddPriceView";

    private boolean isEdit = false;
    private Callback callback;
    private static final String defaultPrice1 = "10";
    private static final String defaultPrice2 = "20";
    private static final String defaultPrice3 = "50";
    private static final String defaultPrice4 = "100";

    /**
     * Parsed stored prices in stored order; refreshView clears and refills it each time.
     */
    private final List<Integer> priceDataList = new ArrayList<>();

    /**
     * Chip bindings in on-screen order: addItem inserts at index 0 here and in priceListLay, so
     * index i matches child i.
     */
    private final List<ItemQuickAddPriceBinding> priceBindings = new ArrayList<>();
    /**
     * Insertion order is the order addItem ran, which is the reverse of on-screen order. Stored
     * "100=50=20=10" shows as 10, 20, 50, 100 and saves back as "100=50=20=10", so the order
     * survives a round trip.
     */
    private final Map<ItemQuickAddPriceBinding, Integer> priceMap =new LinkedHashMap<>();

    /**
     * Running total shown in tvAddPrice, seeded by setDefaultPrice and raised by each chip tap.
     */
    private double mDefaultPrice;

    public QuickAddPriceView(Context context) {
        this(context, null);
    }

    public QuickAddPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAddPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    /**
     * Null or empty input changes nothing. If parsing fails, the total keeps its old value but the
     * label still shows the raw string. For example, "12.5" sets the total to 12.5 and the label
     * to "¥12.5".
     */
    public void setDefaultPrice(String defaultPrice){
        if (TextUtils.isEmpty(defaultPrice)) {
            return;
        }

        try {
            mDefaultPrice = Double.parseDouble(defaultPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.tvAddPrice.setText(String.format("¥%s",defaultPrice));
    }

    /**
     * Receives true when the chips plus a fixed allowance are wider than the screen.
     */
    interface IShowCover {
        void show(boolean isShow);
    }

    public void showCoverView() {
        showCoverView(new IShowCover() {
            @Override
            public void show(boolean isShow) {
            }
        });
    }

    /**
     * Posted so that it runs after layout, when children have measured widths. For example, four
     * 80px chips (320px) plus 106dp at density 2 (212px) make 532px, which on a 1080px screen
     * reports false.
     */
    private void showCoverView(IShowCover iShowCover) {
        this.post(() -> {
            int itemWith = 0;
            for (int i = 0; i < binding.priceListLay.getChildCount(); i++) {
                View child = binding.priceListLay.getChildAt(i);
                itemWith += child.getMeasuredWidth();
            }
            itemWith += ScreenUtils.dip2px(mContext, 106f);
            if (iShowCover != null) {
                iShowCover.show(itemWith > ScreenUtils.getScreenWidth(mContext));
            }
        });
    }

    /**
     * Inflates the layout attached to this view, builds the chips, then wires the edit toggle and
     * the add button.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        binding = ViewAddPriceBinding.inflate(LayoutInflater.from(context), this, true);

        refreshView(context);

        final ImageView ivEdit = binding.ivEdit;
        ivEdit.setOnClickListener(view -> {
            if (isEdit) {
                isEdit = false;
                // Save before refreshView, because refreshView clears priceMap and reloads from
                // preferences; in the other order the edits would be lost.
                savePriceToLocal(new ArrayList<>(priceMap.values()));
                refreshView(mContext);
                hide(binding.llPrice);
                ivEdit.setImageResource(R.drawable.ic_edit_18);
                binding.addPriceBtn.setVisibility(View.GONE);

                if (callback != null) {
                    callback.editDone();
                }
            } else {
                // scrollTo(0, 0) brings the leftmost chip into view, which refreshEditState then
                // focuses.
                isEdit = true;
                show(binding.llPrice);
                ivEdit.setImageResource(R.drawable.quick_add_price_tick);
                binding.addPriceBtn.setVisibility(View.VISIBLE);
                binding.scrollLay.scrollTo(0, 0);
            }

            // Runs in both directions; when leaving edit mode it runs after editDone.
            if (callback != null) {
                callback.edit(isEdit);
            }

            // Runs after isEdit flips, so field enabling and overlay visibility follow the new
            // mode.
            refreshEditState();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        binding.addPriceBtn.setOnClickListener(v -> {
            // Price 0 gives a blank field at the front of the row. The button then hides and only
            // reappears on the next entry into edit mode, so each edit session adds at most one
            // chip.
            ItemQuickAddPriceBinding itemBinding = addItem(context, binding, priceMap.size() - 1, 0, true);
            itemBinding.etPrice.setEnabled(isEdit);

            if (isEdit) {
                itemBinding.etPrice.setFocusable(true);
                itemBinding.etPrice.requestFocus();
            }
            // The overlay is hidden in edit mode so that taps reach the EditText instead of the
            // price click.
            updateViewVisible(itemBinding.vBg, !isEdit);
            binding.addPriceBtn.setVisibility(View.GONE);

            showCoverView(iShow -> {
            });

            binding.llPrice.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewClickEffect.setAlphaChange(binding.addPriceBtn);
    }


    /**
     * All four collections are cleared first so that a rebuild never duplicates chips.
     */
    private void refreshView(Context context) {
        try {

            binding.priceListLay.removeAllViews();
            priceMap.clear();
            priceBindings.clear();
            priceDataList.clear();

            String cachePrices = PrefsUtils.loadPrefString(WgApp.app.getApp(), KEY);
            if (cachePrices != null) {

                // Pieces that are "0" or empty are skipped, so a stored empty string gives no
                // chips rather than the defaults. A non-numeric piece throws, the catch below
                // handles it, and the row stays as built up to that point.
                String[] prices = cachePrices.split(REGEX);
                for (String p : prices) {
                    if ("0".equals(p) || TextUtils.isEmpty(p)) {
                        continue;
                    }
                    priceDataList.add(Integer.parseInt(p));
                }

            } else {

                // Added largest first; because addItem prepends, they display as 10, 20, 50, 100.
                priceDataList.add(Integer.parseInt(defaultPrice4));
                priceDataList.add(Integer.parseInt(defaultPrice3));
                priceDataList.add(Integer.parseInt(defaultPrice2));
                priceDataList.add(Integer.parseInt(defaultPrice1));
            }

            for (int i = 0; i < priceDataList.size(); i++) {
                Integer price = priceDataList.get(i);
                ItemQuickAddPriceBinding itemBinding = addItem(context, binding, i, price, false);
                itemBinding.etPrice.setEnabled(isEdit);

                // The first chip added ends up rightmost once the later ones are prepended. Its
                // field stays disabled unless isEdit is set.
                if (i == 0) {
                    itemBinding.etPrice.setFocusable(true);
                    itemBinding.etPrice.requestFocus();
                }
            }

            binding.llPrice.setVisibility(VISIBLE);
            binding.addPriceBtn.setVisibility(GONE);
            showCoverView(iShow -> {
            });
        } catch (Exception e) {
            NLog.e(KEY, e.getMessage());
        }
    }

    /**
     * Index 0 is the leftmost chip. Focusing it in edit mode fires its focus listener, which
     * strips the decoration and opens the keyboard.
     */
    private void refreshEditState() {
        for (int i = 0; i < priceBindings.size(); i++) {
            ItemQuickAddPriceBinding itemBinding = priceBindings.get(i);
            itemBinding.etPrice.setEnabled(isEdit);
            if (isEdit && i == 0) {
                itemBinding.etPrice.setFocusable(true);
                itemBinding.etPrice.requestFocus();
            }
            updateViewVisible(itemBinding.vBg, !isEdit);
        }
    }

    /**
     * Builds one chip. The tap listener captures the chip's initial price, so edits change what a
     * tap adds only after refreshView rebuilds the chips.
     */
    private ItemQuickAddPriceBinding addItem(Context context, ViewAddPriceBinding binding, int pos, Integer price, boolean shuxu) {

        ItemQuickAddPriceBinding priceBinding = ItemQuickAddPriceBinding.inflate(LayoutInflater.from(context));
        if (price == 0) {
            priceBinding.etPrice.setText("");
        } else {
            priceBinding.etPrice.setText(MessageFormat.format("+{0}元", price));
        }

        initPriceClick(priceBinding.vBg, "" + price);
        setOnTouchListener(priceBinding.vBg, priceBinding.etPrice);
        initFocusChangeListener(priceBinding.etPrice, pos, price);
        binding.priceListLay.addView(priceBinding.getRoot(), 0);

        priceBindings.add(0, priceBinding);
        priceMap.put(priceBinding, price);
        return priceBinding;
    }

    /**
     * True removes all filters; false limits input to 3 characters, at most 999.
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

    /**
     * Guards against attaching a second pair of listeners to one field.
     */
    private void initFocusChangeListener(final EditText editText, int pos, final Integer price) {

        if (editText.getOnFocusChangeListener() != null) {
            return;
        }

        // Holds the bare number shown when the field last gained focus; the text watcher falls
        // back to it when the value becomes 0.
        final AtomicReference<String> srcText = new AtomicReference<>("");
        editText.setOnFocusChangeListener((view, hasfocus) -> {
            EditText editText1 = (EditText) view;

            if (hasfocus) {

                String et = editText1.getText().toString();
                String realPrice = formatRealPrice("" + et);
                srcText.set(realPrice);

                // The length filter goes on before the stripped text is set, so typing while
                // focused stays within three characters.
                setFilter(editText1, false);
                String text = formatRealPrice("" + editText1.getText().toString());
                // A blank field on a chip created with a non-zero price is refilled from that
                // price.
                if (TextUtils.isEmpty(text) && price != 0) {
                    text = formatRealPrice("" + price);
                }
                editText1.setText(text);
                editText1.setSelection(editText1.getText().length());

                InputMethodManager inputManager = (InputMethodManager) editText1.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText1, 0);

            } else {

                // The filter is lifted first, because filters also apply to setText and "+100元" is
                // longer than three characters.
                setFilter(editText1, true);

                String result = editText1.getText().toString();
                if (!TextUtils.isEmpty(result) || "0".equals(editText1.getText().toString())) {
                    // For example, "0" at pos 1 becomes "20" and shows "+20元", and "05" becomes
                    // "+5元". Blank text stays blank.
                    result = switchEditCorrectPrice(pos, editText1.getText().toString());
                    editText1.setText(formatShowPrice(result));
                }
            }

        });

        // Copies every text change of this field into priceMap under the field's binding.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    ItemQuickAddPriceBinding priceBinding = null;
                    // Finds the binding by identity of its EditText.
                    for (Map.Entry<ItemQuickAddPriceBinding, Integer> entry : priceMap.entrySet()) {
                        if (editText == entry.getKey().etPrice) {
                            priceBinding = entry.getKey();
                            break;
                        }
                    }

                    if (priceBinding != null) {

                        // Empty text counts as "0", and "+20元" set on blur parses as 20 once
                        // stripped.
                        String text = TextUtils.isEmpty(s.toString()) ? "0" : s.toString();
                        String realPrice = formatRealPrice(text);

                        // With more than three chips the value is stored as typed, including 0,
                        // which savePriceToLocal then drops. With three or fewer, a 0 puts srcText
                        // back, so clearing a field that showed 50 keeps 50. Parse failures are
                        // caught below.
                        if (priceMap.size() > 3) {
                            priceMap.put(priceBinding, Integer.parseInt(realPrice));
                            return;
                        }

                        if (!"0".equals(realPrice)) {
                            priceMap.put(priceBinding, Integer.parseInt(realPrice));
                        } else {
                            priceMap.put(priceBinding, Integer.parseInt(srcText.get()));

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPriceClick(final View view, final String et) {
        view.setOnClickListener(v -> {
            callBackPrice(et);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Dims the field to 0.6 alpha while pressed and restores it on release or cancel. It returns
     * false so that the click listener still fires.
     */
    private void setOnTouchListener(final View view, final EditText editText) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    editText.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    editText.setAlpha(1f);
                    break;
            }
            return false;
        });
    }

    /**
     * Acts only outside edit mode and only when a callback is set. For example, a total of 30 and
     * a tap on "20" give 50, the label updates and the callback receives 20. A parse failure skips
     * both.
     */
    private void callBackPrice(String price) {
        if (!isEdit && callback != null) {

            try {
                int currentPrice = Integer.parseInt(formatRealPrice(price));
                mDefaultPrice += currentPrice;
                binding.tvAddPrice.setText(String.format("¥%s",StringUtil.getPriceName(mDefaultPrice)));
                callback.onPriceChoice(currentPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String formatRealPrice(String etText) {
        // "+20元" becomes "20".
        return etText.replace("+", "").replace("元", "");
    }

    private String formatShowPrice(String price) {
        // Empty stays empty; "20" becomes "+20元".
        return TextUtils.isEmpty(price) ? "" : "+" + price + "元";
    }

    private void updateViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    private void checkInputValidate(EditText etPrice, String price) {
        correctPrice(etPrice, price, "10");
    }

    /**
     * Empty or all-zero input gets defaultText. "007" becomes "7" and "05" becomes "5", both bare;
     * any other input is decorated.
     */
    private void correctPrice(EditText editText, String s, String defaultText) {
        if (s.isEmpty() || "0".equals(s) || "00".equals(s) || "000".equals(s)) {
            editText.setText(defaultText);
        } else if (s.startsWith("00")) {
            editText.setText(s.substring(2));
        } else if (s.startsWith("0")) {
            editText.setText(s.substring(1));
        } else {
            editText.setText(formatShowPrice(s));
        }
    }

    /**
     * Empty or all-zero input gets the default for pos 0 to 3 (10, 20, 50, 100); beyond pos 3 it
     * is returned unchanged. "007" becomes "7", and "050" becomes "50" because only the
     * single-zero branch matches.
     */
    private String switchEditCorrectPrice(int pos, String s) {
        if (s.isEmpty() || "0".equals(s) || "00".equals(s) || "000".equals(s)) {
            if (pos == 0) {
                return "10";
            } else if (pos == 1) {
                return "20";
            } else if (pos == 2) {
                return "50";
            } else if (pos == 3) {
                return "100";
            }
        } else if (s.startsWith("00")) {
            return s.substring(2);
        } else if (s.startsWith("0")) {
            s = s.substring(1);
        }
        return s;
    }


    /**
     * Zeros are dropped. [100, 0, 20] gives "100=20", and [100, 20, 0] gives "100=20=", whose
     * trailing empty piece String.split discards on load.
     */
    private void savePriceToLocal(List<Integer> data) {
        StringBuilder et = new StringBuilder("");
        for (int i = 0; i < data.size(); i++) {
            Integer p = data.get(i);
            if (p == 0) {
                continue;
            }

            String text = formatRealPrice("" + p);
            et.append(text);
            if (i != data.size() - 1) {
                et.append(REGEX);
            }
        }

        PrefsUtils.savePrefString(WgApp.app.getApp(), KEY, et.toString());
    }


    /**
     * Fades v from opaque to transparent over 200 ms.
     */
    private static void show(View v) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Fades v from transparent to opaque over 200 ms.
     */
    private static void hide(View v) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.start();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onPriceChoice gets the tapped amount, edit fires on every toggle, and editDone fires only
     * when leaving edit mode.
     */
    public interface Callback {
        void onPriceChoice(int price);

        void edit(boolean isShowEdit);

        void editDone();
    }
}
