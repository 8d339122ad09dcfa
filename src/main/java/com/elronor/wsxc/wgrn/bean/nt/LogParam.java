/*
 * Holds a log tag and text; writeFile stays false unless it is set.
 */
package com.elronor.wsxc.wgrn.bean.nt;

public class LogParam {
    public String tag;
    public String log;
    public boolean writeFile = false; // 是否写文件
}
