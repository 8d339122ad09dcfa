/*
 * Public fields describing an update to one entry: id, two counts, position and update time.
 */
package com.elronor.home.model.bean;

public class NewItemUpdate {

    public String id;
    public int newCommodityCount;
    public int forwardCommodityCount;
    public int position;
    public long updateTime;

}
