/*
 * Loads a ModuleInterfaceServer implementation by class name through reflection, caches it in a
 * static field and forwards calls to it. When loading fails, the getter returns null and each call
 * does nothing.
 */
package com.elronor.wguser.shadow;

import com.draterex.shadow.ModuleInterfaceServer;

public class ModuleInterfaceServerTool {
    private  static ModuleInterfaceServer moduleInterfaceServer;
    /**
     * A failed load is not cached, so the lookup is retried on every call until it succeeds.
     */
    private static ModuleInterfaceServer getModuleInterfaceServer(){
        if(moduleInterfaceServer!=null){
            return moduleInterfaceServer;
        }
        try {
            Class moduleInterfaceServerClass = Class.forName("com.draterex.wsxcime.shadow.ModuleInterfaceServerImpl");
            moduleInterfaceServer = (ModuleInterfaceServer) moduleInterfaceServerClass.newInstance();
            return moduleInterfaceServer;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
    public static void synLoginData(String token,String shopId){
        try {
            if(getModuleInterfaceServer()!=null){

                moduleInterfaceServer.synLoginData(token,shopId);
            }
        }catch (Exception e){

            e.printStackTrace();
        }

    }
    /**
     * Unlike synLoginData, this does not catch exceptions from the forwarded call, so they reach
     * the caller.
     */
    public static void voiceBroadcast(String content){

        if(getModuleInterfaceServer()!=null){

            moduleInterfaceServer.voiceBroadcast(content);
        }

    }
}
