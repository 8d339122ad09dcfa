/*
 * Holds a list of Clue entries. Each has a type string, a consult name, a web link, a mini-program
 * id and URL, a position key and name, and an end flag. Values are stored as given, and no field
 * is checked or derived from another.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Consultation entries (clues) configured for goods pages.
 */
public class ClueConfigBean {
    /**
     * Null until set; a null list and an empty one are different states for callers.
     */
    private List<Clue> clueList;

    public List<Clue> getClueList() {
        return clueList;
    }

    public void setClueList(List<Clue> clueList) {
        this.clueList = clueList;
    }

    public static class Clue {
        /**
         * type is a free string; nothing here maps it to the link or mini-program fields.
         */
        private String type;
        private String consultName;
        private String linkUrl;
        private String miniappId;
        private String miniappUrl;
        /**
         * positionKey and positionName are stored separately, and the class does not keep them in
         * step.
         */
        private String positionKey;
        private String positionName;
        /**
         * False unless set.
         */
        private boolean end;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getConsultName() {
            return consultName;
        }

        public void setConsultName(String consultName) {
            this.consultName = consultName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getMiniappId() {
            return miniappId;
        }

        public void setMiniappId(String miniappId) {
            this.miniappId = miniappId;
        }

        public String getMiniappUrl() {
            return miniappUrl;
        }

        public void setMiniappUrl(String miniappUrl) {
            this.miniappUrl = miniappUrl;
        }

        public String getPositionKey() {
            return positionKey;
        }

        public void setPositionKey(String positionKey) {
            this.positionKey = positionKey;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }
    }
}
