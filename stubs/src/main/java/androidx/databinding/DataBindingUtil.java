// Stand-in for the AndroidX DataBinding runtime (androidx.databinding.DataBindingUtil): bind(view) returns
// the binding made for that root view, or null when the view has none (no data-binding layouts are
// generated in this build).
package androidx.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public class DataBindingUtil {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    static synchronized void remember(View root, ViewDataBinding binding) {
        BINDINGS.put(root, binding);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static synchronized <T extends ViewDataBinding> T bind(View root) {
        return (T) BINDINGS.get(root);
    }
}
