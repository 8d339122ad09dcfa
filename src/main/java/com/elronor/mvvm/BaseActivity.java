/*
 * Base activity that builds its view binding and view model from its own generic type arguments,
 * then runs the IBaseView setup hooks in a fixed order during onCreate. initViewDataBinding fills
 * binding and viewModel first. registorUIChangeLiveDataCallBack then observes the view model's UI
 * events to start activities, finish or go back, so it must run after the view model exists.
 * onResume and onDestroy are forwarded to the view model, and finish adds a slide transition
 * unless it is disabled. The status bar helpers configure ImmersionBar and keep the last instance.
 */
package com.elronor.mvvm;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import me.goldze.mvvmhabit.R;

public abstract class BaseActivity<V extends ViewBinding, VM extends BaseViewModel>
    extends AppCompatActivity implements IBaseView {

  /**
   * 是否使用返回动画，默认使用
   */
  private boolean mIsEnableAnimation;

  /**
   * Inflated from the first type argument V; if that fails it stays null and no content view is
   * set.
   */
  protected V binding;
  /**
   * Either returned by an initViewModel override or created reflectively from VM; it is null when
   * VM resolves to BaseViewModel itself, so every use below checks for null.
   */
  protected VM viewModel;

  private ImmersionBar mImmersionBar;

  public BaseActivity() {
  }

  /**
   * 设置是否允许动画返回
   */
  public void setIsEnableAnimation(boolean isEnableAnimation) {
    this.mIsEnableAnimation = isEnableAnimation;
  }

  /**
   * An override returning false skips fitsSystemWindows in setDarkImmersionBar and
   * setStatusBarColor, so content can draw under the status bar; setLightImmersionBar ignores this
   * flag.
   */
  public boolean isNeedBar() {
    return true;
  }

  /**
   * 在setContentView前调用会生效
   */
  public void setWindowFlags() {

  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This resets the flag on every onCreate, so a setIsEnableAnimation(false) call made before
    // onCreate is lost; call it afterward to turn off the exit animation.
    mIsEnableAnimation = true;
    // Runs before initViewDataBinding calls setContentView, which is why window flags set here
    // take effect.
    setWindowFlags();
    //私有的初始话Databinding和ViewModel方法
    initViewDataBinding();
    //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
    registorUIChangeLiveDataCallBack();
    //页面接受的参数方法
    initData();
    //页面数据初始化方法
    intView();
    //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
    initViewObservable();

  }

  /**
   * 配置杜比浅色模式，用于白色背景，深色字体
   */
  public ImmersionBar setDarkImmersionBar() {
    mImmersionBar = ImmersionBar.with(this)// 不写默认状态栏背景透明 ，导致内容显示到状态栏下方
        .statusBarDarkFont(true, 0.2f);// 状态栏字体是深色，不写默认为亮色
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
    return mImmersionBar;
  }

  /**
   * 白色状态栏，深色字体，并隐藏虚拟导航栏
   */
  public ImmersionBar setLightImmersionBar() {
    mImmersionBar = ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .statusBarColor(R.color.white)
        .flymeOSStatusBarFontColor(R.color.black) //修改flyme OS状态栏字体颜色
        .statusBarDarkFont(true, 0.3f)// 状态栏字体是深色，不写默认为亮色
        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);  //隐藏虚拟导航栏
    mImmersionBar.init();
    return mImmersionBar;
  }

  /**
   * 设置状态栏颜色
   */
  public ImmersionBar setStatusBarColor(int color) {
    mImmersionBar = ImmersionBar.with(this)// 不写默认状态栏背景透明 ，导致内容显示到状态栏下方
        .statusBarColor(color);
    if (isNeedBar()) {
      mImmersionBar.fitsSystemWindows(true);
    }
    mImmersionBar.init();
    return mImmersionBar;
  }

  //注册ViewModel与View的契约UI回调事件
  protected void registorUIChangeLiveDataCallBack() {
    // With no view model, no UI events are observed and navigation is left entirely to the
    // activity.
    if (viewModel == null) {
      return;
    }
    //加载对话框显示
    viewModel.getUC().getShowDialogEvent().observe(this, title -> {
    });
    //加载对话框消失
    viewModel.getUC().getDismissDialogEvent().observe(this, v -> {
    });
    //跳入新页面
    viewModel.getUC().getStartActivityEvent().observe(this, params -> {
      // The event payload is a map keyed by ParameterField; a missing BUNDLE entry yields null,
      // which startActivity(Class, Bundle) treats as no extras.
      Class<?> clz = (Class<?>) params.get(BaseViewModel.ParameterField.CLASS);
      Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
      startActivity(clz, bundle);
    });
    //关闭界面
    viewModel.getUC().getFinishEvent().observe(this, v -> finish());
    //关闭上一层
    viewModel.getUC().getOnBackPressedEvent().observe(this, v -> onBackPressed());
  }

  /**
   * 跳入新页面
   *
   * @param clz 所跳转的目的Activity类
   */
  public void startActivity(Class<?> clz) {
    startActivity(new Intent(this, clz));
  }

  /**
   * 跳入新页面
   *
   * @param clz    所跳转的目的Activity类
   * @param bundle 跳转所携带的信息
   */
  public void startActivity(Class<?> clz, Bundle bundle) {
    Intent intent = new Intent(this, clz);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivity(intent);
  }

  @Override
  public void finish() {
    super.finish();
    if (mIsEnableAnimation) {
      // Applied right after super.finish so this transition replaces the default close animation.
      overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    //释放被观察者
    if (viewModel != null) {
      viewModel.onDestroy();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    //通知ViewModel页面恢复
    if (viewModel != null) {
      viewModel.onResume();
    }
  }

  /**
   * 注入绑定
   */
  private void initViewDataBinding() {
    // The binding class is the first generic argument, and its static inflate(LayoutInflater)
    // method is called reflectively.
    binding = MvvmHelper.inflateBinding(this);
    if (binding != null) {
      setContentView(binding.getRoot());
    }
    //关联ViewModel
    viewModel = initViewModel();
    // Only the reflective path sets lifecycleOwner, calls onCreate and registers the view model as
    // a lifecycle observer; a view model returned by an initViewModel override gets none of these
    // here.
    if (viewModel == null) {
      // The activity serves as both the source of the type argument and the ViewModelStoreOwner.
      VM vm = MvvmHelper.initViewModel(this, this);
      viewModel = vm;
      if (viewModel != null) {
        viewModel.lifecycleOwner = this;
        viewModel.onCreate();
        getLifecycle().addObserver(viewModel);
      }
    }
  }

  /**
   * 初始化绑定ViewModel，如果没有返回null
   *
   * @return 继承BaseViewModel的ViewModel
   */
  public VM initViewModel() {
    // Override this to supply a ready view model and bypass reflective creation.
    return null;
  }
}
