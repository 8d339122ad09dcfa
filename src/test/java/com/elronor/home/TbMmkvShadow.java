package com.elronor.home;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper (tb's tests only): MMKV's native library cannot load on the JVM, so stores open on a
 * dummy handle; with com.tencent.mmkv instrumented its native reads answer empty and writes do nothing.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class TbMmkvShadow {
    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir() + "/mmkv";
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        return ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("default");
    }
}
