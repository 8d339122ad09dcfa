/*
 * Callback with no arguments that the tag views fire on a tap.
 */
package com.draterex.dragon.remark.TagDelegate;

public interface ClickListener {
    void onClick();
}
