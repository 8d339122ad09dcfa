/*
 * Singleton whose instance is built lazily by the nested holder class on the first getInstance
 * call; the JVM runs that initialization once.
 */
package com.draterex.base.http;

public class HttpAliDnsHelper {

    private static final String ACCOUNT_ID = "";

    private HttpAliDnsHelper() {
    }


    private static class SingleTonHolder {
        private static final HttpAliDnsHelper INSTANCE = new HttpAliDnsHelper();
    }

    public static HttpAliDnsHelper getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void init() {
    }

}
