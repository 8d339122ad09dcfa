/*
 * Holds a response with an error code, a status, a success flag, and a Result of first-login
 * markers. The markers are flags and time strings for overall, all-platform and single-platform
 * logins, plus a whereFrom code. All members are plain fields with getter and setter pairs and no
 * checks.
 */
package com.draterex.dragon.bean;

public class GetAuthInfo {

    /**
     * errcode, status and success are stored independently, and no method derives one from
     * another. A caller must decide which of them to test.
     */
    private int errcode;
    /**
     * Null until set, so code reading result must handle a response that carried none.
     */
    private Result result;
    private int status;
    private boolean success;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be created and filled without an outer GetAuthInfo.
     */
    public static class Result {

        /**
         * Each Date and Day flag is separate from its matching time string. Nothing here ties a
         * flag to a time, and the times are kept as unparsed text.
         */
        private boolean firstLogDate;
        private String firstLogTime;
        private boolean firstAllPlatLogDate;
        private boolean firstAllPlatLogDay;
        private boolean firstSinglePlatLogDate;
        private boolean firstSinglePlatLogDay;
        private String firstAllPlatLogTime;
        private String firstSinglePlatLogTime;
        private boolean firstLogDay;

        public boolean isFirstAllPlatLogDate() {
            return firstAllPlatLogDate;
        }

        public void setFirstAllPlatLogDate(boolean firstAllPlatLogDate) {
            this.firstAllPlatLogDate = firstAllPlatLogDate;
        }

        public boolean isFirstAllPlatLogDay() {
            return firstAllPlatLogDay;
        }

        public void setFirstAllPlatLogDay(boolean firstAllPlatLogDay) {
            this.firstAllPlatLogDay = firstAllPlatLogDay;
        }

        public String getFirstAllPlatLogTime() {
            return firstAllPlatLogTime;
        }

        public void setFirstAllPlatLogTime(String firstAllPlatLogTime) {
            this.firstAllPlatLogTime = firstAllPlatLogTime;
        }

        public boolean isFirstLogDate() {
            return firstLogDate;
        }

        public void setFirstLogDate(boolean firstLogDate) {
            this.firstLogDate = firstLogDate;
        }

        public boolean isFirstLogDay() {
            return firstLogDay;
        }

        public void setFirstLogDay(boolean firstLogDay) {
            this.firstLogDay = firstLogDay;
        }

        public String getFirstLogTime() {
            return firstLogTime;
        }

        public void setFirstLogTime(String firstLogTime) {
            this.firstLogTime = firstLogTime;
        }

        public boolean isFirstSinglePlatLogDate() {
            return firstSinglePlatLogDate;
        }

        public void setFirstSinglePlatLogDate(boolean firstSinglePlatLogDate) {
            this.firstSinglePlatLogDate = firstSinglePlatLogDate;
        }

        public boolean isFirstSinglePlatLogDay() {
            return firstSinglePlatLogDay;
        }

        public void setFirstSinglePlatLogDay(boolean firstSinglePlatLogDay) {
            this.firstSinglePlatLogDay = firstSinglePlatLogDay;
        }

        public String getFirstSinglePlatLogTime() {
            return firstSinglePlatLogTime;
        }

        public void setFirstSinglePlatLogTime(String firstSinglePlatLogTime) {
            this.firstSinglePlatLogTime = firstSinglePlatLogTime;
        }

        /**
         * Declared after the accessors but an ordinary int field, 0 until set.
         */
        private int whereFrom;

        public int getWhereFrom() {
            return whereFrom;
        }

        public void setWhereFrom(int whereFrom) {
            this.whereFrom = whereFrom;
        }
    }
}
