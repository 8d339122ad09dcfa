/*
 * Reports network type, availability, access point and proxy; "None" marks an invalid access
 * point.
 */
package com.app.framework.network.http;

import java.net.InetSocketAddress;

public interface NetworkSensor {
    String INVALID_ACCESS_POINT = "None";
    String getNetworkType();
    boolean hasAvailableNetwork();
    String getAccessPoint();
    InetSocketAddress getProxy();
}
