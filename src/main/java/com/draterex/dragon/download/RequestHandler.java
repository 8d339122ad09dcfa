/*
 * Abstract, serializable base for work units that RequestService runs. A subclass puts its logic
 * in request, which receives an executor, the starting intent and a context. Because it is
 * Serializable, a handler can travel as an intent extra. The download helpers build GET calls on
 * the shared OkHttpUtils client, optionally with a Range header, and return them without running
 * them. getHtml reads a local file as text.
 */
package com.draterex.dragon.download;

import android.content.Context;
import android.content.Intent;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;

public abstract class RequestHandler implements Serializable {

    public Call download(String url) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // The call is returned unexecuted; the caller must execute or enqueue it, and may cancel
        // it.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    /**
     * contentLength 为 -1 时不添加 Range 请求头
     */
    public Call download(String url, long start, long contentLength) throws IOException {
        Headers.Builder builder = new Headers.Builder();
        // With start 1024 and contentLength 4096 the header is "bytes=1024-4096"; HTTP reads the
        // second number as an inclusive end byte index.
        if (contentLength != -1) {
            builder.add("Range", "bytes=" + start + "-" + contentLength);
        }
        Headers headers = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .get()
                .build();

        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }


    /**
     * Subclasses choose how to use the executor; RequestService passes the download pool or the
     * general pool depending on the type extra.
     */
    public abstract void request(ExecutorService executorService, Intent intent, Context context);

    /**
     * Trims each line and joins them with no separator, so lines " a " and "b" give "ab"; any
     * exception yields null, and the reader is closed in finally.
     */
    protected String getHtml(String path) {
        BufferedReader read = null;

        String str = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();

            read = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = read.readLine()) != null) {
                stringBuilder.append(line.trim());
            }

            str = stringBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return str;
    }


}
