package com.draterex.base;

/**
 * Description: 懒加载接口
 */
public interface LazyInterface {
    /**
     * 视图创建前需要执行的逻辑，不管是否可见
     **/
    void onLazyBeforeView();

    /**
     * 视图创建后需要执行的逻辑，不管是否可见
     * *
     */
    void onLazyAfterView();


    /**
     * 实现方法为可见状态下需要执行的逻辑
     * 但是请谨慎使用此方法
     */
    void onVisible();


    /**
     * 实现方法为不可见状态下需要执行的逻辑
     * 但是请谨慎使用此方法
     */
    void onInvisible();


}
