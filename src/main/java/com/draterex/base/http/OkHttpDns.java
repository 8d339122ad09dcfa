/*
 * Resolves hostnames for OkHttp through a fallback chain. When either the HttpDnsHelper flag or
 * the common service's login-IP-connect flag is set, it first asks HttpDnsHelper for the host's
 * addresses. If that path is off or yields null, it checks a saved overseas-route preference. Only
 * a request for the default API host is then answered with the stored value. Every other case goes
 * to the system resolver. One instance is shared through a static field and keeps the Context
 * given on its first creation.
 */
package com.draterex.base.http;

import android.content.Context;
import android.util.Log;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns{

    private static final Dns SYSTEM = Dns.SYSTEM;
    private static OkHttpDns instance = null;
    private Context mContext;

    private OkHttpDns(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Lazily creates the shared instance; later calls ignore their Context argument and return the
     * instance built with the first one.
     */
    public static OkHttpDns getInstance(Context mContext){
        if(instance == null){
            instance = new OkHttpDns(mContext);
        }
        return instance;
    }
    /**
     * Builds a one-element list from the fixed literal address in ipList, and hostname is never
     * read. getByName on a literal IP only parses it, with no network lookup. If parsing fails,
     * the list comes back empty.
     */
    private List<InetAddress> getIp(String hostname){
        List<InetAddress> inetAddresses = new ArrayList<>();
        final String[] ipList = {"203.0.113.10"};
        try {
            InetAddress address = InetAddress.getByName(ipList[0]);
            inetAddresses.add(address);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return inetAddresses;
    }

    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        NLog.e("OkHttpDns","lookup111:"+s);
        boolean userHttpDns = HttpDnsHelper.isIsUserHttpDns();
        boolean isSlideTabIp = Shadow.getService(ICommonService.class).isLoginIpConnect();
        // Either flag is enough to try HTTP-DNS first.
        if(userHttpDns||isSlideTabIp){
            List<InetAddress> dnsIp = getDnsIp(s);
            // Only a null result, meaning the helper gave no answer, falls through to the overseas
            // and system paths; an empty non-null list is returned as it is.
            if(dnsIp!=null){

                return dnsIp;
            }else{
                Log.e("OkHttpDns","inetAddresses:" +"null");
            }
        }
        //判断是否选择了国外线路
        String remberClickGuWenRoadIp = PrefsUtils.loadPrefString(mContext,"KEY_OVERSEA_ROUTE_SELECTED_IP", "www.app-api.example");
        if(!"www.app-api.example".equals(remberClickGuWenRoadIp)
                &&"www.app-api.example".equals(s)){
            List<InetAddress> inetAddresses = new ArrayList<>();
            // getByName takes either a literal IP or a hostname; a hostname here causes a real
            // lookup, and its UnknownHostException propagates to OkHttp.
            InetAddress address = InetAddress.getByName(remberClickGuWenRoadIp);
            inetAddresses.add(address);
            NLog.e("OkHttpDns","inetAddresses:"+ inetAddresses.toString());
            return inetAddresses;
        }

        return Dns.SYSTEM.lookup(s);
    }


    /**
     * Splits the helper's answer on ';' and resolves each entry, skipping entries equal to "0" and
     * logging and dropping ones that fail to parse. For example, "a;0;b" yields the addresses for
     * a and b. Returns null only when the helper returns null.
     */
    public List<InetAddress> getDnsIp(String s){
        String ip = HttpDnsHelper.getAddrByName(s);
        if(ip!=null){
            NLog.e("OkHttpDns","ip-->:"+ip);
            List<InetAddress> inetAddresses = new ArrayList<>();
            String ipString[]=ip.split(";");
            for(String ipaddressstr:ipString){
                if(!"0".equals(ipaddressstr)){
                    try {
                        InetAddress address= InetAddress.getByName(ipaddressstr);
                        inetAddresses.add(address);
                    } catch (UnknownHostException e1) {
                        e1.printStackTrace();
                    }

                }
            }
            Log.e("OkHttpDns","inetAddresses:" + inetAddresses.toString());
            return inetAddresses;
        }else{
            //解析失败
            Log.e("OkHttpDns","inetAddresses:" +"null");
            return null;
        }
    }
}
