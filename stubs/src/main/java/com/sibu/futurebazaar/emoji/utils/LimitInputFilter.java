// Stand-in for the in-house sibu emoji module (com.sibu.futurebazaar.emoji.utils.LimitInputFilter): an
// input filter that drops typed characters not matching a character-class pattern and cuts the text at a
// maximum length (counted in code points, so an emoji counts once). The listener gets, for every input,
// the length the text would have with it (more than the maximum when the input was cut).
package com.sibu.futurebazaar.emoji.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class LimitInputFilter implements InputFilter {

    public interface OnInputLimitListener {
        void onLimit(int length);
    }

    private final int mMaxLength;
    private final Pattern mAllowed;
    private final OnInputLimitListener mListener;

    public LimitInputFilter(int maxLength, String allowedCharRegex, OnInputLimitListener listener) {
        mMaxLength = maxLength;
        mAllowed = allowedCharRegex == null ? null : Pattern.compile(allowedCharRegex);
        mListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            String ch = source.subSequence(i, Math.min(i + len, end)).toString();
            if (mAllowed == null || mAllowed.matcher(ch).matches()) {
                kept.append(ch);
            } else {
                changed = true;
            }
            i += len;
        }
        int keepLength = dest.toString().codePointCount(0, dest.length())
                - dest.subSequence(dstart, dend).toString().codePointCount(0, dend - dstart);
        int inputLength = kept.toString().codePointCount(0, kept.length());
        if (mListener != null) {
            mListener.onLimit(keepLength + inputLength);
        }
        if (keepLength + inputLength > mMaxLength) {
            int room = Math.max(0, mMaxLength - keepLength);
            int cut = kept.offsetByCodePoints(0, Math.min(room, inputLength));
            return kept.subSequence(0, cut);
        }
        return changed ? kept.toString() : null;
    }
}
