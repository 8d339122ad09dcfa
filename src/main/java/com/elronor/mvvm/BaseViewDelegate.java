/*
 * Base for a view component hosted inside an activity without being a fragment. onBindView
 * inflates its binding, adds the root to a given FrameLayout, then runs onInit to obtain a view
 * model and call the IBaseView hooks. The view model is always scoped to the host activity, so the
 * delegate shares instances of the same class with that activity. show and hide toggle the root's
 * visibility, and the status bar helpers bind ImmersionBar to the activity.
 */
package com.elronor.mvvm;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseViewDelegate<V extends ViewBinding, VM extends BaseViewModel> implements
    IBaseView {

  public V binding;
  public VM viewModel;
  private FragmentActivity activity;
  public ImmersionBar mImmersionBar;


  public boolean isBackPressed() {
    return false;
  }

  /**
   * Returns the activity passed to onBindView, or null before that call.
   */
  public FragmentActivity getActivity() {
    return activity;
  }

  public FragmentActivity getContext() {
    return activity;
  }

  public boolean isHidden() {
    return binding != null && binding.getRoot().getVisibility() == View.VISIBLE;
  }

  public void show() {
    if (null != binding) {
      binding.getRoot().setVisibility(View.VISIBLE);
    }
  }

  public void hide() {
    if (null != binding) {
      // GONE rather than INVISIBLE, so the hidden root takes no space in its FrameLayout.
      binding.getRoot().setVisibility(View.GONE);
    }
  }

  public View onBindView(FragmentActivity activity, FrameLayout rootLayout) {
    this.activity = activity;
    //初始化ViewBinding
    binding = initBinding();
    if (binding == null) {
      // Inflates the first type argument with the activity as context, because a delegate is
      // neither an Activity nor a Fragment.
      binding = MvvmHelper.inflateBinding(this, activity);
    }
    if (null != binding) {
      // With a null rootLayout the delegate is still inflated and initialized, and the caller must
      // attach the returned root itself.
      if (rootLayout != null) {
        rootLayout.addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
      }
    } else {
      // Without a binding, onDelegateInit never runs, so no view model or hooks are set up.
      return null;
    }

    onDelegateInit();
    return binding.getRoot();
  }

  public View getRootView() {
    if (null == binding) {
      return null;
    }
    return binding.getRoot();
  }


  /**
   * Subclasses may override this to defer or wrap initialization; the private onInit is reached
   * only through here.
   */
  protected void onDelegateInit() {
    onInit();
  }

  private void onInit() {
    //私有的初始话Databinding和ViewModel方法
    viewModel = initViewDataBinding();
    //页面接受的参数方法
    initData();
    //页面数据初始化方法
    intView();
    //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
    initViewObservable();
  }

  public abstract void onDestroy();

  public void onHiddenChanged(boolean hidden) {
  }

  protected V initBinding() {
    return null;
  }

  /**
   * 注入绑定
   */
  protected VM initViewDataBinding() {
    viewModel = initViewModel();
    if (viewModel == null) {
      VM vm = (VM) MvvmHelper.initViewModel(this, activity);
      viewModel = vm;
    }
    // Observes the activity's lifecycle because the delegate has none of its own; this needs
    // onBindView to have set activity first.
    activity.getLifecycle().addObserver(viewModel);
    return viewModel;
  }

  public VM initViewModel() {
    return null;
  }


  @SuppressLint("ResourceAsColor")
  public void setDarkImmersionBar(boolean isDarkFont) {
    mImmersionBar = ImmersionBar.with(activity)// 不写默认状态栏背景透明 ，导致内容显示到状态栏下方
        .statusBarDarkFont(isDarkFont, 0.2f);// 状态栏字体是深色，不写默认为亮色
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  public void transparentBar() {
    mImmersionBar = ImmersionBar.with(activity).transparentBar();
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  @SuppressLint("ResourceAsColor")
  public void setStatusBarColorStr(String color) {
    mImmersionBar = ImmersionBar.with(activity)
        .statusBarColor(color);
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  @SuppressLint("ResourceAsColor")
  public void setStatusBarColor(int color) {
    mImmersionBar = ImmersionBar.with(activity)
        .statusBarColor(color);
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  private boolean isNeedBar() {
    return true;
  }
}
