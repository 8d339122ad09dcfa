/*
 * Loads a bundled asset text file into one string and hands the bridge script to a caller
 * asynchronously. getJsBridgeData reads WGJSBridge.js on the disk-IO executor through
 * assetFile2Str, then posts the result to the main thread so the callback runs there.
 */
package com.elronor.wgbridge.repo;

import com.elronor.wgcommon.WgApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import wego.wgcommon.AppExecutors;

public class BridgeRepo {
    public interface IGetBridgeData {
        void onFinish(String data);
    }

    /**
     * Reads the asset line by line, drops lines whose first non-blank characters are //, and joins
     * the rest without newlines. For example, the lines 'a', '  // x' and 'b' give 'ab'. Only
     * whole-line comments are removed; text after code on the same line is kept. Returns null if
     * the asset cannot be opened or read.
     */
    public static String assetFile2Str(String fileName) {
        try (InputStream in = WgApp.app.getApp().getAssets().open(fileName)) {
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));
            String line;           //用来保存每行读取的内容
            StringBuilder sb = new StringBuilder();
            do {
                line = bf.readLine(); //读取下一行
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);//跳过以//开头的注释行，其余行直接拼接（不加换行符）
                }
            } while (line != null);
            bf.close();
            in.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void getJsBridgeData(IGetBridgeData busGetBridgeData) {
        AppExecutors.diskIOExecute(() -> { // 异步线程
            String s = assetFile2Str("WGJSBridge.js");
            AppExecutors.mainThread().execute(() -> { // 主线程
                // The callback may receive null when reading failed. A null callback simply
                // discards the result.
                if (busGetBridgeData != null) {
                    busGetBridgeData.onFinish(s);
                }
            });
        });
    }
}
