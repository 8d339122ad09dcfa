/*
 * Payload for switchTab; tabIndex is 0 when not given.
 */
package com.elronor.wgbridge.bean.service;

public class SwitchTabData {

    public int tabIndex;
}
