/*
 * Wraps an untyped result list whose elements are plain Objects, so callers must check or cast
 * each one themselves.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * The user's classify tags.
 */
public class TagBean {
    private List<Object> result;

    public List<Object> getResult() {
        return result;
    }

    public void setResult(List<Object> result) {
        this.result = result;
    }
}
