// Stand-in for the in-house sibu emoji module (com.sibu.futurebazaar.emoji.CustomTextView): the text view
// of the live-room messages. The emoji images of the module are not part of this build; emoji show as the
// font draws them.
package com.sibu.futurebazaar.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
