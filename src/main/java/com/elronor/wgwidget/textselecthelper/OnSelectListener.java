/*
 * Callback receiving the text a long press has just selected.
 */
package com.elronor.wgwidget.textselecthelper;

public interface OnSelectListener {
    void onTextSelected(CharSequence content);
}
