/*
 * Caps input at maxSize characters. In number mode it also blocks leading zeros, and when
 * mShowDesc is set it blocks any dot. An insert that would overflow shows a toast and is cut down
 * to the room left.
 */
package com.draterex.base.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.draterex.dragon.utils.ToastUtils;

public class TextSizeLimitFilter implements InputFilter {

    private int maxSize = 10 ; // 最大长度
    private boolean mShowDesc;
    private boolean isNumber = false;//是否是数值

    public TextSizeLimitFilter(int number ){
        maxSize = number ;
    }

    public TextSizeLimitFilter(int number ,boolean isNumber){
        maxSize = number ;
        this.isNumber = isNumber;
    }

    public void setShowDesc(boolean showDesc){
        mShowDesc = showDesc;
    }


    /**
     * @param source 准备输入的字符
     * @param dstart 当前字符所在的位置
     *
     *数值模式下：如果dstart位置==0，判断source是否以0开头，如果是则不能插入
     *           如果不为0，判断dest是否以0开头，如果为0则不能插入
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        int sourceLen = TextUtils.isEmpty(source) ? 0 : source.length();//每次输入进来的字符传长度
        int destLen = TextUtils.isEmpty(dest) ? 0 : dest.length();//原本字符传的长度

        if(isNumber){
            if(destLen==0){//原来字符串为空的时候
                // On an empty field, a multi-character insert starting with 0 is refused unless
                // mShowDesc is set; a single "0" is allowed.
                if(sourceLen>1 && source.toString().startsWith("0") && !mShowDesc){
                    return "";
                }
            }else{
                if(dstart==0){//开头
                    if(source.toString().startsWith("0")){
                        return "";
                    }

                }else{//中间和末尾,末尾dstart就是dest当前的长度
                    // Once the content starts with 0, nothing more can be inserted after the
                    // start.
                    if(dest.toString().startsWith("0")){
                        return "";
                    }
                }
            }
            if(mShowDesc){//处理小数
                if(source.toString().contains(".")){
                    return "";
                }
            }
        }

        // The whole current length is counted and dend is ignored, so replacing a selection still
        // counts the selected characters.
        if (sourceLen + destLen <= maxSize) {
            return source;
        }

        ToastUtils.showShort("已超过最大长度");

        if(maxSize ==destLen){
            return "";
        }

        // With maxSize 10 and 7 characters present, a 5-character insert keeps its first 3.
        return source.toString().substring(0, maxSize - destLen);
    }
}
