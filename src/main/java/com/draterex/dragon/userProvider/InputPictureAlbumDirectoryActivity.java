/*
 * Extends SelectDirActivity for album folder choice, sets isInput to true, and wraps the lifecycle
 * callbacks in LaunchManager and PageManger trace calls. It should be started through
 * startSelectDirActivity. That method passes the options through the intent but passes the album
 * list through the static mListFrom field, which every instance shares.
 */
package com.draterex.dragon.userProvider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.selectimage.entity.Album;
import com.draterex.selectimage.ui.SelectDirActivity;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;

public class InputPictureAlbumDirectoryActivity extends SelectDirActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate", true);
        PageManger.onTracePageBegin(this,"onCreate", true);
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns, so any code run inside super.onCreate still sees
        // the previous value.
        isInput=true;
        PageManger.onTracePageEnd(this,"onCreate", true);
    }

    /**
     * The options travel in the "function_options" extra. The album list does not go in the
     * intent.
     */
    public static void startSelectDirActivity(Context context, ArrayList<Album> list,
                                              FunctionOptions selectionConfig) {
        Intent intent = new Intent(context, InputPictureAlbumDirectoryActivity.class);
        intent.putExtra("function_options", selectionConfig);
        // This static field is shared, so a second call before the activity reads it replaces the
        // list for both launches.
        mListFrom = list;
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        // onPause and onResume are wrapped by PageManger begin/end calls around the super call,
        // while onRestart and onStop are traced only through LaunchManager before the super call.
        PageManger.onTracePageBegin(this,"onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume", true);
        LaunchManager.onTracePage(this,"page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop", true);
        super.onStop();
    }
}
