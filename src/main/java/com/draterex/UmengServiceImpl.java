/*
 * Passes push alias registration and removal straight to UMPushManager, one static call each,
 * keeping no state of its own.
 */
package com.draterex;

import com.elronor.shadow.service.IUmengService;
import com.elronor.wgpush.umpush.UMPushManager;

/**
 * 友盟推送
 */
public class UmengServiceImpl implements IUmengService {

    @Override
    public void addAlias(String alias) {
        UMPushManager.addAlias(alias);
    }

    @Override
    public void deleteAlias(String alias) {
        UMPushManager.deleteAlias(alias);
    }
}
