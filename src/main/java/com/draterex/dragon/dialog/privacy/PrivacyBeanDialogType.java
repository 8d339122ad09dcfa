/*
 * Privacy option that also carries a list of time choices, each of them itself a
 * PrivacyBeanDialog.
 */
package com.draterex.dragon.dialog.privacy;

import java.util.List;

public class PrivacyBeanDialogType extends PrivacyBeanDialog {

    private List<PrivacyBeanDialog> timeList;

    public List<PrivacyBeanDialog> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<PrivacyBeanDialog> timeList) {
        this.timeList = timeList;
    }
}
