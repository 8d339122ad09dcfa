/*
 * Binder that carries one nullable GoodsListBean, set and read through localMedia.
 */
package com.draterex.dragon.preview.imageviewer

import android.os.Binder

import com.draterex.dragon.bean.GoodsListBean

class PreviewLocalMediaBinder : Binder() {


    var localMedia: GoodsListBean? = null
}
