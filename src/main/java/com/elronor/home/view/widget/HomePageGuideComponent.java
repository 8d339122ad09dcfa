/*
 * Supplies the home page guide overlay with its content view and fixed placement values, and lets
 * the caller replace the description text.
 */
package com.elronor.home.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elronor.home.R;
import com.elronor.wgwidget.guide.GuideComponent;

public class HomePageGuideComponent implements GuideComponent {
    private TextView mTextView;
    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Inflated without a parent; the description view is kept so updateGuideDesc can change it
        // later.
        ConstraintLayout inflate = (ConstraintLayout) layoutInflater.inflate(R.layout.guide_component, null);
        mTextView = inflate.findViewById(R.id.tv_guide_desc);
        return inflate;
    }

    /**
     * Fixed placement values handed to the guide framework; none depend on state.
     */
    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 5;
    }

    /**
     * Null or empty text is ignored, as is any call made before getView.
     */
    public void updateGuideDesc(String info) {
        if (info != null && !info.isEmpty() && mTextView != null) {
            mTextView.setText(info);
        }
    }
}
