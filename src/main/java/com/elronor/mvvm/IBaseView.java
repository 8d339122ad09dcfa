/*
 * Setup hooks that the base activity, fragment and delegate each call in the order initData,
 * intView, initViewObservable.
 */
package com.elronor.mvvm;

public interface IBaseView {

  /**
   * 初始化界面传递参数
   */
  void initData();

  /**
   * 初始化界面观察者的监听
   */
  void initViewObservable();

  /**
   * 初始化视图UI 如TextView的setText
   */
  void intView();

}
