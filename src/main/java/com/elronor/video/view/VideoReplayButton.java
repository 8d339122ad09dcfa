package com.elronor.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elronor.video.databinding.LayoutBtnReplayBinding;

/**
 * "Replay" button shown when the floating video has finished: the icon and label of
 * layout_btn_replay in one clickable view.
 */
public class VideoReplayButton extends LinearLayout {

    public VideoReplayButton(Context context) {
        this(context, null);
    }

    public VideoReplayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReplayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        LayoutBtnReplayBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
