/*
 * Keeps an ordered list of name and value pairs, and each pair is a SingleAtt built through its
 * two-argument constructor.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Facts listed in an uploaded log.
 */
public class LogInfoBean {
    /**
     * The list is stored and returned by reference, so adding to the returned list changes this
     * bean.
     */
    private List<SingleAtt> infoList;

    public List<SingleAtt> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<SingleAtt> infoList) {
        this.infoList = infoList;
    }

    public static class SingleAtt {
        private String name;
        private String value;

        /**
         * The only constructor, so every pair is created with both strings supplied, though either
         * may be null.
         */
        public SingleAtt(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
