/*
 * Limits typed text to a non-negative number below maxValue, with at most two decimal places when
 * decimals are allowed. Android calls filter on each edit with the inserted text and the current
 * content. filter checks the inserted characters against p, rebuilds the would-be text and
 * validates it with isMatch. It then either returns "" to reject the edit or returns the text to
 * insert. A value at or above maxValue shows a toast and leaves the content unchanged.
 * setTempAccess(true) bypasses every check.
 */
package com.draterex.base.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.draterex.dragon.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumLimitInputFilter implements InputFilter {
    /**
     * 小数位数上限
     */
    public static final int POINTER_LENGTH = 2;

    /**
     * 小数点
     */
    private static final String POINTER = ".";

    /**
     * 金额最大值
     */
    private int maxValue = 100;
    private boolean mIsSupportDecimal = true;
    /**
     * Character whitelist (digits and dots, or digits only), applied to the inserted text alone,
     * not to the full result.
     */
    Pattern p;
    /**
     * While true, filter skips all validation and returns the current text followed by the
     * inserted text.
     */
    private boolean mTempAccess = false;

    public NumLimitInputFilter(int maxValue, boolean isSupportDecimal) {
        mIsSupportDecimal = isSupportDecimal;
        if (isSupportDecimal) {
            p = Pattern.compile("([0-9]|\\.)*");
        } else {
            p = Pattern.compile("([0-9])*");
        }
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        if (mTempAccess) {
            String result = destText + sourceText;
            //放开输入长度限制
            return result;
        }
        //新添加进来的值为空,或者为delete返回""或者0
        if (TextUtils.isEmpty(sourceText)) {
            // A deletion starting at index 0 when the dot sits at index 1 is replaced by "0", so
            // deleting the 5 in "5.2" leaves "0.2" instead of ".2".
            if (dstart == 0 && dest.toString().indexOf(POINTER) == 1) {
                return "0";
            }
            return "";
        }
        Matcher matcher = p.matcher(source);

        if (destText.contains(POINTER)) {
            //如果已显示的文字中有小数点
            if (!matcher.matches()) {
                //数值非法，还原原始输入
                return "";
            }


            // The content already holds a dot, so a lone "." or any insert containing two or more
            // dots is refused.
            if (POINTER.equals(source) || (source.toString().indexOf(POINTER) != source.toString().lastIndexOf(POINTER))) {
                //小数点输入不允许输入多个.
                return "";
            } else {
                //判断小数点位数输入
                int indexPointer = destText.indexOf(POINTER);
                // length counts the dot plus the digits after it. For "12.34" it is 5 - 2 = 3,
                // which is above 2, so inserts after the dot are refused while inserts before it
                // still pass.
                int length = destText.trim().length() - indexPointer;
                if (length > POINTER_LENGTH) {
                    //小数位已满时不允许在小数点后输入
                    if (dstart > indexPointer) {
                        return "";
                    }
                }
            }
        } else {
            if (!matcher.matches() || (source.toString().indexOf(POINTER) != source.toString().lastIndexOf(POINTER))) {
                return "";
            }

            if (mIsSupportDecimal) {
                // A "." or "0" typed at the front becomes "0.". With existing content, "0." plus
                // that content must still pass isMatch: "5" gives "0.5" and is accepted, and "0"
                // gives the special-cased "0.0".
                if (".".equals(source) || "0".equals(source)) {
                    //如果在首位输入.或0,变为0.
                    if (dstart == 0) {
                        if (!TextUtils.isEmpty(destText)) {
                            //在已有内容前插入0.后须仍是合法数值
                            if (!isMatch((TextUtils.equals("0", destText) ? "" : destText.substring(0, dstart))
                                    + 0 + POINTER
                                    + destText.substring(dstart, destText.length()))) {
                                return "";
                            }
                        }
                        return "0.";
                    }
                }
            } else {
                //不允许输入小数
                boolean b = sourceText.startsWith("0");
                // In integer mode nothing starting with 0 may go at the front, so an integer never
                // begins with zero, and a lone "0" cannot be typed into an empty field.
                if (b && dstart == 0) {
                    return "";
                }
            }

        }

        // When the content is exactly "0", that zero is dropped, so typing 5 after it yields "5"
        // rather than "05".
        String result = (TextUtils.equals("0", destText)?"":destText.substring(0, dstart)) + sourceText + destText.substring(dstart, destText.length());

        if (!isMatch(result)) {
            return "";
        }

        double money = Double.parseDouble(result);
        // With maxValue 100, "99.99" passes and "100" fails; the toast gives the digit count of
        // maxValue - 1, here 2.
        if (money >= maxValue) {
            //超过最大额度

            if (mIsSupportDecimal) {
                ToastUtils.showShort("最多输入" + String.valueOf(maxValue - 1).length() + "位整数包括两位小数");
            } else {
                ToastUtils.showShort("最多输入" + String.valueOf(maxValue - 1).length() + "位整数");
            }

            // Returns the text already in the replaced range, so the content stays as it was.
            return dest.subSequence(dstart, dend);
        } else {

            String keep2 = sourceText;
            if (!sourceText.equals(POINTER)) {
                // Non-dot inserts are formatted to two decimals and then have ".00" stripped, so
                // "5" becomes "5.00" and then "5". The result is prefixed with the replaced
                // range's current text, which is empty for a plain insertion.
                keep2 = String.format("%.2f", Double.parseDouble(sourceText)).replace(".00", "");
            }
            return dest.subSequence(dstart, dend) + keep2;
        }
    }


    /**
     * 校验数据有效性
     *
     * @param data 需要校验的数据
     * @return true, 没有非法字符
     */
    private boolean isMatch(String data) {
        // Integer mode accepts any string here and relies on p for the digits-only rule.
        if(!mIsSupportDecimal){
            return true;
        }
        if ("0.0".equals(data)) {
            return true;
        }
        // p2 takes positive integers without a leading zero. p1 takes numbers led by a nonzero
        // digit, or "0" followed by one character and digits including a nonzero digit. Thus "12."
        // and "0.5" pass, while "0", "00" and "0.00" fail.
        Pattern p1 = Pattern.compile("[1-9]\\d*.\\d*|0.\\d*[1-9]\\d*");
        Matcher m1 = p1.matcher(data);
        Pattern p2 = Pattern.compile("[1-9]\\d*");
        Matcher m2 = p2.matcher(data);

        if (m2.matches() || m1.matches()) {
            if (data.contains(POINTER)) {
                //如果含有小数点，则判断小数点后有几位
                int length = data.length() - 1 - data.lastIndexOf(POINTER);
                return length <= POINTER_LENGTH;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void setTempAccess(boolean open) {
        this.mTempAccess = open;
    }
}
