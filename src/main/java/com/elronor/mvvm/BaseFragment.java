/*
 * Base fragment that inflates a view binding in onCreateView and then runs onInit, which obtains a
 * view model and calls the IBaseView hooks. onInit runs at once in onViewCreated, or on first
 * visibility when isLazy is set. The view model comes from an initViewModel override or is created
 * reflectively from the second type argument. It is scoped to the host activity or to this
 * fragment, as viewModelLifeCycleFlowActivity decides. Hidden, pause and resume changes are
 * reported to FragmentTrackHelper, and the status bar helpers keep their last ImmersionBar in
 * mImmersionBar.
 */
package com.elronor.mvvm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class BaseFragment<V extends ViewBinding, VM extends BaseViewModel>
    extends Fragment implements IBaseView {

  protected V binding;
  protected VM viewModel;

  public ImmersionBar mImmersionBar;
  /**
   * Fragment当前状态是否可见
   */
  private boolean isVisible;
  /**
   * 标记是否是懒加载模式
   */
  public boolean isLazy;//true时为懒加载，页面可见时才回调onInit;false时，在onViewCreated中自动回调onInit

  public BaseFragment() {
  }

  /**
   * Return true to take the view model from the host activity's store, so fragments asking for the
   * same class share one instance; return false to keep it private to this fragment.
   */
  public abstract boolean viewModelLifeCycleFlowActivity();

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A createBinding override wins; otherwise the binding class is the first type argument,
    // inflated with this fragment's context.
    binding = createBinding();
    if (binding == null) {
      binding = MvvmHelper.inflateBinding(this);
    }
    // If both sources yield null this dereference throws, so a subclass must either override
    // createBinding or declare a ViewBinding type argument that has a static
    // inflate(LayoutInflater).
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    //拦截触摸事件，避免穿透到下层页面
    view.setOnTouchListener((v, event) -> true);
    //非懒加载模式直接初始化
    if (!isLazy) {
      // In non-lazy mode onInit runs each time the view is recreated, for example when the
      // fragment returns from the back stack, so the hooks must tolerate repeated calls.
      onInit();
    }
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  /**
   * The view model is obtained first so that initData, intView and initViewObservable can all use
   * viewModel.
   */
  public void onInit() {
    //私有的初始话Databinding和ViewModel方法
    initViewDataBinding();
    //页面接受的参数方法
    initData();
    //页面数据初始化方法
    intView();
    //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
    initViewObservable();
  }

  /**
   * 懒加载模式下 初始化完成
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // isVisible latches on the first visible call, so lazy mode runs onInit once per fragment
    // instance: the hint sequence true, false, true triggers it only on the first true.
    if (getUserVisibleHint() && !isVisible && isLazy) {
      isVisible = true;
      onInit();
    }
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);//sensor hook  统计fragment 的展示时长
  }

  /**
   * 是否拦截返回事件
   *
   * @return false 不拦截  true  拦截
   */
  public boolean isBackPressed() {
    return false;
  }

  /**
   * 注入绑定
   */
  private void initViewDataBinding() {

    viewModel = initViewModel();
    if (viewModel == null) {
      // The ViewModelStoreOwner is the activity when viewModelLifeCycleFlowActivity is true and
      // this fragment otherwise; either way the class comes from this fragment's second type
      // argument.
      viewModel = MvvmHelper.initViewModel(this,
          viewModelLifeCycleFlowActivity() ? getActivity() : this);
    }
    // Registered on the fragment's own lifecycle even when the instance is scoped to the activity.
    getLifecycle().addObserver(viewModel);
  }

  //注册ViewModel与View的契约UI回调事件
  protected void registorUIChangeLiveDataCallBack() {

    //加载对话框显示
    viewModel.getUC().getShowDialogEvent().observe(getViewLifecycleOwner(), title -> {
    });
    //加载对话框消失
    viewModel.getUC().getDismissDialogEvent().observe(getViewLifecycleOwner(), v -> {
    });
    //跳入新页面
    viewModel.getUC().getStartActivityEvent().observe(getViewLifecycleOwner(), params -> {
      // Observers are bound to getViewLifecycleOwner, so this method must be called after
      // onCreateView, and the observers detach when the view is destroyed.
      Class<?> clz = (Class<?>) params.get(BaseViewModel.ParameterField.CLASS);
      Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
      startActivity(clz, bundle);
    });
    //关闭界面
    viewModel.getUC().getFinishEvent().observe(getViewLifecycleOwner(), v ->
        getActivity().finish());
    //关闭上一层
    viewModel.getUC().getOnBackPressedEvent()
        .observe(getViewLifecycleOwner(), v -> getActivity().onBackPressed());
  }

  /**
   * 跳入新页面
   *
   * @param clz 所跳转的目的Activity类
   */
  public void startActivity(Class<?> clz) {
    // Builds the intent from the fragment's context, so call this only while the fragment is
    // attached.
    startActivity(new Intent(getContext(), clz));
  }

  /**
   * 跳入新页面
   *
   * @param clz    所跳转的目的Activity类
   * @param bundle 跳转所携带的信息
   */
  public void startActivity(Class<?> clz, Bundle bundle) {
    Intent intent = new Intent(getContext(), clz);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivity(intent);
  }

  @SuppressLint("ResourceAsColor")
  public void setDarkImmersionBar(boolean isDarkFont) {
    mImmersionBar = ImmersionBar.with(this) // 不写默认状态栏背景透明 ，导致内容显示到状态栏下方
        .statusBarDarkFont(isDarkFont, 0.2f); // 状态栏字体是深色，不写默认为亮色
    // Here isNeedBar is private and returns true, so every fragment status bar helper applies
    // fitsSystemWindows, unlike the overridable version in BaseActivity.
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  public void transparentBar() {
    mImmersionBar = ImmersionBar.with(this).transparentBar();
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  @SuppressLint("ResourceAsColor")
  public void setStatusBarColorStr(String color) {
    // Takes the color as a string, unlike setStatusBarColor below, which passes an int to
    // ImmersionBar.
    mImmersionBar = ImmersionBar.with(this)
        .statusBarColor(color);
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  @SuppressLint("ResourceAsColor")
  public void setStatusBarColor(int color) {
    mImmersionBar = ImmersionBar.with(this)
        .statusBarColor(color);
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
  }

  private boolean isNeedBar() {
    return true;
  }

  /**
   * 初始化ViewBinding，如果没有返回null
   *
   * @return 页面的ViewBinding
   */
  protected V createBinding() {
    // Override this to build the binding directly when the type argument cannot supply it.
    return null;
  }

  /**
   * 初始化绑定ViewModel，如果没有返回null
   *
   * @return 继承BaseViewModel的ViewModel
   */
  public VM initViewModel() {
    return null;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hidden changes, pause and resume are each forwarded to FragmentTrackHelper so the fragment's
    // display time is measured however it leaves or returns to the screen.
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);//sensor hook  统计fragment 的展示时长
  }

  @Override
  public void onPause() {
    super.onPause();
    FragmentTrackHelper.trackFragmentPause(this);//sensor hook  统计fragment 的展示时长
  }

  @Override
  public void onResume() {
    super.onResume();
    FragmentTrackHelper.trackFragmentResume(this);//sensor hook  统计fragment 的展示时长
  }

}
