/*
 * Declares the share operations the app exposes as a service; WgShare does not hold an
 * implementation but looks one up through Shadow.getService(IShareService.class) each time it
 * needs one. In the shown callers, getShareDataByGoodsListData turns a goods bean into a
 * ShareData, and getRemarkPrice supplies the price that the share price switch shows. Most other
 * methods take a ShareData and either act on it or return data derived from it, such as split
 * image paths or a converted video map.
 */
package com.elronor.share;

import android.app.Activity;
import android.net.Uri;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.share.ShareData;
import com.elronor.wgcommon.IGetMiniAppLinkListener;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.upload.model.FileHandleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IShareService {

    /**
     * 检查是否是分享activity
     */
    void checkIsShareActivity();

    /**
     * Unlike checkIsShareActivity, which takes nothing and returns nothing, this takes the
     * activity to test and reports the answer to the caller.
     */
    boolean isShareActivity(Activity activity);

    /**
     * 设备码
     */
    String getDeviceCode();

    /**
     * 检查h5链接分享权限
     */
    boolean checkH5LinkPermission();

    /**
     * 分享h5链接
     */
    void shareLink(ShareData shareData);

    /**
     * 分享文字到微信朋友圈
     */
    void shareTextToWxCircle(ShareData shareData);

    /**
     * 展示高频消费页面
     */
    void showHighConsume();

    /**
     * 分享海报到微信朋友圈
     */
    boolean shareToWechatCircle(ShareData url, ArrayList<Uri> imgUrl, Map<String, String> straPath);

    /**
     * 分享拼图
     *
     * @param  ignoreWechatDialog 是否忽略微信弹窗
     */
    String shareJigsaw(ShareData shareData, boolean ignoreWechatDialog);

    void clipToBoard(String text);

    boolean isTextToBitmap();

    /**
     * 辅助服务是否正在运行
     */
    boolean isAccessibilityRunning();

    void stopAccess();

    List<String> doSplitFirstImage(ShareData shareData);

    List<String> doSplitFirstImageAndCreatePoster(ShareData shareData);

    /**
     * 九宫格单独处理shareData
     */
    void handleSplitFirstImageAndCreatePosterResult(ShareData shareData);

    /**
     * WgShare.batchShare calls this once per goods item and sets a flag on the returned object
     * straight away, so an implementation must return a non-null ShareData for every bean it is
     * given.
     */
    ShareData getShareDataByGoodsListData(com.draterex.dragon.bean.GoodsListBean goodsListBean);

    /**
     * h5通过sdk获取对应小程序链接
     */
    void getMiniAPPLink(ShareData shareData, IGetMiniAppLinkListener callback);

    /**
     * 点击粉丝  口令转发
     */
    void fansForward(String weburl, String name);

    /**
     * 图片转换为视频
     */
    Map<String, String> doConvertBitmapToVideo(ShareData shareData);

    /**
     * 下载
     */
    void doDownload(ShareData shareData, ShareData.Source source, FileHandleCallback<DownloadResultModel> callback);

    /**
     * 获取定价
     */
    String getRemarkPrice(ShareData shareData);

    /**
     * 是否不可用粘贴文本
     */
    boolean isUnavailablePasteText();

    void startZCMiniApp(String path, ShareData shareData);

    /**
     * 超级会员弹窗
     */
    void showVipDialog(ShareData shareData, VipObject vipObject, String description);
}
