/*
 * Narrows the adapter this provider is attached to down to a BaseNodeAdapter, so node item
 * providers can call its collapse and expand operations directly.
 */
package com.elronor.library.adapter.provider

import com.elronor.library.adapter.BaseNodeAdapter
import com.elronor.library.adapter.BaseProviderMultiAdapter
import com.elronor.library.adapter.entity.node.BaseNode

/**
 *  构建 BaseNode 类型模板 ViewHolder
 * 在这个 Provider 里面可以直接获取到 NodeAdapter 进行折叠,展开操作
 * [BaseWgItemProvider]
 */
abstract class BaseNodeProvider : BaseWgItemProvider<BaseNode>() {
    override fun getAdapter(): BaseNodeAdapter? {
        val adapter: BaseProviderMultiAdapter<BaseNode>? = super.getAdapter()
        // Any other adapter type, or no adapter at all, yields null.
        return if (adapter is BaseNodeAdapter) {
            adapter
        } else {
            null
        }
    }
}
