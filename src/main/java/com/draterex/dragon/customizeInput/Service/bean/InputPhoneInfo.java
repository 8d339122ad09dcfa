/*
 * Device details: model, system and UI version strings, SDK level, and two setting flags.
 */
package com.draterex.dragon.customizeInput.Service.bean;

public class InputPhoneInfo {
    public String phoneModel;
    public String systemVersion;
    public int sdkVersion;
    public String uiVersion;
    public boolean isInputSetting;
    public boolean isFlowWindowSetting;

}
