/*
 * Caches HTTP DNS answers per host from the MSDKDnsResolver client and decides, through the common
 * service, whether HTTP DNS is on. A lookup serves a cached answer, resolves synchronously on a
 * miss, and refreshes in a background thread once an entry is more than 30 seconds old.
 * initHttpDns configures the resolver instance that every lookup goes through.
 */
package com.draterex.base.http;

import android.content.Context;

import com.app.framework.log.NLog;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.draterex.dragon.AppConfig;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HttpDnsHelper {
    /**
     * Shared by callers and the background refresh threads; an entry exists only for answers with
     * at least one part other than "0".
     */
    private static HashMap<String,HttpDnsAddr> mAddrHashMap = new HashMap<>();
    private static boolean isUserHttpDns = false;
    public static final String TAG = HttpDnsHelper.class.getSimpleName();

    public static void initHttpDns(Context context){
        try {
            MSDKDnsResolver.getInstance().init(context,"YOUR_APP_ID"
                    ,"YOUR_DNS_ID","YOUR_DNS_KEY","119.29.29.98"
                    ,!AppConfig.RELEASE,1000);
            MSDKDnsResolver.getInstance().WGSetDnsOpenId(null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears the cache and starts a background pre-resolve of one fixed host.
     */
    public static void initUseHttpDnsState(){
        mAddrHashMap.clear();
        preResoveHosts();
        isUserHttpDns = false;
    }

    /**
     * True unless the common service reports HTTP DNS as closed; setIsUserHttpDns writes the
     * inverse flag through enableIpConnect.
     */
    public static boolean isIsUserHttpDns() {
        return !Shadow.getService(ICommonService.class).isHttpDnsCloseService();
    }

    public static void setIsUserHttpDns(boolean isUserHttpDns) {
        Shadow.getService(ICommonService.class).enableIpConnect(!isUserHttpDns);
    }

    /**
     * Returns the cached address of the host, resolving it synchronously when it is not cached yet.
     * @param host
     * @return ip
     */
    public static String getAddrByName(String host){
        HttpDnsAddr httpDnsAddr = mAddrHashMap.get(host);
        if(httpDnsAddr == null) {
            return updateHostSync(host);
        }else{
            // Example: an entry stamped 40 seconds ago is returned now while a refresh runs, and
            // the caller sees the new answer on a later call.
            if(System.currentTimeMillis() - httpDnsAddr.stamp > 30 * 1000){
                updateHostAsync(new ArrayList<>(Arrays.asList(host)));//返回旧ip但后台更新，实际上下次才获取新ip地址
            }
            return httpDnsAddr.ip;
        }
    }

    public static void preResoveHosts(){
        updateHostAsync(new ArrayList<>(Arrays.asList("www.shop-app.example")));
    }

    public static void updateHostAsync(List<String> host){
        if(host == null || host.isEmpty())
            return;
        // One new thread per call resolves the listed hosts in order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0;i < host.size();i++) {
                    String addrByName = updateHost(host.get(i));
                    NLog.e(TAG,"updateHostAsync:" + host +":"+addrByName );
                }
            }
        }).start();

    }

    private static String updateHost(String host){
        String addrByName = MSDKDnsResolver.getInstance().getAddrByName(host);
        HttpDnsAddr httpDnsAddr = new HttpDnsAddr();
        httpDnsAddr.host = host;
        httpDnsAddr.ip = addrByName;
        httpDnsAddr.stamp = System.currentTimeMillis();
        // The entry is cached only if some ;-separated part is not "0". For "0;0" nothing is
        // stored, so the next getAddrByName resolves synchronously again, but the raw string is
        // still returned.
        String[] strings = addrByName.split(";");
        for(int i = 0;i < strings.length;i++){
            if("0".equals(strings[i]))
                continue;
            mAddrHashMap.put(host,httpDnsAddr);
            break;
        }
        return addrByName;
    }

    public static String updateHostSync(String host){
        NLog.e(TAG,"updateHostSync:"+host);
        return updateHost(host);
    }

    static class HttpDnsAddr{
        String host;
        String ip;
        long stamp;
    }
}
