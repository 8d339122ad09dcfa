package com.elronor.gallery.view.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the media grids: inserts, removes and moves animate as usual, but a changed
 * cell (for example a checkbox toggled) is redrawn in place without the cross-fade flash.
 */
public class MyItemAnimator extends DefaultItemAnimator {

    public MyItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
