/*
 * Processor key plus JSON field names: params, and inside it shopId and liveId.
 */
package com.draterex.dragon.wxapi.processor.base

class WXProcessorConst {

    companion object {

        const val KEY_FLOAT_LIVE_PROCESSOR = 12

        const val REQ_JSON_KEY_PARAMS = "params"
        const val REQ_JSON_KEY_SHOP_ID = "shopId"
        const val REQ_JSON_KEY_LIVE_ID = "liveId"
    }
}
