/*
 * Holds the fully qualified class names of the host and module interface server implementations.
 */
package com.draterex.shadow;

public class ShadowContacts {

    public static final String HOST_INTERFACE_SERVER_IMPL_PATH = "com.draterex.dragon.shadow.HostInterfaceServerImpl";

    public static final String MODULE_INTERFACE_SERVER_IMPL_PATH = "com.draterex.wsxcime.shadow.ModuleInterfaceServerImpl";
}
