/*
 * Holds a list of PageAuth entries, each a page id with an enable flag. enable defaults to false,
 * so an entry where it is never set reads as disabled.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Page permissions of a staff member.
 */
public class GetPageAuthBean {
    private List<PageAuth> result;

    public List<PageAuth> getResult() {
        return result;
    }

    public void setResult(List<PageAuth> result) {
        this.result = result;
    }

    public static class PageAuth {
        private String id;
        private boolean enable;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
