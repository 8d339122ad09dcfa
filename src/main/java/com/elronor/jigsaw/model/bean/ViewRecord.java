/*
 * Holds a view-record text and an array of avatar strings.
 */
package com.elronor.jigsaw.model.bean;

public class ViewRecord {
    public String desc;
    public String[] avatars;
}
