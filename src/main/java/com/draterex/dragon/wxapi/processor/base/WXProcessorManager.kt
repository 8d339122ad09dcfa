/*
 * Lazily created singleton, synchronized on first access, that holds processors in a SparseArray
 * keyed by int. The init block registers the float live processor under KEY_FLOAT_LIVE_PROCESSOR,
 * so callers reach it through instance.getCachedProcessors().
 */
package com.draterex.dragon.wxapi.processor.base

import android.util.SparseArray
import com.draterex.dragon.wxapi.processor.base.WXProcessorConst.Companion.KEY_FLOAT_LIVE_PROCESSOR
import com.draterex.dragon.wxapi.processor.impl.WXFloatLiveProcessor

class WXProcessorManager private constructor() {

    private val cachedProcessors = SparseArray<WXBaseProcessor>()

    fun getCachedProcessors(): SparseArray<WXBaseProcessor> {
        return cachedProcessors
    }

    init {
        cachedProcessors.append(KEY_FLOAT_LIVE_PROCESSOR, WXFloatLiveProcessor())
    }

    companion object {

        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WXProcessorManager() }
    }

}
