// Stand-in for the AndroidX DataBinding runtime (androidx.databinding.ViewDataBinding): base of a binding
// generated for a data-binding layout, holding its root view. No data-binding layout is generated in this
// build.
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
        DataBindingUtil.remember(root, this);
    }

    @NonNull
    @Override
    public View getRoot() {
        return mRoot;
    }
}
