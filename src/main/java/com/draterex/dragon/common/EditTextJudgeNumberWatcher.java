/*
 * Limits a numeric EditText to at most max integer digits and min decimal digits. The defaults are
 * 4 and 3, and the price-listener constructor keeps them. After every edit, afterTextChanged calls
 * judgeNumber. When a limit is exceeded, judgeNumber deletes the character before the cursor and
 * shows a toast. That deletion changes the Editable again, so the watcher runs once more on the
 * shortened text.
 */
package com.draterex.dragon.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;

/**
 * 用于EditText输入小数点后只能保留N位的判断
 */
public class EditTextJudgeNumberWatcher implements TextWatcher {
    private EditText editText;
    /**
     * Maximum number of integer digits; min below is the maximum number of decimal digits.
     */
    private int max = 4;
    private int min=3;
    private EditConfigRecyclerAdapter.PriceChangeListener mPriceChangeListener;//价格变动监听



    public EditTextJudgeNumberWatcher(EditText editText,int max,int min){
        this.editText = editText;
        this.max=max;
        this.min=min;
    }
    public EditTextJudgeNumberWatcher(EditText editText,EditConfigRecyclerAdapter.PriceChangeListener mPriceChangeListener){
        this.editText = editText;
        this.mPriceChangeListener=mPriceChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        judgeNumber(editable, editText);
    }

    /**
     * 判断是保留N位小数
     */
    public void judgeNumber(Editable s, EditText editText) {
        try {


            String temp = s.toString();

            // Any text containing "~" is left unchecked.
            if(temp.contains("~")){

                return;
            }

            int posDot = temp.indexOf(".");
            int selectionStart = editText.getSelectionStart();
            // No dot: the whole text counts as integer digits. With max 4, "12345" (length 5)
            // loses one character.
            if(posDot < 0){
                if(temp.length() > max) {
                    // The character removed is assumed to be the one just typed. If the cursor is
                    // at 0, delete(-1, 0) throws and the catch below absorbs it.
                    s.delete(selectionStart - 1, selectionStart);
                    Toast.makeText(editText.getContext(), "最多输入" + max + "位整数和" + min + "位小数!", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // 看一下整数部分是否已经超过max位
            if( posDot > max ){
                s.delete(selectionStart - 1, selectionStart);
                Toast.makeText(editText.getContext(), "最多输入" + max + "位整数和" + min + "位小数!", Toast.LENGTH_LONG).show();
                return;
            }

            // Decimal digits are length - posDot - 1. With min 3, "1.2345" gives 6 - 1 - 1 = 4, so
            // one character is deleted.
            if (temp.length() - posDot - 1 > min) {
                s.delete(selectionStart - 1, selectionStart);
                Toast.makeText(editText.getContext(), "最多输入" + max + "位整数和" + min + "位小数!", Toast.LENGTH_LONG).show();
            }
        }

        catch(Exception e){

            e.printStackTrace();
        }


    }
}
