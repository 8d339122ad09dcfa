/*
 * Hosts one React Native page. start packs a route name and an optional string map into an intent.
 * onCreate copies them into the static save fields and into the arguments of a WgReactFragment
 * added to content_lay. The activity sits on BaseActivity's shared stack for its lifetime and
 * sends back presses to the fragment, which passes them to React; React calls
 * invokeDefaultOnBackPressed to close it.
 */
package com.elronor.wsxc.wgrn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.draterex.dragon.activity.base.BaseActivity;

import java.util.HashMap;

public class WgReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Set from the intent in onCreate and reset to null in onDestroy; shared by all instances.
     */
    public static String saveRouteName;
    public static HashMap<String, String> saveParams;

    private BaseActivity.ActivityReference mRef;

    private WgReactFragment fragment;

    /**
     * Takes effect only if called before onCreate; false skips the fragment, which leaves an empty
     * layout and plain back handling.
     */
    public void setInit(boolean init) {
        isInit = init;
    }

    private boolean isInit = true;

    public static void start(Context context, String routeName, HashMap<String, String> params) {
        Intent intent = new Intent(context, WgReactActivity.class);
        intent.putExtra("routeName", routeName);
        // Null or empty params are not put, so the later getSerializableExtra returns null.
        if (params != null && !params.isEmpty()) {
            intent.putExtra("params", params);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (fragment != null) {
            fragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn);
        mRef = new BaseActivity.ActivityReference(this, BaseActivity.sReferenceQueue);
        // Pushed before the isInit check, so the stack holds this activity even without a
        // fragment; onDestroy removes it.
        BaseActivity.sStack.push(mRef);

        if (!isInit) {
            return;
        }

        FragmentTransaction fm;

        saveRouteName = getIntent().getStringExtra("routeName");
        saveParams = (HashMap<String, String>) getIntent().getSerializableExtra("params");

        fm = getSupportFragmentManager().beginTransaction();
        fragment = new WgReactFragment();
        Bundle bundle = new Bundle();
        bundle.putString("routeName", saveRouteName);
        bundle.putSerializable("params", saveParams);
        fragment.setArguments(bundle);

        fm.add(R.id.content_lay, fragment);

        fm.commit();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.sStack.remove(mRef);
        if (fragment != null) {
            fragment.onDestroy();
        }
        saveRouteName = null;
        saveParams = null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        finish();
    }
}
