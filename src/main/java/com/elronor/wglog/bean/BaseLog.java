/*
 * Gives every log bean a toJson method that serializes the subclass's public fields with Gson.
 */
package com.elronor.wglog.bean;

import com.google.gson.Gson;

public class BaseLog{

    public String toJson(){
        return new Gson().toJson(this);
    }
}
