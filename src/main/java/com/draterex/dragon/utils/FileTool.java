/*
 * Static file and network helpers: age-based and recursive deletion inside folders, fetching a
 * watermark code over HTTP into preferences, adding a file scheme to plain paths, finding the
 * oldest file in a folder, and reading or writing whole text files. The only shared state is the
 * waterMarkCode preference, which the two-argument fetch clears before its request and the default
 * callback fills on success. Failures are mostly caught and printed rather than thrown.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.share.ShareData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class FileTool {
    private static final String TAG = FileTool.class.getSimpleName();

    /**
     * Runs on a background executor and returns at once. Only direct entries of the folder are
     * checked. With dueTime 0 every entry is deleted; otherwise only entries last modified more
     * than dueTime milliseconds ago are deleted, e.g. 86400000 removes entries older than one day.
     * The gallery is told about each file before it is deleted, and an error on one entry does not
     * stop the rest.
     */
    public static void delAllFileByPath(final String absolutePath, final long dueTime) {
        AppExecutors.autoExecute(() -> {
            // 删除指定文件夹下所有文件 param path 文件夹完整绝对路径
            if (absolutePath == null) return;
            File file = new File(absolutePath);
            if (!file.exists()) return;
            File[] tempList = file.listFiles();
            if (tempList == null) return;
            for (File temp : tempList) {
                if (!temp.exists()) continue;
                try {
                    if (dueTime == 0 || System.currentTimeMillis() - temp.lastModified() > dueTime) {
                        Utils.updateGallery(DragonApplication.getInstance(), temp.getAbsolutePath()); //扫描删除文件再从手机相册中删除文件
                        temp.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses a default callback that stores result.mark_code under waterMarkCode when errcode is
     * "0". HTTP errors, network failures and JSON errors are logged and shown as a toast, while a
     * non-zero errcode is only logged.
     */
    public static void getWaterMarkCode1(ShareData mShareData) {
        getWaterMarkCode1(mShareData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NLog.e("WATER_MARK_CODE", "获取水印编码异常：" + e.getMessage());
                ToastUtils.showShort("获取水印编码异常" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = JsonUtils.getJSONObject(response.body().string());
                        String errcode = jsonObject.getString("errcode");
                        NLog.e("WATER_MARK_CODE", jsonObject.toString());
                        if ("0".equals(errcode)) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            String mark_code = result.getString("mark_code");
                            PrefsUtils.savePrefString(BaseActivity.topActivity(), "waterMarkCode", mark_code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        NLog.e("WATER_MARK_CODE", "获取水印编码异常：" + e.getMessage());
                        ToastUtils.showShort("获取水印编码异常" + e.getMessage());
                    }
                } else {
                    NLog.e("WATER_MARK_CODE", response.message());
                    ToastUtils.showShort("获取水印编码异常" + response.message());
                }
            }
        });
    }

    /**
     * Does nothing for null data. The stored code is removed before the request, so a failed or
     * rejected request leaves no stale code behind. The call is enqueued asynchronously on a new
     * OkHttpClient, and both outcomes are passed unchanged to callback on an OkHttp worker thread.
     */
    public static void getWaterMarkCode1(ShareData mShareData, Callback callback) {
        if (mShareData == null) {
            return;
        }
        PrefsUtils.removePrefString(BaseActivity.topActivity(), "waterMarkCode");
        OkHttpClient okHttpClient = new OkHttpClient();
        NLog.e(TAG, UrlConfig.getWaterMarkUrl(mShareData.album_id, mShareData.item_id));
        Call call = okHttpClient.newCall(new Request.Builder().url(UrlConfig.getWaterMarkUrl(mShareData.album_id, mShareData.item_id)).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }


    /**
     * 删除文件夹
     */
    public static void deleteDirWihtFile(File dir) {
        // Deletes children depth-first before the folder itself, because a non-empty folder cannot
        // be deleted. An interrupted thread stops at the next entry and leaves the remaining files
        // and this folder in place.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // 停止线程删除文件夹
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (file.isFile())
                    file.delete(); // 删除所有文件
                else if (file.isDirectory())
                    deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();
    }

    /**
     * 移除指定时间及之后修改的文件
     */
    public static void removeFileByTime(File dir, String deleteTime) {
        // deleteTime is epoch milliseconds as text; entries modified at or after that time are
        // removed, files directly and folders recursively. Empty text returns at once. Text that
        // is not a number throws inside the try and ends the whole pass.
        if (TextUtils.isEmpty(deleteTime)) return;
        try {
            File[] files = dir.listFiles();
            if (files == null) return;
            for (File file : files) {
                if (!file.exists()) continue;
                if (file.lastModified() >= Long.valueOf(deleteTime)) {
                    if (file.isFile())
                        file.delete(); // 删除所有文件
                    else if (file.isDirectory())
                        deleteDirWihtFile(file); // 递规的方式删除文件夹
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加文件前缀
     */
    public static String appendFilePrefix(String filePath) {
        if (!TextUtils.isEmpty(filePath)
                && !filePath.startsWith("http") && !filePath.startsWith("file")) {
            filePath = "file://" + filePath;
        }
        return filePath;
    }

    /**
     * 获取文件目录下修改时间最早的文件
     */
    public static File getLastestFile(File file) {
        // Returns the file with the smallest modification time, i.e. the oldest, among the regular
        // files directly inside the folder. Subfolders are ignored, and null is returned when the
        // folder is missing or holds no files.
        File result = null;
        if (file != null && file.exists() && file.isDirectory()) {
            List<File> files = new ArrayList<>();
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File f : fileList) {
                    if (!f.isDirectory()){
                        files.add(f);
                    }
                }
            }
            if (files.size() > 0) {
                //按修改时间从小到大排序
                Collections.sort(files, (file1, t1) -> {
                    if (file1.lastModified() < t1.lastModified()) {
                        return -1;
                    } else if (file1.lastModified() == t1.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
            }
            if (files.size() > 0) {
                result = files.get(0);
            }
        }
        return result;
    }

    /**
     * 读取txt文件的内容
     * @param file
     * 想要读取的文件对象
     * @return
     * 返回文件内容
     */
    public static String readTxtFile(File file){
        // Joins all lines without their line breaks, e.g. a file holding a, a newline and b yields
        // ab, and decodes with the platform default charset. On any error, including a missing
        // file, it prints the exception and returns whatever was read so far, which may be empty.
        StringBuilder content = new StringBuilder();
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lineTxt;
            while ((lineTxt = bufferedReader.readLine()) != null){
                content.append(lineTxt);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * 将内容填写到指定文件中
     * @param string
     * 需要填写的内容
     * @param file
     * 指定写入的文件
     */
    public static void writeTxtFile(String string,File file){
        // Creates the file if it is missing and overwrites any existing content, because
        // FileWriter opens without append. A null file returns at once, and write errors are
        // printed, not thrown.
        FileWriter fileWriter;
        if(file == null){
            return;
        }
        try {
            if(!file.exists()){
                file.createNewFile();
            }
            fileWriter = new FileWriter(file);
            fileWriter.write(string);
            fileWriter.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
