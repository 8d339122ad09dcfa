/*
 * Callback that receives a single string when a goods request finishes.
 */
package com.draterex.dragon.viewmodel.share

interface GetGoodsLinkListener {
    fun onFinish(result: String)
}
