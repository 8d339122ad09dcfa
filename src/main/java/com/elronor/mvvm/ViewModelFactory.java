/*
 * Process-wide ViewModelProvider factory that answers a BaseViewModel request with an empty
 * anonymous subclass. Any other class is built through a public constructor taking an Application.
 * The single instance keeps the first Application it was given, and later getInstance arguments
 * are ignored.
 */
package com.elronor.mvvm;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

  /**
   * The volatile field and the double check in getInstance make sure one fully built instance is
   * seen by all threads.
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile ViewModelFactory INSTANCE;
  private final Application mApplication;

  public static ViewModelFactory getInstance(Application application) {

    if (INSTANCE == null) {
      synchronized (ViewModelFactory.class) {
        if (INSTANCE == null) {
          INSTANCE = new ViewModelFactory(application);
        }
      }
    }
    return INSTANCE;
  }

  private ViewModelFactory(Application application) {
    mApplication = application;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // isAssignableFrom also matches BaseViewModel's supertypes, so a request for ViewModel.class
    // gets this anonymous instance too.
    if (modelClass.isAssignableFrom(BaseViewModel.class)) {
      return (T) new BaseViewModel() {
        @Override
        protected void onDataInit(BaseRepository repository) {

        }
      };
    }
    try {
      Class clazz = Class.forName(modelClass.getCanonicalName());
      // The view model needs a public constructor taking exactly one Application; every reflective
      // failure below is rethrown as an IllegalArgumentException naming the class.
      T viewModel = (T) clazz.getConstructor(Application.class).newInstance(mApplication);
      return viewModel;
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());

    } catch (InstantiationException e) {
      e.printStackTrace();
      throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());

    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());

    } catch (InvocationTargetException e) {
      e.printStackTrace();
      throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
  }
}
