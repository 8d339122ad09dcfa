// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): BridgeUtil.assetFile2Str reads a script from the
// app's assets for injection with loadUrl("javascript:" + text). Whole-line // comments are left out and
// the lines are joined with newlines.
package com.github.lzyzsd.jsbridge;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class BridgeUtil {

    /** The asset's text, or null when it cannot be read. */
    public static String assetFile2Str(Context c, String urlStr) {
        try (InputStream in = c.getAssets().open(urlStr);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().startsWith("//")) {
                    continue;
                }
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
