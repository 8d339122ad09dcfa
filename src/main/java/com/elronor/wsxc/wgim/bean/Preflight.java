/*
 * Holds the peer account id and shop id that DataRepo.preflight parses from its result.
 */
package com.elronor.wsxc.wgim.bean;

public class Preflight {

    public String peerAccountId;
    public String peerShopId;


}
