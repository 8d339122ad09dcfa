/*
 * Carries the response's result object, which holds the prompt text, the button label and how the
 * button acts.
 */
package com.elronor.home.model.bean;

import com.elronor.foundation.http.BaseBean;

/**
 * 动态详情页的公众号关注提示（getMomentsDetailMsgInfo 接口返回）。
 */
public class DynamicDetailNoticeBean extends BaseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * 提示内容。jumpType 为 2 时点按钮打开 jumpPopUp（弹窗配置的 JSON 文本）。
     */
    public static class Result {
        /**
         * Boxed Integer, so it is null when unset; check for null before comparing it with 2.
         */
        private Integer jumpType;
        private String notice;
        private String buttonRemark;
        /**
         * Raw JSON text; it is parsed only by whoever opens the popup.
         */
        private String jumpPopUp;

        public Integer getJumpType() {
            return jumpType;
        }

        public void setJumpType(Integer jumpType) {
            this.jumpType = jumpType;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getButtonRemark() {
            return buttonRemark;
        }

        public void setButtonRemark(String buttonRemark) {
            this.buttonRemark = buttonRemark;
        }

        public String getJumpPopUp() {
            return jumpPopUp;
        }

        public void setJumpPopUp(String jumpPopUp) {
            this.jumpPopUp = jumpPopUp;
        }
    }
}
