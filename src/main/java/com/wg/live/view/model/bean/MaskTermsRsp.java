/*
 * Blocked-word entry with an id and the word itself.
 */
package com.wg.live.view.model.bean;

/**
 * 屏蔽词
 */
public class MaskTermsRsp {

    private String id;

    private String term;

    public MaskTermsRsp() {
    }

    /**
     * Builds a term without an id, which stays null until setId is called.
     */
    public MaskTermsRsp(String term) {
        this.term = term;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
