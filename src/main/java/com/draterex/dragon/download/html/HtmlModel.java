/*
 * Extends the transfer record with the function name and hash compared by `isNeedUpdate` and with
 * the owning page's name and path; `clone` delegates to the superclass to copy a record before
 * saving it.
 */
package com.draterex.dragon.download.html;

import com.draterex.dragon.download.db.TransferFileModel;

import java.io.Serializable;

public class HtmlModel extends TransferFileModel implements Serializable,Cloneable {
    public HtmlModel() {}

    public String functionName;
    public String functionHash;
    public String htmlPageName;
    public String htmlPagePath;


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();

    }
}
