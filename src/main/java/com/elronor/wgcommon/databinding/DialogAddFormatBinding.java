/*
 * Binds the dialog_add_format layout: a LinearLayout root with a title, two edit fields, a
 * checkbox inside its container, and cancel and confirm text views. inflate builds the tree and
 * hands it to bind. bind looks up the seven IDs in a fixed order and throws naming the first
 * missing one; otherwise the private constructor stores them. Every public field is therefore
 * non-null on any instance, and reading or writing the fields' contents is left to callers.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class DialogAddFormatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnSure;

    /**
     * The checkbox and checkboxContainer are looked up separately, so both IDs must exist even if
     * the checkbox sits inside the container.
     */
    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final LinearLayout checkboxContainer;

    /**
     * Both edit fields are bound as plain EditText views; this class reads no text from them.
     */
    @NonNull
    public final EditText etFormatAdd;

    @NonNull
    public final EditText etFormatName;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only through bind, after every view has been null-checked.
     */
    private DialogAddFormatBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnSure, @NonNull CheckBox checkbox,
            @NonNull LinearLayout checkboxContainer, @NonNull EditText etFormatAdd,
            @NonNull EditText etFormatName, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSure = btnSure;
        this.checkbox = checkbox;
        this.checkboxContainer = checkboxContainer;
        this.etFormatAdd = etFormatAdd;
        this.etFormatName = etFormatName;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddFormatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddFormatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is false the parent is only consulted by inflate, and the returned
        // binding's root is left detached for the caller to add.
        View root = inflater.inflate(R.layout.dialog_add_format, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddFormatBinding bind(@NonNull View rootView) {
        // Updated before each findViewById call, so the exception message always names the view
        // whose lookup just returned null.
        String missingId;
        missing: {
            missingId = "btnCancel";
            TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
            if (btnCancel == null) {
                break missing;
            }

            missingId = "btnSure";
            TextView btnSure = rootView.findViewById(R.id.btn_sure);
            if (btnSure == null) {
                break missing;
            }

            missingId = "checkbox";
            CheckBox checkbox = rootView.findViewById(R.id.checkbox);
            if (checkbox == null) {
                break missing;
            }

            missingId = "checkboxContainer";
            LinearLayout checkboxContainer = rootView.findViewById(R.id.checkbox_container);
            if (checkboxContainer == null) {
                break missing;
            }

            missingId = "etFormatAdd";
            EditText etFormatAdd = rootView.findViewById(R.id.et_format_add);
            if (etFormatAdd == null) {
                break missing;
            }

            missingId = "etFormatName";
            EditText etFormatName = rootView.findViewById(R.id.et_format_name);
            if (etFormatName == null) {
                break missing;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missing;
            }

            // The root cast requires a LinearLayout top element; any other type throws
            // ClassCastException here.
            return new DialogAddFormatBinding((LinearLayout) rootView, btnCancel, btnSure, checkbox,
                    checkboxContainer, etFormatAdd, etFormatName, tvTitle);
        }
        // For example, a layout lacking R.id.et_format_name throws "Missing required view with ID:
        // etFormatName".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
