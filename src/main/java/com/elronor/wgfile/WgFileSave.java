/*
 * Static facade for saving shared content to the album, downloading, deleting temporary and shared
 * files, and checking illegal words; each method forwards to a manager obtained through
 * getInstance() or create(). init sets up the save source manager and then the native library, and
 * carries on if that library can't be loaded. Methods that take no Activity use
 * BaseActivity.topActivity(), so they depend on an activity being in front when called. The only
 * field is the RESET_MENU_ENABLE constant.
 */
package com.elronor.wgfile;

import android.util.Log;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.draterex.base.utils.DirType;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.AddToAlbumProvider;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.elronor.shadow.callback.IClearCacheTempFile;
import com.elronor.shadow.callback.IInsertMediaCallback;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgfile.delete.DeleteFileManager;
import com.elronor.wgfile.download.DownloadManager;
import com.elronor.wgfile.download.OnDownloadCallback;
import com.elronor.wgfile.download.model.DownloadDataProvider;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.illegal.IllegalManager;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;
import com.elronor.wgfile.save.SaveManager;
import com.elronor.wgfile.save.SaveSourceManager;
import com.elronor.wgfile.save.utils.SaveUtils;
import com.elronor.wgfile.upload.model.FileHandleCallback;
import com.elronor.wgfile.upload.zone.ZoneTypeProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jni.NativeFun;

import wego.wgcommon.AppExecutors;

public class WgFileSave {

    //需要刷新非法词数据标志
    public static final String RESET_MENU_ENABLE="reset_menu_enable";

    public static void init() {
        // This runs before the native init, so the save source manager is set up even if the
        // native library fails to load below.
        SaveSourceManager.getInstance().init();

        // 非法词替换
        try {
            NativeFun.init();
        } catch (LinkageError e) { // native watermark library not loadable here: start-up goes on without it
            Log.e("WgFileSave", "native_water: " + e);
        }
    }

    /**
     * 获得区分店铺的方式
     */
    public static int getZoneType() {
        return ZoneTypeProvider.getInstance().getZoneType();
    }


    /**
     * 是否 开启保存水印（已登录，开启隐私保护，关闭保存水印）
     *
     * @return true 开启保存水印
     */
    public static boolean isOpenWaterMark() {
        return SaveUtils.isOpenWaterMark();
    }

    /**
     * 扫码相册跳转---保存相册，添加到相册，不需要上传相册功能
     *
     * @param shareData 保存相册+分享数据
     * @param forceSave 是否强制保存
     * @return true 保存成功
     */
    public static boolean saveAlbumFuncOnly(ShareData shareData, boolean forceSave) {
        return saveAlbumFuncOnly(shareData, -1, forceSave);
    }

    /**
     * 扫码相册跳转---保存相册，添加到相册，不需要上传相册功能
     *
     * @param shareData   保存相册+分享数据
     * @param forceSave   是否强制保存
     * @param activeIndex 未使用
     * @return true 保存成功
     */
    public static boolean saveAlbumFuncOnly(ShareData shareData, int activeIndex, boolean forceSave) {
        // forceSave fills the slot that saveAndUpload(ShareData, callBack) fills with
        // shareData.mJoinTheme, and no AddToAlbumProvider callback is given.
        return SaveSourceManager.getInstance().saveAndUpload(shareData, forceSave, null);
    }

    /**
     * 保存到本地相册
     **/
    public static void saveAlbum(ShareData shareData, FileHandleCallback<DownloadResultModel> handleCallback) {
        SaveManager.create().saveAlbum(shareData, handleCallback);
    }

    /**
     * 保存并添加到客户相册
     */
    public static boolean saveAndUpload(ShareData shareData, AddToAlbumProvider.CallBack callBack) {
        // The share data's mJoinTheme flag is used as the force-save argument, so shareData must
        // not be null here.
        return SaveSourceManager.getInstance().saveAndUpload(shareData, shareData.mJoinTheme, callBack);
    }

    /**
     * shareData 改变时判断是否正在保存
     *
     * @param oldShareData 保存前数据
     * @param newShareData 保存中数据
     * @return true 数据改变
     */
    public static boolean isShareDataChange(ShareData oldShareData, ShareData newShareData) {
        return SaveUtils.isShareDataChange(oldShareData, newShareData);
    }

    /**
     * 保存价格和标签
     **/
    public static void savePriceAndTags(AlbumInfo albumInfo) {
        SaveUtils.savePriceAndTags(albumInfo);
    }

    /**
     * 保存图片-生成拼图-生成水印
     */
    @Deprecated
    public static void saveImage(ShareData shareData, Map<String, String> paramsMap, Handler handler, Message msg, int index, Thread thread, boolean forceSave, IJsHandler.ICallBack callBack) {
        SaveUtils.saveImage(shareData, paramsMap, handler, msg, index, thread, forceSave, callBack);
    }

    /**
     * 删除视频和认养证书水印文件
     **/
    public static void deleteShareFile() {
        DeleteFileManager.getInstance().deleteShareFile();
    }

    /**
     * 清除缓存的水印文件
     **/
    public static void clearTempFile(IClearCacheTempFile iClearCacheTempFile) {
        // The wrapper lambda is never null, so the delete task always posts a finish, and the
        // wrapper checks the caller's callback itself, so callers may pass null. DeleteTask posts
        // this finish to the main thread even when deletion throws.
        DeleteFileManager.getInstance().clearTempFile(() -> {
            if (iClearCacheTempFile != null) {
                iClearCacheTempFile.clearFinish();
            }
        });
    }

    /**
     * 所有分享文件大小
     */
    public static long getAllShareFileLength() {
        // This is the size of the files whose URIs are on the stored delete list, or 0 when that
        // list is absent or empty.
        return DeleteFileManager.getInstance().getAllShareFileLength();
    }

    /**
     * 删除临时文件（水印等）
     */
    public static void deleteTempFile() {
        DeleteFileManager.getInstance().deleteTempFile();
    }

    /**
     * 显示违规词
     */
    public static void showIllegalView(ViewGroup rootView){
        // Here the top activity is wrapped in a WeakReference, while the two check methods below
        // pass it directly. The cast requires the top activity to be a ComponentActivity.
        IllegalManager.getInstance(new WeakReference<>((ComponentActivity)BaseActivity.topActivity()))
                .showIllegalView(rootView);
    }

    /**
     * 校验违规，用于点赞回复评论
     */
    public static void checkImgAndMsg(CheckImgMsgBean checkImgMsgBean, IllegalManager.ICheckCallback iCheckCallback, ViewGroup rootView) {
        IllegalManager.getInstance((ComponentActivity)BaseActivity.topActivity()).checkImgAndMsg(checkImgMsgBean, iCheckCallback, rootView);
    }

    /**
     * 校验违规
     */
    public static void checkSign(List<WatermarkBean> list, IllegalManager.ICheckCallback iCheckCallback, ViewGroup rootView) {
        IllegalManager.getInstance((ComponentActivity)BaseActivity.topActivity()).checkSign(list, iCheckCallback, rootView);
    }
    /**
     * 保存删除图片的地址
     */
    public static void saveDeleteUris(ArrayList<Uri> saveUris) {
        DeleteFileManager.getInstance().saveDeleteUris(saveUris);
    }
    public static void saveDeleteUris(Uri saveUri) {
        DeleteFileManager.getInstance().saveDeleteUris(saveUri);
    }


    /**
     * 下载 --- 以 mp4 结尾视为视频
     */
    public static void singleDownload(String imgUrl) {
        // A null or empty URL returns at once, and nothing is downloaded.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The video test is case-sensitive and checks the raw end of the URL: "a.mp4" counts as
        // video, but "a.MP4" and "a.mp4?x=1" do not.
        DownloadManager.create().singleDownload(imgUrl, imgUrl.endsWith("mp4"), null);
    }

    public static void singleDownload(String imgUrl, boolean isVideo, OnDownloadCallback callBack) {
        DownloadManager.create().singleDownload(imgUrl, isVideo, callBack);
    }

    /**
     * 下载商品
     **/
    public static void singleDownload(GoodsListBean goodsListBean) {
        DownloadManager.create().singleDownload(goodsListBean);
    }

    /**
     * 下载 --- 长图或者图集
     **/
    public static void batchDownload(ShareData shareData, FileHandleCallback<DownloadResultModel> handleCallback) {
        // The currently top activity is the host. Overloads with a callback pass the activity
        // before shareData, while the callback-free overloads below pass shareData first.
        DownloadManager.create().batchDownload(BaseActivity.topActivity(), shareData, handleCallback);
    }

    /**
     * 下载 --- 长图或者图集
     **/
    public static void batchDownload(Activity activity, ShareData shareData, FileHandleCallback<DownloadResultModel> handleCallback) {
        DownloadManager.create().batchDownload(activity, shareData, handleCallback);
    }

    /**
     * 下载 --- 长图或者图集  不显示loading
     **/
    public static void batchDownloadNoLoading(Activity activity, ShareData shareData, FileHandleCallback<DownloadResultModel> handleCallback) {
        DownloadManager.create().batchDownloadNoLoading(activity, shareData, handleCallback);
    }

    /**
     * 速存--Top界面
     **/
    public static void batchDownload(ShareData shareData) {
        DownloadManager.create().batchDownload(shareData, BaseActivity.topActivity());
    }

    /**
     * 速存长图
     **/
    public static void batchDownload(Activity activity, ShareData shareData) {
        DownloadManager.create().batchDownload(shareData, activity);
    }


    /**
     * 保存到相册
     *
     * @param path                 保存文件的路径
     * @param dirType              保存目录
     * @param iInsertMediaCallback 保存结果回调
     */
    public static void insertMedia(String path, DirType dirType, boolean isLocal, IInsertMediaCallback iInsertMediaCallback) {
        // The timestamp is read when the queued task runs, not when insertMedia is called.
        AppExecutors.autoExecute(() -> {
            DownloadDataProvider.create().singleInsertMedia(path, System.currentTimeMillis(), false, isLocal, dirType, iInsertMediaCallback);
        });
    }

}
