/*
 * Plain data holder pairing a name and shop_id with a boolean value.
 */
package com.elronor.wgcommon.model;

public class SetPermission {
    public String name;
    public String shop_id;
    public boolean value;
}
