/*
 * InputFilter for numeric fields that rejects non-digits, allows at most one point with two digits
 * after it, and keeps the value below maxValue. filter builds the text the edit would produce,
 * checks it with isMatch and the numeric cap, and returns "" to reject, a replacement such as
 * "0.", or the accepted input. setTempAccess turns every check off until reset.
 */
package com.wg.live.view.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.draterex.dragon.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制输入数字的最大值和小数位数
 */
public class NumLimitInputFilter implements InputFilter {

    public static final int POINTER_LENGTH = 2;
    Pattern pattern;// 允许输入的字符
    /**
     * Exclusive upper limit on the parsed value; the constructor's length argument is stored here.
     */
    private int maxValue = 100;
    private boolean mIsSupportDecimal = true;
    private boolean mTempAccess = false; //临时放行，不做拦截

    public NumLimitInputFilter(int length, boolean isSupportDecimal) {
        mIsSupportDecimal = isSupportDecimal;
        if (isSupportDecimal) {
            this.pattern = Pattern.compile("([0-9]|\\.)*");
        } else {
            this.pattern = Pattern.compile("([0-9])*");
        }

        this.maxValue = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String inputText = source.toString();
        String dstText = dest.toString();
        int inputStart = dstart;

        if (mTempAccess) return dstText + inputText;

        //删除首位且其后为小数点时补0
        if (TextUtils.isEmpty(inputText)) {
            // Deleting index 0 of text like "5.3", whose point sits at index 1, returns "0" so the
            // field becomes "0.3" instead of ".3"; other deletions pass.
            if(inputStart==0&&dstText.indexOf(".")==1) return "0";
            return "";
        }

        Matcher matcher = pattern.matcher(source);
        //已有小数点：不再接受点号，且小数位不超过 POINTER_LENGTH 位
        if (dstText.contains(".")) {
            int pointIndex = dstText.indexOf(".");
            if (!matcher.matches()) {
                return "";
            } else if (POINTER.equals(source)) {
                return "";
            } else if (source.toString().indexOf(".") != source.toString().lastIndexOf(".")) {
                return "";
            } else if (dstText.trim().length() - pointIndex > POINTER_LENGTH && inputStart > pointIndex) {
                return "";
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else if (source.toString().indexOf(".") != source.toString().lastIndexOf(".")) {
                return "";
            } else if (mIsSupportDecimal) {
                if ((POINTER.equals(source) || "0".equals(source)) && inputStart == 0) { //首位输入点号或0时变为"0."
                    // "0." is returned only if inserting it at the front still gives a valid
                    // number, e.g. "5" becomes "0.5"; otherwise the keystroke is dropped.
                    if (TextUtils.isEmpty(dstText) || isMatch((TextUtils.equals("0", dstText) ? "" : dstText.substring(0, inputStart)) + "0." + dstText.substring(inputStart, dstText.length()))) {
                        return "0" + POINTER;
                    }
                    return "";
                }
            } else if (inputText.startsWith("0") && inputStart == 0) {
                return "";
            }
        }
        // Candidate full text with the input inserted at dstart; a lone "0" is discarded, so
        // typing 5 after it checks "5".
        String desText = (TextUtils.equals("0", dstText) ? "" : dstText.substring(0, inputStart)) + inputText + dstText.substring(inputStart, dstText.length());
        if (!isMatch(desText)) return "";

        double aDouble = Double.parseDouble(desText);
        // At or above maxValue the edit is refused with a toast giving the digit count of maxValue
        // - 1, e.g. 2 for 100, and the replaced range is kept.
        if (aDouble - maxValue >= 0) {
            if (mIsSupportDecimal) {
                ToastUtils.showShort("最多输入" + String.valueOf(maxValue - 1).length() + "位整数包括两位小数");
            } else {
                ToastUtils.showShort("最多输入" + String.valueOf(maxValue - 1).length() + "位整数");
            }
            return dest.subSequence(dstart, dend);
        }

        if (!inputText.equals(".")) {
            // Numeric input is normalised through %.2f with ".00" removed, so "5" stays "5".
            inputText = String.format("%.2f", Double.parseDouble(inputText)).replace(".00", "");
        }

        return dest.subSequence(dstart, dend) + inputText;
    }

    private boolean isMatch(String desText) {
        // In decimal mode accepts text like "12", "12.5" or "0.05" and rejects "0", "0." and
        // anything with more than two digits after the last point; integer mode accepts
        // everything.
        if (mIsSupportDecimal) {
            Pattern pattern = Pattern.compile("[1-9]\\d*.\\d*|0.\\d*[1-9]\\d*");
            if (!Pattern.compile("[1-9]\\d*").matcher(desText).matches() && !pattern.matcher(desText).matches()) {
                return false;
            } else if (desText.contains(POINTER) && desText.length() - 1 - desText.lastIndexOf(POINTER) > POINTER_LENGTH) {
                return false;
            }
        }
        return true;
    }

    private static final String POINTER = ".";

    /**
     * While true, filter skips every check and returns the current text followed by the input.
     */
    public void setTempAccess(boolean tempAccess) {
        mTempAccess = tempAccess;
    }
}
