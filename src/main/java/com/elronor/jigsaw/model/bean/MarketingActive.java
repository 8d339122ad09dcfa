/*
 * Response shape for a marketing-activity query: status and error fields at the top, with result
 * holding the activity list and the rule list as nested plain classes.
 */
package com.elronor.jigsaw.model.bean;

import java.util.List;

/**
 * 营销活动
 */
public class MarketingActive {
    public int errcode;
    public String errmsg;
    public String successAttachCode;
    public boolean success;
    public String token;
    public int status;
    public int totalNum;
    public Result result;

    public static class Active {
        public String title;
        public String endTime;
        public String startTime;
        public String marketingActivityType;
        public String preferentialMethod;
        public String marketingActivityId;
        public int timeStamp;
    }

    public static class Rule {
        public String ruleType;
        public int keyFull;
        public int value;
    }

    public static class Result {
        public List<Active> list;
        public List<Rule> rules;

    }
}
