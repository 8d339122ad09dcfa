/*
 * View operations that the tag delegate drives: the name label, the history bubbles, and the
 * listeners for bubble taps and for opening the picker.
 */
package com.draterex.dragon.remark.TagDelegate;

import android.app.Activity;

import com.draterex.dragon.widget.BubbleView;

import java.lang.ref.WeakReference;
import java.util.List;

public interface TagViewInterface {
    void setTag(String names);


    void setTagBubble(String tags);

    void hideBubble();


    void setTagsBubble(List<String> tagList, BubbleView.OnItemClickListener listener);

    void setBubbleClickListener(ClickListener listener);

    /**
     * Returned weakly so that a finished screen can be collected; callers must check for null.
     */
    WeakReference<Activity> provideContext();

    void setOnGotoSelectPageListener(ClickListener listener);
}
