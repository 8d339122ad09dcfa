/*
 * Inflates an item layout using this ViewGroup's layout params, leaving attachment to the caller.
 */
package com.elronor.library.adapter.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * ViewGroup 扩展兼容性方法
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
