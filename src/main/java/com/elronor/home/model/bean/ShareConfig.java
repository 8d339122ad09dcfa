/*
 * One config entry: a numeric id, an album id, a name, a key and an int value.
 */
package com.elronor.home.model.bean;

public class ShareConfig {
    public double id;
    public String albumId;

    public String configName;
    public String configKey;
    public int configValue;
}
