/*
 * Registers the IM-related native modules with React Native. Each call to createNativeModules
 * builds fresh instances of the data, message, init, conversation and general native modules for
 * the given context, and the package provides no view managers.
 */
package com.elronor.wsxc.wgrn.pkg;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.elronor.wsxc.wgrn.module.im.ConversationModule;
import com.elronor.wsxc.wgrn.module.im.InitModule;
import com.elronor.wsxc.wgrn.module.im.MessageModule;
import com.elronor.wsxc.wgrn.module.nt.WGDataModule;
import com.elronor.wsxc.wgrn.module.nt.WgNativeModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        List<NativeModule> list = new ArrayList<>();
        InitModule initModule = new InitModule(reactContext);
        MessageModule messageModule = new MessageModule(reactContext);
        ConversationModule conversationModule = new ConversationModule(reactContext);
        // Building this module registers it on WgBus and posts ON_RESUME, so those side effects
        // happen when the package creates its modules, not when JavaScript first uses them.
        WgNativeModule rnCommonModule = new WgNativeModule(reactContext);

        list.add(new WGDataModule(reactContext));
        list.add(messageModule);
        list.add(initModule);
        list.add(conversationModule);
        list.add(rnCommonModule);

        return list;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
