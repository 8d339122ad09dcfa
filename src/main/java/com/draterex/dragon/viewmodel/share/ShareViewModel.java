package com.draterex.dragon.viewmodel.share;

/**
 * 分享vm
 */
public class ShareViewModel {
}
