/*
 * Compound view that shows a price or a price range, with integer and decimal parts in separate
 * text views from layout_price_view. setPrice splits the string on "~" into low and high, then
 * splits each side on "." into integer and decimal parts.
 */
package com.elronor.wgwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.wgcommon.R;

public class JigsawPriceTextView extends LinearLayout {

    private TextView  priceInt1 ;
    private TextView  priceInt2 ;
    private TextView  priceDecimal1;
    private TextView  priceDecimal2;
    private TextView  tvPriceBetween;

    public JigsawPriceTextView(Context context) {
        this(context,null);
    }

    public JigsawPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JigsawPriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_price_view,this,true);
        priceInt1 = findViewById(R.id.tv_price_int_1);
        priceInt2 = findViewById(R.id.tv_price_int_2);
        priceDecimal1 = findViewById(R.id.tv_price_decimal_1);
        priceDecimal2 = findViewById(R.id.tv_price_decimal_2);
        tvPriceBetween = findViewById(R.id.tv_price_between);
    }
    /**
     * Null or empty input changes nothing. "12.50~30" puts 12 and .50 in the first pair and 30 in
     * priceInt2. Any other count of "~" parts, as in "9.9" or "1~2~3", writes the whole string
     * into priceInt1 without splitting the decimal, and hides the separator.
     */
    public void setPrice(String price) {
        if (TextUtils.isEmpty((price))){
            return;
        }
        String[] arr=price.split("~");
        if (arr.length==2){
            String[] low=arr[0].split("\\.");
            // A side with no dot or more than one, such as "1.2.3", is shown whole in the integer
            // view.
            if (low.length==2) {
                priceInt1.setText(low[0]);
                priceDecimal1.setText("." + low[1]);
            }else {
                priceInt1.setText(arr[0]);
            }
            String[] hight=arr[1].split("\\.");
            if (hight.length==2){
                priceInt2.setText(hight[0]);
                priceDecimal2.setText("."+hight[1]);
            }else {
                priceInt2.setText(arr[1]);
            }
        }else {
            priceInt1.setText(price);
            tvPriceBetween.setVisibility(View.GONE);
        }
    }
}
