/*
 * Result sent back for a call: code, identifier, data, message and progress.
 */
package com.elronor.wgbridge.bean;

public class JsResult {
    public int code;
    public int trace;
    public String identifier;
    public Object data;

    public String msg;
    public float  progress;
}
