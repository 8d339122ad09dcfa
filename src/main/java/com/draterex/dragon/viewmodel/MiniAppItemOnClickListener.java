/*
 * Single no-argument callback for clicks on a mini-app item.
 */
package com.draterex.dragon.viewmodel;

public interface MiniAppItemOnClickListener {
    void onClick();
}
