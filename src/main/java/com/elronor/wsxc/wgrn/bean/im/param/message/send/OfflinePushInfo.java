/*
 * Holds offline push settings as plain serializable fields and turns them into the IM SDK's
 * V2TIMOfflinePushInfo. getV2TIMOfflinePushInfo builds a new SDK object on each call, so later
 * changes to that object do not flow back into these fields.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message.send;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

import java.io.Serializable;

public class OfflinePushInfo implements Serializable {

    public boolean disablePush;
    public String title; // 标题
    public String desc; // 描述
    public String ext; // 扩展内容
    public String iOSSound; // 推送铃声配置
    // 安卓的推送扩展消息设置
    public String androidOPPOChannelID; // OPPO 手机离线推送消息的 category
    public int androidVIVOClassification; // VIVO 手机离线推送消息的分类

    public V2TIMOfflinePushInfo getV2TIMOfflinePushInfo() {
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        // A null or empty ext is skipped, so setExt is never called for it; otherwise the string
        // becomes bytes in the platform default charset.
        if (!TextUtils.isEmpty(ext)) {
            v2TIMOfflinePushInfo.setExt(ext.getBytes());
        }
        // The remaining fields pass through as they are, nulls and the int default 0 included.
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID(androidOPPOChannelID);
        v2TIMOfflinePushInfo.setDesc(desc);
        v2TIMOfflinePushInfo.setTitle(title);
        v2TIMOfflinePushInfo.disablePush(disablePush);
        v2TIMOfflinePushInfo.setAndroidVIVOClassification(androidVIVOClassification);
        v2TIMOfflinePushInfo.setIOSSound(iOSSound);
        return v2TIMOfflinePushInfo;
    }
}
