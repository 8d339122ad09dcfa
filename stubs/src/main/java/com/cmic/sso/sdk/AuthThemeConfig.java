// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk;

import android.graphics.Color;

/** Colours and sizes of the SDK's login pages (its defaults; the app sets none). */
public class AuthThemeConfig {
    private final int clauseColor = 0xFF0080FF;
    private final int navColor = 0xFF0080FF;
    private final int navTextColor = Color.WHITE;
    private final int navTextSize = 17;
    private final int navReturnImgWidth = 24;
    private final int navReturnImgHeight = 24;

    public int getClauseColor() {
        return clauseColor;
    }

    public int getNavColor() {
        return navColor;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    /** In sp. */
    public int getNavTextSize() {
        return navTextSize;
    }

    /** In dp. */
    public int getNavReturnImgWidth() {
        return navReturnImgWidth;
    }

    /** In dp. */
    public int getNavReturnImgHeight() {
        return navReturnImgHeight;
    }
}
