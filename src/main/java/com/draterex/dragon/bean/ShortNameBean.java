/*
 * Adds one public flag, false by default, to BaseBean's fields.
 */
package com.draterex.dragon.bean;

public class ShortNameBean extends BaseBean {

    public boolean isShowEntrance;
}
