/*
 * Holds a poster skin's activity texts, share type and skin link.
 */
package com.elronor.jigsaw.model.bean;

public class PrimarySkin {

    public String actTypeName;
    public String actRuleDesc;

    public int shareType;
    public String skinLink;
}
