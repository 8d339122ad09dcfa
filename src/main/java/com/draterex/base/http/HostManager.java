/*
 * Chooses the API host held in UrlConfig.PROTOCOL_HOST_RELEASE from a list of hosts, and remembers
 * the current choice in preferences under "available_host". init fetches the system config,
 * appends any "hostNames" to the list and reads "isLoopHost". On success or failure it then calls
 * initAvailableHost, which restores the saved host and aligns sIndex with it. loop moves sIndex to
 * the next host in a cycle when the network is active and looping is on, then writes the choice to
 * UrlConfig and preferences. All state is static and shared through the lazily created instance.
 */
package com.draterex.base.http;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.SHContext;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.userProvider.GetSystemConfigProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostManager {
    // 循环配置： true 打开循环 IS_LOOP = true  false:关闭循环  IS_LOOP = false
    private static boolean IS_LOOP = true;
    /**
     * Position in hosts of the host in use; 0 is the built-in default, because server hosts are
     * appended after it.
     */
    private static int sIndex = 0;

    private static HostManager instance;
    private static List<String> hosts;
    /**
     * Host written by the last loop call; starts empty, so the first loop call can always switch.
     */
    private static String preHost = "";
    private HostManager() {
        hosts = new ArrayList<>();
        //默认域名，服务器没有返回域名列表时使用
        hosts.add("https://www.api-host.example/");
    }

    public static HostManager getInstance() {
        if(instance == null){
            instance =  new HostManager();
        }
        return instance;
    }

    public void loop(){
        if(!Utils.checkNetworkActive(SHContext.getInstance().getApplicationContext())){
            return;
        }
        if(!IS_LOOP){
            //关闭了循环开关
            return;
        }
        // Once loop has switched, later calls stop here until something else changes
        // UrlConfig.PROTOCOL_HOST_RELEASE, so each change of host allows one switch.
        if(TextUtils.equals(preHost,UrlConfig.PROTOCOL_HOST_RELEASE)){
            //上次切换后的Host 与 当前的Host一样.说明已经经过了切换了，所以直接return
            return;
        }
        sIndex ++;
        // Wraps to the first host: with 3 hosts and sIndex 2, the increment gives 3, which resets
        // to 0.
        if(sIndex < 0 || sIndex >= hosts.size()){
            sIndex = 0;
        }
        UrlConfig.PROTOCOL_HOST_RELEASE = hosts.get(sIndex);
        PrefsUtils.savePrefString(SHContext.getInstance().getApplicationContext(), "available_host", UrlConfig.PROTOCOL_HOST_RELEASE);
        preHost = UrlConfig.PROTOCOL_HOST_RELEASE;
    }

    public void init() {
        final GetSystemConfigProvider provider = new GetSystemConfigProvider(new GetSystemConfigProvider.GetAppConfigCallback() {
            @Override
            public void getSuccess(String ret) {
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    if (jsonObject.has("hostNames")) {
                        JSONArray array = jsonObject.getJSONArray("hostNames");
                        for (int i = 0; i < array.length(); i++) {
                            // Each entry must be a JSON string, or the cast throws; the catch
                            // below then keeps the hosts added so far.
                            String temp = (String) array.get(i);
                            hosts.add(temp);
                        }
                    }

                    if(jsonObject.has("isLoopHost")){
                        IS_LOOP = jsonObject.getBoolean("isLoopHost");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the saved host is applied against whatever
                // list was built.
                initAvailableHost();
            }

            @Override
            public void getFailed() {
                initAvailableHost();
            }
        });
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
    }

    /**
     * Does nothing when looping is off. A saved host overrides the current one, and sIndex moves
     * to its position; if the saved host is not in the list, sIndex keeps its old value. With
     * nothing saved, the host at sIndex is stored, but UrlConfig is left unchanged.
     */
    public void initAvailableHost(){
        if(IS_LOOP) {
            //如果是开启了循环服务器Host模式
            String available_host = PrefsUtils.loadPrefString(SHContext.getInstance().getApplicationContext(), "available_host");
            if (!TextUtils.isEmpty(available_host)) {
                //如果已经存好了最新的availablehost
                UrlConfig.PROTOCOL_HOST_RELEASE = available_host;
                for (int i = 0; i < hosts.size(); i++) {
                    if (TextUtils.equals(hosts.get(i), available_host)) {
                        //这里取出
                        sIndex = i;
                        break;
                    }
                }

            } else {
                if (sIndex >= 0 && sIndex < hosts.size()) {
                    String host = hosts.get(sIndex);
                    PrefsUtils.savePrefString(SHContext.getInstance().getApplicationContext(), "available_host", host);
                } else {
                    PrefsUtils.savePrefString(SHContext.getInstance().getApplicationContext(), "available_host", UrlConfig.PROTOCOL_HOST_RELEASE);
                }
            }
        }
    }

}
