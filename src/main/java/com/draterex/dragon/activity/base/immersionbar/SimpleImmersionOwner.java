/*
 * Declares the two calls a screen uses to report and set up its immersive bar; initImmersionBar is
 * meant to run only when immersionBarEnabled returns true.
 */
package com.draterex.dragon.activity.base.immersionbar;

/**
 * 简化代码量，初始化适配类请使用该接口
 */
public interface SimpleImmersionOwner {
    /**
     * 是否可以实现沉浸式，
     * 当为true的时候才可以执行initImmersionBar方法
     */
    boolean immersionBarEnabled();

    void initImmersionBar();
}
