/*
 * Reflection helpers that turn a base view class's generic type arguments into instances. Argument
 * 0 is the ViewBinding class, inflated through its static inflate(LayoutInflater). Argument 1 is
 * the ViewModel class, fetched from a ViewModelProvider. Both read only the direct superclass's
 * arguments, so the concrete class must extend the base class directly with concrete arguments.
 */
package com.elronor.mvvm;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MvvmHelper {

  public static <T extends ViewBinding> T inflateBinding(Object object) {

    Context context = null;
    // Only an Activity or a Fragment yields a context here; for any other object, callers use the
    // two-argument form, as BaseViewDelegate does.
    if (object instanceof Activity) {
      context = (Context) object;
    } else if (object instanceof Fragment) {
      context = ((Fragment) object).getContext();
    }

    return inflateBinding(object, context);
  }

  public static <T extends ViewBinding> T inflateBinding(Object object, Context context) {
    Type genType = object.getClass().getGenericSuperclass();
    if (genType instanceof ParameterizedType) {
      try {
        Class<T> varClass = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];
        Method inflateMethod = varClass.getMethod("inflate", LayoutInflater.class);
        T binding = (T) inflateMethod.invoke(null,LayoutInflater.from(context));
        return binding;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return null;
  }


  public static <T extends ViewModel> T initViewModel(Object object,
      ViewModelStoreOwner viewModelStoreOwner) {
    T viewModel;
    Type genType = object.getClass().getGenericSuperclass();
    Class<T> varClass;
    if (genType instanceof ParameterizedType) {
      varClass = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[1];
    } else {
      //如果没有指定泛型参数，则默认使用BaseViewModel
      varClass = (Class<T>) BaseViewModel.class;
    }
    viewModel = (T) createActivityViewModel(viewModelStoreOwner, varClass);
    return viewModel;
  }

  public static <T extends ViewModel> T createActivityViewModel(
      ViewModelStoreOwner viewModelStoreOwner, Class<T> varClass) {
    // BaseViewModel itself produces null rather than an instance, so a view that declares no
    // concrete view model type gets none.
    if (varClass == BaseViewModel.class) {
      return null;
    }
    // Uses the owner's default factory, and the provider caches instances per owner and class, so
    // repeated calls return the same object.
    return new ViewModelProvider(viewModelStoreOwner).get(varClass);
  }


}
