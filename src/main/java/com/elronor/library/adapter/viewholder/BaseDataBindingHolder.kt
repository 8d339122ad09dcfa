/*
 * A view holder that, when constructed, binds its item view to the generated data binding of type
 * BD.
 */
package com.elronor.library.adapter.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 构建 DataBinding 基类
 * 泛型用于绑定自动生成的 dataBinding
 */
open class BaseDataBindingHolder<out BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    val dataBinding : BD? = DataBindingUtil.bind(view)
}
