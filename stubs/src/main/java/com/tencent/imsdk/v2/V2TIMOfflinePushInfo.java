// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** Offline push settings carried with a message; kept with the message, nothing is pushed locally. */
public class V2TIMOfflinePushInfo implements Serializable {
    String title;
    String desc;
    byte[] ext;
    boolean disablePush;
    String iOSSound;
    String androidOPPOChannelID;
    int androidVIVOClassification;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void disablePush(boolean disable) {
        this.disablePush = disable;
    }

    public void setIOSSound(String sound) {
        this.iOSSound = sound;
    }

    public void setAndroidOPPOChannelID(String channelID) {
        this.androidOPPOChannelID = channelID;
    }

    public void setAndroidVIVOClassification(int classification) {
        this.androidVIVOClassification = classification;
    }
}
