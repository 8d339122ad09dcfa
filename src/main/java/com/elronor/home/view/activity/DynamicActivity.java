/*
 * Hosts DynamicHomeFragment in a plain AppCompatActivity that still joins the shared BaseActivity
 * stack. onCreate pushes a reference to this activity onto BaseActivity.sStack and creates the
 * LoadingManager, and onDestroy undoes both, so the two must stay paired.
 */
package com.elronor.home.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.LoadingManager;
import com.elronor.home.R;
import com.elronor.home.view.fragment.DynamicHomeFragment;

public class DynamicActivity extends AppCompatActivity {

    BaseActivity.ActivityReference mRef;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRef = new BaseActivity.ActivityReference(this, BaseActivity.sReferenceQueue);
        BaseActivity.sStack.push(mRef);
        setContentView(R.layout.activity_dy);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        DynamicHomeFragment lFragment = new DynamicHomeFragment();
        // replace puts the fragment into R.id.container_main, which must exist in activity_dy.
        ft.replace(R.id.container_main, lFragment);
        ft.commit();
        LoadingManager.create(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        BaseActivity.sStack.remove(mRef);
        LoadingManager.destroy();
    }
}
