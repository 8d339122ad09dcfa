/*
 * Shows half-screen web dialogs and connects their JavaScript requests to native media picking and
 * cloud upload. showWebViewDialog uses HalfWindowWebViewDialog when WgWeb already holds a web view
 * for the URL and HalfWindowWebViewDialog2 otherwise, and wraps the caller's callback in the
 * forwarder built by setCallBack. That forwarder handles upload() itself: it sets mEnterSelectFlag
 * and backupKey and opens the picker. resultCallback compresses what was picked, and
 * uploadImgQiniu sends it either to Tencent Cloud or through mUploader to Qiniu. Each successful
 * result reaches the page as a what-2 message that mHandler passes to halfWindowWebViewDialog2.
 * The flag, backupKey, isOfflinePackageUrl and startActivityNoDismiss are instance fields, and
 * every later step reads them at the time it runs.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.framework.log.NLog;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTransitionActivity;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.HalfWindowWebViewDialog;
import com.draterex.dragon.widget.HalfWindowWebViewDialog2;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.elronor.wglog.WgEventLog;
import com.wg.live.view.model.bean.LivePushGameToJSEntity;
import com.yalantis.ucrop.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jni.WaterMakeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from create(). Each one registers itself on WgBus in its constructor, and
 * dismissing a HalfWindowWebViewDialog2 built by it unregisters it again.
 */
public class WebViewDialogManager {
  /**
   * Built by showCacheDialog when WgWeb already has a web view for the URL. The getters check it
   * only after halfWindowWebViewDialog2, and no method in this class ever sets it back to null.
   */
  private HalfWindowWebViewDialog halfWindowWebViewDialog;
  /**
   * Built by showNormalDialog. It is the only receiver of mHandler results and of both bus events,
   * and the getters prefer it over halfWindowWebViewDialog.
   */
  private HalfWindowWebViewDialog2 halfWindowWebViewDialog2;
  /**
   * Sticky. Only the overloads that take it set it, and every later show call on this instance
   * reuses the stored value, including calls that do not pass it.
   */
  private boolean isOfflinePackageUrl;
  /**
   * Sticky like isOfflinePackageUrl. Only the overload that takes both flags sets it, and both
   * dialog constructors read it from here.
   */
  private boolean startActivityNoDismiss;
  /** 选择图片 用于图片搜索 */
  private static final int SELECT_FOR_SEARCH = 101;
  /** 选择图片 发布朋友圈包含视频 */
  private static final int SELECT_FOR_SHARE = 102;
  /** 选择图片 其他场景，单选模式 */
  private static final int SELECT_FOR_SINGLE = 104;
  /** 选择图片 其他场景 */
  private static final int SELECT_FOR_OTHERS = 103;
  /** 进入选择图片的场景标识 */
  private int mEnterSelectFlag;
  /**
   * One uploader shared by every qiniuCloudUpload call made by this instance.
   */
  Uploader mUploader = new Uploader(true);
  /**
   * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
   * creates the manager. Upload callbacks post here so that loadData runs on that thread.
   */
  private Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        // what 2 carries an upload result, either a JSON string or a plain URL, and it goes only
        // to halfWindowWebViewDialog2. Any other code falls through and is ignored.
        case 2:
          halfWindowWebViewDialog2.loadData(msg.obj);
          break;
      }
    }
  };

  private WebViewDialogManager() {
    WgBus.registerObserver(this);
  }

  /**
   * Forwards H5_CALLBACK payloads to halfWindowWebViewDialog2. The payload is dropped while no
   * such dialog exists.
   */
  @EventObserver(event = "H5_CALLBACK") public void h5Callback(Object message) {
    if (halfWindowWebViewDialog2 != null) {
      halfWindowWebViewDialog2.h5Callback(message);
    }
  }

  /**
   * Checks halfWindowWebViewDialog2 first, then halfWindowWebViewDialog, and returns null only
   * before any dialog has been built. A dismissed dialog is still returned, because its field is
   * not cleared.
   */
  public WebViewCommon getCurWebView() {
    if (halfWindowWebViewDialog2 != null) {
      return halfWindowWebViewDialog2.getWebViewCommon();
    } else if (halfWindowWebViewDialog != null) {
      return halfWindowWebViewDialog.getWebViewCommon();
    }
    return null;
  }

  /**
   * Uses the same priority as getCurWebView, so the HalfWindowWebViewDialog2 wins when both exist.
   */
  public Dialog getCurrentDialog() {
    if (halfWindowWebViewDialog2 != null) {
      return halfWindowWebViewDialog2;
    } else if (halfWindowWebViewDialog != null) {
      return halfWindowWebViewDialog;
    }
    return null;
  }

  /**
   * Returns the android.R.id.content view of the chosen dialog's window, with the same priority as
   * getCurWebView. The log lines record which branch ran.
   */
  public View getCurrentView() {
    NLog.i("快捷发布", "getCurrentView: 2");
    if (halfWindowWebViewDialog2 != null) {
      return halfWindowWebViewDialog2.getWindow().getDecorView().findViewById(android.R.id.content);
    } else if (halfWindowWebViewDialog != null) {
      NLog.i("快捷发布", "getCurrentView: 1");
      return halfWindowWebViewDialog.getWindow().getDecorView().findViewById(android.R.id.content);
    } else {
      NLog.i("快捷发布", "getCurrentView: null");
      return null;
    }
  }

  /**
   * Forwards live-game state to halfWindowWebViewDialog2 only. The update is dropped while that
   * dialog is null.
   */
  @EventObserver(event = "H5_UPDATE_LIVE_GAME") public void h5UpdateLiveGame(
      LivePushGameToJSEntity gameToJSEntity) {
    if (halfWindowWebViewDialog2 != null) {
      halfWindowWebViewDialog2.updateLiveGameState(gameToJSEntity);
    }
  }

  /**
   * Stores the offline flag on the instance before delegating, so it also applies to later calls
   * that do not pass it.
   */
  public Dialog showWebViewDialog(Context context, String url, boolean isOfflinePackageUrl,
      IJsHandler.ICallBack callBack) {
    this.isOfflinePackageUrl = isOfflinePackageUrl;
    return showWebViewDialog(context, url, callBack);
  }

  /**
   * Same as the overload above, but passes isSelect through, and isSelect reaches only
   * HalfWindowWebViewDialog2.
   */
  public Dialog showWebViewDialog(Context context, String url, boolean isOfflinePackageUrl,
      IJsHandler.ICallBack callBack, boolean isSelect) {
    this.isOfflinePackageUrl = isOfflinePackageUrl;
    return showWebViewDialog(context, url, callBack, isSelect);
  }

  /**
   * 显示半屏
   *
   * @param url 需要打开的链接
   * @param isOfflinePackageUrl 是否使用离线包
   *
   * @param startActivityNoDismiss  启动页面不消失
   */
  public Dialog showWebViewDialog(Context context, String url, boolean isOfflinePackageUrl,
      boolean startActivityNoDismiss, IJsHandler.ICallBack callBack) {
    // Both flags are stored as fields rather than passed down, because showCacheDialog and
    // showNormalDialog read them from the instance.
    this.isOfflinePackageUrl = isOfflinePackageUrl;
    this.startActivityNoDismiss = startActivityNoDismiss;
    return showWebViewDialog(context, url, callBack);
  }

  /**
   * isSelect defaults to false.
   */
  public Dialog showWebViewDialog(Context context, String url, IJsHandler.ICallBack callBack) {
    return showWebViewDialog(context, url, callBack, false);
  }

  public Dialog showWebViewDialog(Context context, String url, IJsHandler.ICallBack callBack,
      boolean isSelect) {
    // Utils.addParamForURL rewrites the URL first. The cache lookup, the dialogs and the
    // add_cart_window and quick_gen_goods_window checks all use this rewritten targetUrl.
    String targetUrl = Utils.addParamForURL(url);
    // The progress spinner appears only when context is an Activity and isOfflinePackageUrl is
    // false, and the new dialog's onShow hides it. Example: an Activity with an offline package
    // shows no spinner, and a non-Activity context never shows one.
    if (!(context instanceof Activity) || !isOfflinePackageUrl) {
      if (context instanceof Activity) {
        CommonProgressDialog.showProgressDialog((Activity) context);
      }
    }
    // A web view that WgWeb already holds for this URL selects the cache dialog. callBack must be
    // null or a JavascriptHandler.CallBack, because the cast throws ClassCastException for any
    // other type.
    if (WgWeb.getWebView(targetUrl, context) != null) {
      return showCacheDialog(context, targetUrl, setCallBack((JavascriptHandler.CallBack) callBack));
    } else {
      return showNormalDialog(context, targetUrl, setCallBack((JavascriptHandler.CallBack) callBack),isSelect);
    }
  }

  /**
   * Builds and shows a HalfWindowWebViewDialog for a cached web view. isSelect does not reach this
   * path.
   */
  private HalfWindowWebViewDialog showCacheDialog(Context context, String url,
      IJsHandler.ICallBack callBack) {
    // If a dialog already exists, showDialog() is called on it once, and then the field is
    // replaced by a new instance.
    if (halfWindowWebViewDialog != null) {
      halfWindowWebViewDialog.showDialog();
    }
    JavascriptHandler javascriptHandler =
        new JavascriptHandler(context, (JavascriptHandler.CallBack) callBack);

    halfWindowWebViewDialog = new HalfWindowWebViewDialog(context, javascriptHandler, url,
        isOfflinePackageUrl, startActivityNoDismiss) {
      // onShow hides the spinner started by showWebViewDialog and then tells the caller the half
      // window is visible.
      @Override public void onShow() {
        super.onShow();
        CommonProgressDialog.hideProgressDialog();
        if (callBack != null) {
          callBack.onHalfWindowShowing();
        }
      }
    };
    halfWindowWebViewDialog.loadUrlAndShow(url);
    halfWindowWebViewDialog.setOnDismissListener(dialog -> {
      if (context instanceof BaseTransitionActivity) {
        BaseTransitionActivity activity = (BaseTransitionActivity) context;
        // When the host is a BaseTransitionActivity, closeIMM is called 300 ms after dismissal on
        // the main thread.
        Observable.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aLong -> activity.closeIMM());
      }
      if (callBack != null) {
        callBack.onHalfWindowDismiss();
      }
      // When the page URL contains add_cart_window, closing the dialog posts REFRESH_ADD_CART so
      // listeners can refresh the cart.
      if (url.contains("add_cart_window")){
        WgBus.post("REFRESH_ADD_CART");
      }
    });
    return halfWindowWebViewDialog;
  }

  private HalfWindowWebViewDialog2 showNormalDialog(Context context, String url,
      IJsHandler.ICallBack callBack) {
    return showNormalDialog(context, url, callBack, false);
  }

  /**
   * Follows the same flow as showCacheDialog, but for HalfWindowWebViewDialog2, which takes
   * isSelect and gets its URL only through loadUrlAndShow.
   */
  private HalfWindowWebViewDialog2 showNormalDialog(Context context, String url,
      IJsHandler.ICallBack callBack ,boolean isSelect) {
    if (halfWindowWebViewDialog2 != null) {
      halfWindowWebViewDialog2.showDialog();
    }
    JavascriptHandler javascriptHandler =
        new JavascriptHandler(context, (JavascriptHandler.CallBack) callBack);
    halfWindowWebViewDialog2 =
        new HalfWindowWebViewDialog2(context, javascriptHandler, isOfflinePackageUrl,
            startActivityNoDismiss,isSelect) {
          @Override public void onShow() {
            super.onShow();
            CommonProgressDialog.hideProgressDialog();
            if (callBack != null) {
              callBack.onHalfWindowShowing();
            }
          }
        };
    // For quick_gen_goods_window, a transparent status bar is set up on the top activity and this
    // dialog before the page loads.
    if (url.contains("quick_gen_goods_window")) {
      ImmersionBar.with(BaseActivity.topActivity(), halfWindowWebViewDialog2)
          .transparentStatusBar()
          .init();
    }
    halfWindowWebViewDialog2.loadUrlAndShow(url);
    halfWindowWebViewDialog2.setOnDismissListener(dialog -> {
      if (context instanceof BaseTransitionActivity) {
        BaseTransitionActivity activity = (BaseTransitionActivity) context;
        Observable.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aLong -> activity.closeIMM());
      }
      if (callBack != null) {
        callBack.onHalfWindowDismiss();
      }
      if (url.contains("add_cart_window")){
        WgBus.post("REFRESH_ADD_CART");
        // Unlike the cache dialog, this one also posts onCarWindowClose with a route argument.
        WgBus.post("onCarWindowClose","#/app_add_cart");
      }
      // Inside a lambda, this is the manager, so closing this dialog removes the manager from
      // WgBus. After that, H5_CALLBACK and H5_UPDATE_LIVE_GAME events no longer reach it.
      WgBus.unRegisterObserver(this);
    });
    return halfWindowWebViewDialog2;
  }

  /**
   * Reloads only the cache dialog and does nothing to HalfWindowWebViewDialog2.
   */
  public void webViewReload() {
    if (halfWindowWebViewDialog != null) {
      halfWindowWebViewDialog.reload();
    }
  }

  /**
   * Refreshes HalfWindowWebViewDialog2 only when this instance has never built a cache dialog.
   */
  public void webViewReloadNew() {
    if (halfWindowWebViewDialog == null) {
      if (halfWindowWebViewDialog2 != null) {
        halfWindowWebViewDialog2.refresh();
      }
    }
  }

  /**
   * The only way to get an instance, because the constructor is private.
   */
  public static WebViewDialogManager create() {
    return new WebViewDialogManager();
  }

  /**
   * 打开相册选择图片或视频
   *
   * @param backup_key 需要备份的key
   */
  private void enterSelectMedia(int chooseMode, int maxSelectNum,
      String backup_key) {
    // Select mode is 2 for the SEARCH and SINGLE flags and 1 otherwise. Example: type image with
    // imgNum 9 gives chooseMode 0, up to 9 items and select mode 1.
    int maxSelectMode = 1;
    if (mEnterSelectFlag == SELECT_FOR_SEARCH || mEnterSelectFlag == SELECT_FOR_SINGLE) {
      maxSelectMode = 2;
    }
    // Stored in a field because resultCallback runs later and passes the value on to
    // uploadImgQiniu.
    backupKey = backup_key;
    // 相册配置
    String scene = mEnterSelectFlag == SELECT_FOR_SHARE ? "发布" : "其他";
    // Only SELECT_FOR_SHARE gets the 发布 scene and channel 1; every other flag gets 其他 and 0.
    int channel = mEnterSelectFlag == SELECT_FOR_SHARE ? 1 : 0;
    FunctionOptions options = new FunctionOptions.Builder() //
        .setStyle(scene) // 归属场景
        .setChannel(channel) // 渠道 ， 发布页面为1， 其他为0
        .setType(chooseMode) // 选择类型
        .setMaxSelectNum(maxSelectNum) // 最大选择数量
        .setSelectMode(maxSelectMode) // 选择模式
        .setVideoS(300) // 视频压缩分辨率值
        .setShowCamera(true) // 是否第一张为拍照
        .setEnablePreview(true) // 是否打开预览选项
        .setEnableCrop(false) // 是否打开裁剪功能
        .setRecordVideoDefinition(1) // 录视频分辨率
        .setRecordVideoSecond(30) // 录视频秒
        .setCheckNumMode(true) // 多选 是否显示数字对应

        .setImageSpanCount(4) // 每行显示个数

        .setNumComplete(false)
        .setNoNeedCopy(true)
        .create();
    // The picker opens on BaseActivity.topActivity() and reports back through resultCallback,
    // which reads mEnterSelectFlag again at that point.
    PictureConfig.getInstance()
        .init(options)
        .openPhoto(BaseActivity.topActivity(), resultCallback);
  }

  /**
   * The view value from upload(). When it is non-empty, it is added as view, together with index
   * and total, to each Qiniu result.
   */
  private String backupKey;

  /**
   * Receives the picker result. Its branches depend on mEnterSelectFlag as it stands when the
   * result arrives.
   */
  private PictureConfig.OnSelectResultCallback resultCallback =
      new PictureConfig.OnSelectResultCallback() {
        // For a multi-select result, the share flag hands the whole list to ShareActivity. For any
        // other flag, each item is compressed (search passes 1024L) and then uploaded on its own.
        @Override public void onSelectSuccess(List<LocalMedia> resultList) {
          if (mEnterSelectFlag == WebViewDialogManager.SELECT_FOR_SHARE) {
            ShareActivity.albumStartActivity(BaseActivity.topActivity(), (ArrayList) resultList);
          } else {
            if (mEnterSelectFlag == WebViewDialogManager.SELECT_FOR_SEARCH) {
              CompressUtil.compressUpload(resultList, 1024L, bean -> {
                // A new one-element counter is made for each compressed item and set to the list
                // size, and the upload callbacks decrement only that copy. Example: 3 items give
                // three separate arrays, each starting at 3.
                int[] totalSize = new int[1];
                totalSize[0] = resultList.size();
                // bean.dest is passed as source, the compressed path, and bean.source as local,
                // the original path. bean.index is that item's position.
                uploadImgQiniu(totalSize, bean.index, resultList.size(), bean.dest, bean.source,
                    backupKey);
              });
            } else {
              CompressUtil.compressUpload(resultList, bean -> {
                int[] totalSize = new int[1];
                totalSize[0] = resultList.size();
                uploadImgQiniu(totalSize, bean.index, resultList.size(), bean.dest, bean.source,
                    backupKey);
              });
            }
          }
        }

        // For a single result, the share flag opens ShareActivity with video extras, and any other
        // flag compresses and uploads the one file. A null media is ignored.
        @Override public void onSelectSuccess(LocalMedia media) {
          if (media != null) {
            if (mEnterSelectFlag == WebViewDialogManager.SELECT_FOR_SHARE) {
              Intent intent = new Intent();
              intent.putExtra("flag", "new_add");
              intent.putExtra("enter_share_not_clone", true);
              // When no thumbnail is stored, one is first extracted from the video behind a
              // spinner. Both branches then put the same extras and open ShareActivity.
              if (TextUtils.isEmpty(media.getVideoThumb())) {
                CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
                BitmapDecodeUtil.getVideoThumb(media.getPath(), 0,
                    new OnBitmapToPathListener() {
                      @Override public void onBitmapToPathListener(String imgPath) {
                        CommonProgressDialog.hideProgressDialog();
                        intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + media.getPath());
                        intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + imgPath);
                        intent.putExtra("ACT_ITEM_VIDEO_DURATION", media.getDuration());
                        intent.putExtra("ACT_ITEM_TYPE", 1);
                        intent.putExtra("is_photograph", media.isIs_photograph());
                        ShareActivity.intentMe(BaseActivity.topActivity(), intent);
                      }
                    });
              } else {
                intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + media.getPath());
                intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + media.getVideoThumb());
                intent.putExtra("ACT_ITEM_VIDEO_DURATION", media.getDuration());
                intent.putExtra("ACT_ITEM_TYPE", 1);
                intent.putExtra("is_photograph", media.isIs_photograph());
                ShareActivity.intentMe(BaseActivity.topActivity(), intent);
              }
            } else {
              if (mEnterSelectFlag == WebViewDialogManager.SELECT_FOR_SEARCH) {
                // A single image is uploaded as index 1 of total 1, with a new counter of 1. The
                // original path serves as local.
                CompressUtil.compress(media, 1024L,
                    dest -> uploadImgQiniu(new int[] { 1 }, 1, 1, dest, media.getPath(), backupKey));
              } else {
                CompressUtil.compress(media,
                    dest -> uploadImgQiniu(new int[] { 1 }, 1, 1, dest, media.getPath(), backupKey));
              }
            }
          }
        }
      };

  /**
   * @param source 压缩后的图片路径
   * @param local 原图路径
   */
  private void uploadImgQiniu(int[] totalSize, int index, int total, String source, String local,
      String backupKey) {
    // Uploads when backupKey is empty or either path is non-empty. The else branch is reached only
    // when backupKey is non-empty and both paths are empty.
    if (TextUtils.isEmpty(backupKey) || !TextUtils.isEmpty(source) || !TextUtils.isEmpty(local)) {
      File cloneFile = new File(source);
      // Search uploads go to Tencent Cloud under a temporary-delete key. Every other flag goes
      // through mUploader under a key derived from the compressed path.
      if (mEnterSelectFlag == WebViewDialogManager.SELECT_FOR_SEARCH) {
        txCloudUpload(cloneFile, UploadHelper.getTempDeleteUploadKey(source), totalSize);
      } else {
        qiniuCloudUpload(totalSize, index, total, local, backupKey, cloneFile,
            UploadHelper.getUploadKeyByPath(source));
      }
    } else {
      try {
        JSONObject obj = JsonUtils.getJSONObject();
        obj.put("view", backupKey);
        obj.put("index", index);
        obj.put("total", total);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /** 七牛云上传 */
  private void qiniuCloudUpload(int[] totalSize, int index, int total, String local,
      String backupKey, File cloneFile, String key) {
    // Uploads cloneFile under the given key and shows a loading indicator while it runs.
    mUploader.upload(UploadTask.create(cloneFile).setKey(key).showloading(true).setListener(new UploadListener<File>() {
      @Override public void onUploadSuc(File task, String key, String token, String path) {
        // The flag is read when the upload finishes, not when it starts. So this branch runs only
        // if a later upload() call has set the search flag by then.
        if (mEnterSelectFlag == WebViewDialogManager.SELECT_FOR_SEARCH) {
          // 如果是搜索页 走算法设置水印
          WaterMakeHandler.deWm(local, watermark -> {
            Message msg = Message.obtain();
            // The result starts as the upload key. Each JsonUtils.put returns the string that the
            // next call builds on.
            String jsonStr = key;
            if (!TextUtils.isEmpty(backupKey)) {
              jsonStr = JsonUtils.put(jsonStr, "view", backupKey);
              jsonStr = JsonUtils.put(jsonStr, "index", index);
              jsonStr = JsonUtils.put(jsonStr, "total", total);
            }
            if (watermark != 0) { // 设置水印
              jsonStr = JsonUtils.put(jsonStr, "digital_watermark", watermark);
            }
            msg.obj = jsonStr;
            msg.what = 2;
            // Goes through mHandler so that loadData runs on the handler's thread rather than the
            // upload callback's thread.
            mHandler.sendMessage(msg);
          });
        } else {
          Message msg = Message.obtain();
          String jsonStr = key;
          if (!TextUtils.isEmpty(backupKey)) {
            jsonStr = JsonUtils.put(jsonStr, "view", backupKey);
            jsonStr = JsonUtils.put(jsonStr, "index", index);
            jsonStr = JsonUtils.put(jsonStr, "total", total);
          }
          msg.obj = jsonStr;
          msg.what = 2;
          mHandler.sendMessage(msg);
        }
      }

      @Override
      public void onUploadFailed(File task, String msg, String error) {
        // Failure and stop each decrement this item's counter. Success leaves it unchanged.
        totalSize[0] = totalSize[0] - 1;
      }

      @Override public void onStopUpload(File task, String path) {
        totalSize[0] = totalSize[0] - 1;
      }

      // Uploads the file as it is, with no change before upload.
      @Override public File doBeforeUpload(File task) {
        return task;
      }
    }).build(), false);
  }

  /**
   * 腾讯云上传
   */
  private void txCloudUpload(File cloneFile, String key, int[] totalSize) {
    // Uploads the compressed file for image search. On success, the returned url itself, not JSON,
    // goes to halfWindowWebViewDialog2, and the counter is decremented.
    TxCloudUploader.searchImage(cloneFile.getAbsolutePath(), key, new TxCloudUploader.UploadCallback() {
      @Override
      public void onSuccess(String url, long fileSize, String fileId) {
        Message msg = Message.obtain();
        msg.obj = url;
        msg.what = 2;
        mHandler.sendMessage(msg);
        totalSize[0] = totalSize[0] - 1;
      }

      // Failure logs the path and key and shows a toast asking the user to switch networks and
      // retry. The counter is left unchanged here.
      @Override public void onFail(String errorCode) {
        WgEventLog.getInstance().picSearchError(cloneFile.getAbsolutePath(), key);
        ToastUtils.showShort("图片上传失败，请切换网络重试");
      }

      @Override public void onProgress(int progress) {

      }
    });
  }

  /**
   * Wraps the caller's callback so each method is null-checked and then forwarded. Two are not
   * forwarded: getAppId returns its argument, and upload is handled by this class.
   */
  private JavascriptHandler.CallBack setCallBack(JavascriptHandler.CallBack callBack) {
    return new JavascriptHandler.CallBack() {
      @Override public String getAppId(String url) {
        return url;
      }

      @Override public void setTitle(String title) {
        if (callBack != null) {
          callBack.setTitle(title);
        }
      }

      @Override public void hideActionBar(String show) {
        if (callBack != null) {
          callBack.hideActionBar(show);
        }
      }

      @Override public void hideTabBar(int show, int animate, int status) {
        if (callBack != null) {
          callBack.hideTabBar(show, animate, status);
        }
      }

      @Override
      public void setToolBarAlphaAndColor(double alpha, String color, String finishColor, double finishBtnAlpha) {
        if (callBack != null) {
          callBack.setToolBarAlphaAndColor(alpha, color, finishColor, finishBtnAlpha);
        }
      }

      @Override public void setStatusBarDarkFont(String dark) {
        if (callBack != null) {
          callBack.setStatusBarDarkFont(dark);
        }
      }

      @Override public void openWxDlg() {
        if (callBack != null) {
          callBack.openWxDlg();
        }
      }

      @Override public void setShareData(String shareData) {
        if (callBack != null) {
          callBack.setShareData(shareData);
        }
      }

      @Override public void reloadURL() {
        if (callBack != null) {
          callBack.reloadURL();
        }
      }

      @Override public void gotoSettingView() {
        if (callBack != null) {
          callBack.gotoSettingView();
        }
      }

      @Override public void registerPayCB() {
        if (callBack != null) {
          callBack.registerPayCB();
        }
      }

      @Override public void startGetData() {
        if (callBack != null) {
          callBack.startGetData();
        }
      }

      @Override public void endGetDataCB(String cb) {
        if (callBack != null) {
          callBack.endGetDataCB(cb);
        }
      }

      @Override public void logout() {
        if (callBack != null) {
          callBack.logout();
        }
      }

      @Override
      public void showAttentionMenu(boolean isAttention, String shareDataString, boolean canReport, boolean hideDetailShare) {
        if (callBack != null) {
          callBack.showAttentionMenu(isAttention, shareDataString, canReport, hideDetailShare);
        }
      }

      @Override public void showCameraMenu() {
        if (callBack != null) {
          callBack.showCameraMenu();
        }
      }

      @Override public void goBack() {
        if (callBack != null) {
          callBack.goBack();
        }
      }

      @Override public void showSaveFav() {
        if (callBack != null) {
          callBack.showSaveFav();
        }
      }

      @Override public void playVideo(String album, String video) {
        if (callBack != null) {
          callBack.playVideo(album, video);
        }
      }

      @Override public void showFinishMenu(boolean show) {
        if (callBack != null) {
          callBack.showFinishMenu(show);
        }
      }

      @Override public void uploadLog() {
        if (callBack != null) {
          callBack.uploadLog();
        }
      }

      @Override public void shareMessage(String data) {
        if (callBack != null) {
          callBack.shareMessage(data);
        }
      }

      @Override public void openSelecMenu() {
        if (callBack != null) {
          callBack.openSelecMenu();
        }
      }

      @Override public void batchShare(String batchShare) {
        if (callBack != null) {
          callBack.batchShare(batchShare);
        }
      }

      @Override public void categoryShare(String categoryShare) {
        if (callBack != null) {
          callBack.categoryShare(categoryShare);
        }
      }

      @Override public void showOpenAutoParseDlg() {
        if (callBack != null) {
          callBack.showOpenAutoParseDlg();
        }
      }

      @Override public void uploadRecentPic(String uploadRecentPic) {
        if (callBack != null) {
          callBack.uploadRecentPic(uploadRecentPic);
        }
      }

      @Override public void showQRDialog(String showQRDialog) {
        if (callBack != null) {
          callBack.showQRDialog(showQRDialog);
        }
      }

      @Override public void connect(String show) {
        if (callBack != null) {
          callBack.connect(show);
        }
      }

      @Override public void discoveryBt() {
        if (callBack != null) {
          callBack.discoveryBt();
        }
      }

      @Override public void print(String show) {
        if (callBack != null) {
          callBack.print(show);
        }
      }

      @Override public void setRightBtn(RightBtnBean rightBtn) {
        if (callBack != null) {
          callBack.setRightBtn(rightBtn);
        }
      }

      @Override public void setRightBtns(List<RightBtnBean> rightBtns) {
        if (callBack != null) {
          callBack.setRightBtns(rightBtns);
        }
      }

      @Override public void queryCommandType() {
        if (callBack != null) {
          callBack.queryCommandType();
        }
      }

      @Override public void onHalfWindowDismiss() {
        if (callBack != null) {
          callBack.onHalfWindowDismiss();
        }
      }

      @Override public void onHalfWindowShowing() {
        if (callBack != null) {
          callBack.onHalfWindowShowing();
        }
      }

      @Override public void showInputButton(String show) {
        if (callBack != null) {
          callBack.showInputButton(show);
        }
      }

      @Override public void openInputApp(String show) {
        if (callBack != null) {
          callBack.openInputApp(show);
        }
      }

      @Override public void saveImageFinish() {
        if (callBack != null) {
          callBack.saveImageFinish();
        }
      }

      @Override public void inputSetting(Context context, String show) {
        if (callBack != null) {
          callBack.inputSetting(context, show);
        }
      }

      @Override public void showInputNumberView(String show) {
        if (callBack != null) {
          callBack.showInputNumberView(show);
        }
      }

      @Override public void setInputText(String show) {
        if (callBack != null) {
          callBack.setInputText(show);
        }
      }

      @Override public void cacheDataNotify(String json) {
        if (callBack != null) {
          callBack.cacheDataNotify(json);
        }
      }

      @Override public void doUpdateVisitedHistory(String url) {
        if (callBack != null) {
          callBack.doUpdateVisitedHistory(url);
        }
      }

      @Override public void refreshUserData() {
        if (callBack != null) {
          callBack.refreshUserData();
        }
      }

      @Override public void onDownloadResult(Boolean isDownloadable) {
        if (callBack != null) {
          callBack.onDownloadResult(isDownloadable);
        }
      }

      @Override public void quickGenGoods(String quickGenGoods) {
        if (callBack != null) {
          callBack.quickGenGoods(quickGenGoods);
        }
      }

      @Override public void upload(String path) {
        // imgNum (default 1) becomes the selection limit, type picks the mode and view becomes
        // backupKey. A parse error keeps whatever values were read before it failed.
        int totalSize = 1;
        String type = "", call_id = "";
        try {
          JSONObject obj = JsonUtils.getJSONObject(path);
          totalSize = JsonUtils.getInt(obj, "imgNum", 1);
          type = JsonUtils.getString(obj, "type");
          call_id = JsonUtils.getString(obj, "view");
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        // search gives SEARCH with chooseMode 2, and image gives OTHERS with chooseMode 0. Any
        // other type gives SINGLE when the limit is 1 and OTHERS otherwise, both with chooseMode
        // 0. Example: imgNum 1 with type video gives SINGLE and select mode 2.
        if (TextUtils.equals("search", type)) {
          mEnterSelectFlag = SELECT_FOR_SEARCH;
          enterSelectMedia(2, totalSize, call_id);
        } else if (TextUtils.equals("image", type)) {
          mEnterSelectFlag = SELECT_FOR_OTHERS;
          enterSelectMedia(0, totalSize, call_id);
        } else {
          if (totalSize == 1) {
            mEnterSelectFlag = SELECT_FOR_SINGLE;
          } else {
            mEnterSelectFlag = SELECT_FOR_OTHERS;
          }
          enterSelectMedia(0, totalSize, call_id);
        }
      }
    };
  }

  /**
   * Dismisses whichever dialogs exist. The HalfWindowWebViewDialog2 listener then unregisters the
   * manager from WgBus, and both fields keep their references.
   */
  public void dismiss() {
    if (halfWindowWebViewDialog2 != null) {
      halfWindowWebViewDialog2.dismiss();
    }
    if (halfWindowWebViewDialog != null) {
      halfWindowWebViewDialog.dismiss();
    }
  }
}
