/*
 * Mutable holder for a ping outcome: success count, flag and description.
 */
package com.netease;

public class PingBean {
    public int successCount = 0;
    public boolean isPingSuccess;
    public String desc = "";

}
