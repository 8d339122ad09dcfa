/*
 * Single-method callback interface that receives a NavigationBar.Event.
 */
package com.draterex.dragon;

import com.draterex.dragon.bean.NavigationBar;

public interface NBarClickListener {
     void onClickListener(NavigationBar.Event eventListener);
}
