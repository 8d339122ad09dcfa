/*
 * Bubble message schedule made of three integer timing fields, plus a list of bubble entries. Each
 * entry has display text, an icon, button styling, a jump target and numeric type and id fields.
 */
package com.elronor.home.model.bean;

import java.util.List;

public class BubbleMessage {

    public int intervalMinutes;

    public int disappearTime;

    public int nextShowTime;

    /**
     * No default is set, so this list stays null until assigned.
     */
    public List<BubbleBean> messageList;

    public static class BubbleBean{

        public String name;
        public String toMiniappName;
        public String toUrl;
        public String toType;
        public String desc;
        public String icon;
        public String buttonName;
        public String taskName;
        public String buttonBgColor;
        public int type;
        public int id;




    }
}
