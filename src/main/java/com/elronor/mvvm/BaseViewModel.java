package com.elronor.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Base of the app's view models. The repository named by the type argument M is created with the
 * view model and handed to onDataInit. Added as an observer of its page's lifecycle, the view
 * model learns its lifecycleOwner, runs onViewModelCreate once the page is created (so child view
 * models made there with createViewModel share the page's store) and onDestroy when it is
 * destroyed. UI events for the page (dialogs, navigation, finish) go through getUC().
 */
public abstract class BaseViewModel<M extends BaseRepository> extends ViewModel implements LifecycleEventObserver {

    /** The page this view model serves, set when it is added as an observer of its lifecycle. */
    public LifecycleOwner lifecycleOwner;

    private M repository;
    private UIChangeLiveData uc;
    private boolean created;
    private boolean destroyed;

    public BaseViewModel() {
        repository = createRepository();
        onDataInit(repository);
    }

    protected abstract void onDataInit(M repository);

    /** Runs once, when the page is created and lifecycleOwner is known. */
    protected void onViewModelCreate() {
    }

    public M getRepo() {
        return repository;
    }

    public UIChangeLiveData getUC() {
        if (uc == null) {
            uc = new UIChangeLiveData();
        }
        return uc;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
            lifecycleOwner = null;
            return;
        }
        if (lifecycleOwner == null) {
            lifecycleOwner = source;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        }
    }

    /** Page created: runs onViewModelCreate once; waits until the page's lifecycle is known. */
    public void onCreate() {
        if (created || lifecycleOwner == null) {
            return;
        }
        created = true;
        onViewModelCreate();
    }

    public void onResume() {
    }

    /** Page destroyed; runs once. */
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (repository != null) {
            repository.onDestroy();
        }
    }

    /**
     * A child view model kept in the same store as this one's page and bound to the same
     * lifecycle.
     */
    protected <T extends BaseViewModel> T createViewModel(Class<T> cls) {
        T viewModel;
        if (lifecycleOwner instanceof ViewModelStoreOwner) {
            viewModel = new ViewModelProvider((ViewModelStoreOwner) lifecycleOwner).get(cls);
        } else {
            viewModel = new ViewModelProvider.NewInstanceFactory().create(cls);
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(viewModel);
        }
        return viewModel;
    }

    protected <T> void postValue(LiveData<T> liveData, T value) {
        if (liveData instanceof MutableLiveData) {
            ((MutableLiveData<T>) liveData).postValue(value);
        }
    }

    protected <T> void setValue(LiveData<T> liveData, T value) {
        if (liveData instanceof MutableLiveData) {
            ((MutableLiveData<T>) liveData).setValue(value);
        }
    }

    @SuppressWarnings("unchecked")
    private M createRepository() {
        Class<?> cls = getClass();
        while (cls != null && cls != BaseViewModel.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == BaseViewModel.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class && !java.lang.reflect.Modifier.isAbstract(((Class<?>) arg).getModifiers())) {
                    try {
                        return (M) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    public static final class ParameterField {
        public static final String CLASS = "CLASS";
        public static final String BUNDLE = "BUNDLE";
    }

    /** One-off UI events a view model sends to its page. */
    public static final class UIChangeLiveData {
        private final SingleLiveEvent<String> showDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> dismissDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Map<String, Object>> startActivityEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> onBackPressedEvent = new SingleLiveEvent<>();

        public SingleLiveEvent<String> getShowDialogEvent() {
            return showDialogEvent;
        }

        public SingleLiveEvent<Void> getDismissDialogEvent() {
            return dismissDialogEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getStartActivityEvent() {
            return startActivityEvent;
        }

        public SingleLiveEvent<Void> getFinishEvent() {
            return finishEvent;
        }

        public SingleLiveEvent<Void> getOnBackPressedEvent() {
            return onBackPressedEvent;
        }
    }
}
